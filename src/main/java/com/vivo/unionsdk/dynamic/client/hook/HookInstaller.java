package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Prepares the client's runtime and then finishes the start with the given task. The built-in
 * clients need no hooks, so the task runs at once.
 */
public class HookInstaller {
    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        LOG.d("HookInstaller", "install " + hookConfig);
        onInstalled.run();
    }
}
