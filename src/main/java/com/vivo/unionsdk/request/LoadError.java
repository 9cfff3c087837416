/*
 * Carries a numeric load-failure code and, only for code 0, a decoded message.
 */
package com.vivo.unionsdk.request;

import util.strings.StringDecoder;

public class LoadError {

    private int errorCode = -1;
    private String message;

    public LoadError(int code) {
        errorCode = code;
        // Any other code leaves the message null.
        if (code != 0) {
            return;
        }
        message = StringDecoder.decodeString(new byte[] {}, 200);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
