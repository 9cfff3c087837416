/*
 * Tells whether the running process is the app's main one by comparing the package name with the
 * current process name. On API 28 and later the name comes straight from the platform; on older
 * releases it comes from the running-process list, matched by this process's pid. When no name is
 * found the lookup gives null, and isMainProcess then answers false.
 */
package app.assets.loader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    // True when this process is the app's main process (its name is the package name).
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Reached when the activity service or its process list is missing, or no entry carries
        // this pid.
        return null;
    }
}
