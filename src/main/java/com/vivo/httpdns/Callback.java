/*
 * Receives the result of an asynchronous lookup: either the IPs, or an error code and message.
 */
package com.vivo.httpdns;

/**
 * 异步解析结果回调：ip 列表
 */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
