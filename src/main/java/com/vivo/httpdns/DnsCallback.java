/*
 * Async callback that receives a typed result object; the inherited String-array succeed does
 * nothing.
 */
package com.vivo.httpdns;

/**
 * 异步解析结果回调：解析结果对象；失败时与 {@link Callback} 走同一条路径
 */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
