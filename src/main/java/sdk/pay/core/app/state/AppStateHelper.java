/*
 * Reads the privacy consent from the shared SdkManager, and ends the app by finishing the
 * activity's task stack and killing this process.
 */
package sdk.pay.core.app.state;

import android.app.Activity;

import app.boot.init.SdkManager;

public final class AppStateHelper {
    private AppStateHelper() {
    }

    public static boolean isPrivacyAgreed() {
        return SdkManager.getSharedInstance().isPrivacyAgreed();
    }

    public static void killAllProcesses(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
