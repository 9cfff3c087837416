/*
 * Keeps one process-wide list of StartupTask objects in a lazily created singleton and runs them
 * in registration order. register appends without checking for duplicates. runAll calls each
 * task's run with the given context and catches any Throwable, so a failing task is logged and
 * reported while the remaining tasks still run.
 */
package com.vivo.unionsdk.m.startup;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 启动任务注册器，用于管理和执行启动任务
 */
public class TaskRegistry {

    //--------------以下为类初始化执行的方法-----------------------------------------------
    /**
     * 单例容器
     */
    public static class Holder {

        /**
         * Holder is initialized on the first getInstance call, so the JVM's class initialization
         * creates the single instance once without explicit locking.
         */
        private static final TaskRegistry INSTANCE = new TaskRegistry();

        public static TaskRegistry getInstance() {
            return INSTANCE;
        }
    }
    
    //--------------以下为公开方法-----------------------------------------------
    /**
     * 获取单例
     * 
     * @return 单例实例
     */
    public static TaskRegistry getInstance() {
        return Holder.getInstance();
    }
    
    //--------------以下为变量-----------------------------------------------
    /**
     * 任务列表
     */
    private List<StartupTask> tasks = new ArrayList<>();
    
    /**
     * 获取任务列表
     * 
     * @return 任务列表
     */
    public List<StartupTask> getTasks() {
        // The live list is returned, not a copy, so a caller can add or remove tasks that runAll
        // will then see.
        return tasks;
    }
    
    /**
     * 私有构造器
     */
    private TaskRegistry() {
    }
    
    /**
     * 注册启动任务
     * 
     * @param task 任务
     */
    public void register(StartupTask task) {
        tasks.add(task);
    }

    /**
     * 执行所有启动任务
     * 
     * @param context 上下文
     */
    public void runAll(Context context) {
        for (StartupTask task : tasks) {

            // 每个都是各自独立，即使报错，也不影响其他模块执行
            try {
                task.run(context);
            }
            catch (Throwable e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 42),
                    StringDecoder.decodeString(new byte[]{}, 255), e);
                CrashReporter.getInstance().report(e, false);
            }
        }
    }
}
