/*
 * Holds an error code and message without change; the two constructors take the same two values in
 * either argument order.
 */
package com.vivo.mobilead.model;

/** An SDK error handed to the app's callbacks. */
public class VivoAdError {

    private final int code;
    private final String msg;

    public VivoAdError(String msg, int code) {
        this(code, msg);
    }

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
