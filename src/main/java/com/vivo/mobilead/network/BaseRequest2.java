package com.vivo.mobilead.network;

/** Base of the SDK's network tasks; HttpRequestTask runs the request. */
public class BaseRequest2 {

    public Object execute() throws RequestException {
        return null;
    }
}
