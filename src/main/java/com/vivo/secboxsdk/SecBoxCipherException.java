/*
 * Checked exception that adds an int error code to the message and optional cause, so callers can
 * tell failures apart through getErrorCode.
 */
package com.vivo.secboxsdk;

public class SecBoxCipherException extends Exception {
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
