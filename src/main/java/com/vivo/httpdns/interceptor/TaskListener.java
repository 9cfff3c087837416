/*
 * Chain.proceed calls these around each step: started before intercept, succeeded after a normal
 * return, finished in every case.
 */
package com.vivo.httpdns.interceptor;

/**
 * 解析链各环节的开始、成功与结束
 */
public interface TaskListener<T> {
    void onTaskStarted(Interceptors.Chain<T> chain, Interceptors<T> interceptor);

    void onTaskFinished(Interceptors.Chain<T> chain, Interceptors<T> interceptor);

    void onTaskSucceeded(Interceptors.Chain<T> chain, Interceptors<T> interceptor, T result);
}
