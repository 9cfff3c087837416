/*
 * Base for interceptor chain steps; it only fixes the name that getName reports.
 */
package com.vivo.httpdns.fetch;

import com.vivo.httpdns.interceptor.Interceptors;

/**
 * 有名字的解析链环节
 */
public abstract class BaseFetchTask<T> implements Interceptors<T> {
    private final String name;

    public BaseFetchTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
