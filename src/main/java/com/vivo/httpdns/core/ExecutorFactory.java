/*
 * Supplies thread pools and thread factories for background work. createExecutor builds a pool
 * shaped like a cached pool: it keeps no idle core threads, hands tasks off directly, and lets
 * threads that are idle for 60 seconds exit.
 */
package com.vivo.httpdns.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder2;

/**
 * 线程池工厂类
 *
 */
public class ExecutorFactory {

    /**
     * Each call returns a new pool. With zero core threads and a SynchronousQueue, a submitted
     * task either goes to an idle thread or starts a new one, so the pool never queues.
     */
    public static synchronized ExecutorService createExecutor() {
        ExecutorService threadPoolExecutor = new ThreadPoolExecutor(
                // 核心线程数，设为0代表空闲时不保留核心空闲线程
                0,
                // 最大线程数，这里设置不会用到的数值
                Integer.MAX_VALUE,
                // 闲置超时的值
                60L,
                TimeUnit.SECONDS,
                // Executors.newCachedThreadPool也使用它
                new SynchronousQueue<Runnable>(),
                createThreadFactory(StringDecoder2.decodeString(new byte[]{}, 229),
                        // 不设置其为守护线程
                        false));

        return threadPoolExecutor;

    }

    public static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        // Every thread this factory creates gets the same name and daemon flag.
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, threadName);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
