/*
 * Holds what every network request shares: its URL, type, result listener, and cancelled and
 * finished flags that other threads may read. Subclasses must supply the headers and turn a
 * NetworkResponse into their result type T. deliverResult passes that result to whatever listener
 * is set at that moment.
 */
package com.vivo.mobilead.network;

import java.util.Map;

import util.strings.StringDecoder;

/**
 * 用于构建网络请求所需的基本参数
 *
 */
public abstract class BaseRequest<T> extends BaseRequest2{


    /** 网络请求地址 */
    private final String url;

    /**
     * Public and not final, so it can be swapped after construction; deliverResult reads it at
     * call time.
     */
    public RequestConfig listener;

    /** 请求类型 */
    private final int type;

    /** 判断该网络请求是否被取消 */
    private volatile boolean cancelled = false;

    /** 判断该网络请求是否成功收到返回结果 */
    private volatile boolean finished = false;

    /**
     * @param type 请求类型
     * @param url 请求地址
     * @param listener 网络请求结果监听
     */
    public BaseRequest(int type, String url, RequestConfig listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    /**
     * 回调返回请求结果
     */
    public void deliverResult(T result) {
        // With no listener the result is dropped without notice.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @return 当前请求的请求头
     */
    public abstract Map<String, String> getHeaders();

    /**
     * @return Content-Type
     */
    public String getContentType() {
        // Default content type; subclasses may override it.
        return StringDecoder.decodeString(new byte[]{},129);
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * @return 获取当前请求的请求类型
     */
    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 解析原始数据封装成为指定数据，由各自网络请求类负责
     * @throws RequestException
     */
    public abstract T parseResponse(NetworkResponse networkResponse) throws RequestException;

}
