/*
 * Holds a server response's code, status code, body, message and exception, with checks for a 2xx
 * code, an attached exception or an empty body.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

/**
 * 服务端响应
 */
public class HttpResponse {
    public int code;
    public int statusCode;
    public String body;
    public String message;
    public HttpException exception;

    public boolean isSuccess() {
        // Codes 200 to 299 count as success, so the default code of 0 does not.
        return code >= 200 && code < 300;
    }

    public boolean isError() {
        return exception != null;
    }

    public boolean isEmpty() {
        // True for a null body as well as an empty one.
        return TextUtils.isEmpty(body);
    }
}
