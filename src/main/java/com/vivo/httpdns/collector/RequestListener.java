/*
 * Reports the outcome of an async request: a typed result, or a code and message.
 */
package com.vivo.httpdns.collector;

/**
 * 异步请求的结果
 */
public interface RequestListener<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
