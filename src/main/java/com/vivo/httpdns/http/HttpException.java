/*
 * Signals that no server response was obtained, carrying either a message or a cause.
 */
package com.vivo.httpdns.http;

/**
 * 请求没有拿到服务端响应（无服务器、参数不全或连接失败）
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
