/*
 * Builds startup tasks from a property map, then runs every task held by TaskRegistry. Each entry
 * needs a key with the decoded prefix and a non-empty value. The value is loaded as a class name,
 * instantiated, cast to StartupTask and registered. If one entry fails, the error is logged and
 * reported, and the remaining entries still load.
 */
package com.vivo.unionsdk.m.startup;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import util.strings.StringDecoder;

public class StartupLoader {
    
    /**
     * 统一加载所有业务模块
     * 
     * @param context 上下文
     * @param modules 业务模块映射
     */
    public static void loadModules(Context context, Map<String, String> modules) {

        // 构建映射关系
        for (String property : modules.keySet()) {
            if (TextUtils.isEmpty(property) ||
                !property.startsWith(StringDecoder.decodeString(new byte[]{}, 148))) {
                continue;
            }
            String className = modules.get(property);
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            try {
                Class<?> clazz = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. A class that is not a
                // StartupTask fails the cast and ends up in the catch, just like a missing class.
                StartupTask task = (StartupTask) clazz.newInstance();
                // Registration appends, so calling loadModules again adds the same classes a
                // second time. runAll then also reruns tasks registered by earlier calls.
                TaskRegistry.getInstance().register(task);
            }
            catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 169),
                    StringDecoder.decodeString(new byte[]{}, 76) + className + StringDecoder.decodeString(new byte[]{}, 30), e);
                CrashReporter.getInstance().report(e, false);
            }
        }
        
        // 执行所有任务
        TaskRegistry.getInstance().runAll(context);
    }
}
