/*
 * A single shared instance opens URL connections, going through the given proxy when one is
 * passed; mode is not used.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 为下载与网络探测打开连接
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection createConnection(URL url, Proxy proxy, int mode) throws IOException {
        // openConnection only creates the connection object; nothing is sent until it connects.
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
