/*
 * Runs a list of resolver steps in order. Each Chain holds the shared list, a position and the
 * DnsCall context. proceed runs the step at that position and hands it a fresh Chain one further
 * along, so each step decides whether, and how often, the rest run. A failure result travels down
 * the chains and comes back once the list runs out.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.request.DnsCall;

import java.io.IOException;
import java.util.List;

/**
 * 解析链中的一个环节；链按下标依次执行，每个环节拿到的 Chain 指向它之后的环节
 */
public interface Interceptors<T> {
    String getName();

    T intercept(Chain<T> chain) throws IOException;

    class Chain<T> {
        private final List<Interceptors<T>> interceptors;
        private final int index;
        private final DnsCall<T> context;
        /**
         * Set when this chain is built, which is just before its step runs; DnsResponse.Builder
         * measures the lookup cost from it.
         */
        private final long createTime = System.currentTimeMillis();
        private T failure;

        public Chain(List<Interceptors<T>> interceptors, int index, DnsCall<T> context) {
            this.interceptors = interceptors;
            this.index = index;
            this.context = context;
        }

        /** 执行下一个环节；链已走完时交回最后记录的失败结果 */
        public T proceed() throws IOException {
            Interceptors<T> interceptor = next();
            if (interceptor == null) {
                // Past the last step: with three steps, proceed on the index-3 chain returns the
                // failure passed down to it, or null if none was recorded.
                return failure;
            }
            Chain<T> chain = new Chain<>(interceptors, index + 1, context);
            // The child starts with this chain's failure; a step's commit writes to the child
            // chain it received, never back to this one.
            chain.setFailure(failure);
            TaskListener<T> listener = context.getCallback();
            if (listener != null) {
                listener.onTaskStarted(chain, interceptor);
            }
            try {
                T result = interceptor.intercept(chain);
                if (listener != null) {
                    listener.onTaskSucceeded(chain, interceptor, result);
                }
                return result;
            } finally {
                if (listener != null) {
                    listener.onTaskFinished(chain, interceptor);
                }
            }
        }

        public DnsCall<T> getContext() {
            return context;
        }

        public Interceptors<T> next() {
            return index < interceptors.size() ? interceptors.get(index) : null;
        }

        /**
         * Same result as next(): the step at this chain's index, or null once the list is
         * exhausted.
         */
        public Interceptors<T> previousTask() {
            return next();
        }

        public T getFailure() {
            return failure;
        }

        public void setFailure(T failure) {
            this.failure = failure;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
