/*
 * An exception that carries a numeric server code alongside its message, read back through
 * getCode.
 */
package com.quavilio.util;

/**
 * A non-zero "code" answered by the server, with its "msg".
 */
public class CodeException extends Exception {
    private final int code;

    public CodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
