/*
 * Describes one step of the SDK start, run with a context; it returns nothing and declares no
 * checked exception.
 */
package com.vivo.unionsdk.m.startup;

import android.content.Context;

public interface StartupTask {
    void run(Context context);
}
