/*
 * Holds one public, mutable text string and nothing else.
 */
package com.quavilio.test;

/**
 * The text shown by TextItem and LabelItem rows.
 */
public class TextModel {
    public String text;
}
