/*
 * Generic single-method callback that receives one result value.
 */
package com.vivo.httpdns.core;

public interface ResultCallback<T> {
    void onResult(T result);
}
