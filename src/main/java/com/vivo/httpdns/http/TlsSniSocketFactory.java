/*
 * Wraps the platform's default SSL socket factory for one HttpsURLConnection. Only the layered
 * createSocket, which puts TLS over an already open socket, changes anything: it passes the
 * connection's Host header to the delegate as the peer name. TLS then sees the domain rather than
 * the IP the socket was opened to. Cipher-suite queries and every other createSocket overload go
 * to the delegate unchanged.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 以 ip 直连 https 时，TLS 握手的 SNI 使用连接 Host 头里的原始域名
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    /**
     * Read once, when this factory is built; later changes to the process-wide default do not
     * reach this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The header is read when the socket is created, so it has to be set on the connection
        // before it connects; a null or empty value falls back to the host the caller passed.
        String peerHost = connection.getRequestProperty("Host");
        return delegate.createSocket(socket, TextUtils.isEmpty(peerHost) ? host : peerHost, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
