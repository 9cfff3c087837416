/*
 * Singleton that shows a given title as a long Toast.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the minor-protection notice the web page asks for.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String title, boolean isLoginSucc) {
        // A null or empty title shows nothing, so no blank toast appears.
        if (!TextUtils.isEmpty(title)) {
            Toast.makeText(context, title, Toast.LENGTH_LONG).show();
        }
    }
}
