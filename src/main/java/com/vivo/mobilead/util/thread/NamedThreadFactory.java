/*
 * Thread factory that names each new thread after its pool and a running number, so pool threads
 * can be told apart.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the threads of a pool after the pool. */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts at 1, so the first thread is name-1 and the second name-2.
        return new Thread(r, name + "-" + count.incrementAndGet());
    }
}
