/*
 * Reports whole seconds since the app's first install, reading firstInstallTime through
 * SdkManager's context.
 */
package app.assets.loader;

import android.content.Context;
import android.content.pm.PackageManager;

import app.boot.init.SdkManager;

// Time since the app was first installed on this device.
public final class InstallTimer {
    private static final InstallTimer INSTANCE = new InstallTimer();

    private InstallTimer() {
    }

    public static InstallTimer obtain() {
        return INSTANCE;
    }

    public int getElapsedSeconds() {
        Context context = SdkManager.getSharedInstance().getContext();
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Division truncates, and the value is clamped before the int cast so a huge gap
            // cannot wrap negative; 90500 ms gives 90.
            return (int) Math.min(Integer.MAX_VALUE, (System.currentTimeMillis() - installed) / 1000L);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, 0 is returned.
            return 0;
        }
    }
}
