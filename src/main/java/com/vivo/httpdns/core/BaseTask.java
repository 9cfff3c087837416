/*
 * Named runnable with optional parameters; run only delegates to execute, so subclasses can be
 * handed to any executor.
 */
package com.vivo.httpdns.core;

/**
 * 可交给线程池执行的命名任务，run 时执行 execute
 */
public abstract class BaseTask implements Runnable {
    protected final String name;
    protected final Object[] params;

    public BaseTask(String name, Object[] params) {
        this.name = name;
        this.params = params;
    }

    public BaseTask(String name) {
        // Passes an empty array, so params is not null for tasks built this way.
        this(name, new Object[0]);
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
