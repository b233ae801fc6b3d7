package com.android.base.model;

/**
 * A reply whose envelope code is not 0: the code and the server's msg.
 */
public class SimpleNetException extends Exception {

    public int code;
    public String message;

    public SimpleNetException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
