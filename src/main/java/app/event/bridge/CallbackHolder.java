/*
 * Holds one shared response callback behind a lazily created singleton. setCallback stores the
 * listener and notifyResponse forwards a boolean to it, so setCallback must run before
 * notifyResponse, which otherwise fails on a null callback.
 */
package app.event.bridge;

import util.strings.StringDecoder;

public class CallbackHolder {
    public ResponseCallback callback;
    public static CallbackHolder instance;

    public CallbackHolder() {
        StringDecoder.decodeString(new byte[0], 216);
        callback = null;
    }

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public void setCallback(ResponseCallback callback2) {
        this.callback = callback2;
    }

    public void notifyResponse(boolean response) {
        this.callback.onResponse(response);
    }

    public interface ResponseCallback {
        void onResponse(boolean z);
    }
}
