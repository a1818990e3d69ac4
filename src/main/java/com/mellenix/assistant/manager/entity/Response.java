/*
 * Plain holder for a numeric result code and its message text.
 */
package com.mellenix.assistant.manager.entity;

public class Response {
    public int code;
    public String msg;
}
