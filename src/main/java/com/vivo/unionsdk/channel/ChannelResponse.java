package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResponse;

/**
 * The server's check of the channel: success, and the code telling whether the app is installed
 * through that channel (1).
 */
public class ChannelResponse extends DataResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isInstalled() {
        return getCode() == 1;
    }
}
