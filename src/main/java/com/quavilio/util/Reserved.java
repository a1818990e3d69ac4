package com.quavilio.util;

/**
 * Event posted when the server answers code 2003 (token missing or not valid).
 */
public class Reserved {
}
