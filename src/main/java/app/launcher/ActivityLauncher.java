/*
 * Singleton that starts WebViewActivity. launch and launchWithExtras post the start through
 * ThreadUtils2 with a tag, while startDetailPage starts the activity at once with three string
 * extras when it is given an Activity. The no-argument launch uses the activity stored by
 * setActivity, so setActivity must be called first.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.base.singleton.Singleton;
import app.data.model.AppInfo;
import com.braratra.WebViewActivity;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActivityLauncher extends Singleton {
    public Activity activity;

    public static ActivityLauncher getDefault() {
        // Both accessors return the instance that Singleton keeps for this class.
        return Singleton.getInstance(ActivityLauncher.class);
    }

    public static ActivityLauncher getInstance() {
        return getDefault();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // opens the web page activity from the game's activity
    public void launch() {
        launch(activity, null);
    }

    public void launch(Context context, String tag) {
        launchWithExtras(context, tag, null);
    }

    /**
     * context, tag and extra are final so the posted Runnable can capture them, and the intent is
     * built only when the Runnable runs.
     */
    public void launchWithExtras(final Context context, final String tag, final String extra) {
        ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                AppInfo appInfo = new AppInfo();
                appInfo.tag = tag;
                appInfo.extra = extra;
                String decodeString = StringDecoder.decodeString(new byte[0], 28);
                intent.putExtra(decodeString, appInfo.tag);
                context.startActivity(intent);
            }
        });
    }

    public void startDetailPage(Context context, String str, String str2, String str3) {
        // An Activity context is required here. The three strings go under separate decoded keys
        // in one intent, and the method returns right after starting it.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);

            String decodeString1 = StringDecoder.decodeString(new byte[0], 214);
            intent.putExtra(decodeString1, str);
            String decodeString2 = StringDecoder2.decodeString(new byte[0], 249);
            intent.putExtra(decodeString2, str2);
            String decodeString3 = StringDecoder.decodeString(new byte[0], 8);
            intent.putExtra(decodeString3, str3);

            context.startActivity(intent);
            return;
        }
        // Without an Activity context the page cannot be started, so it is only logged
        String decodeString1 = StringDecoder.decodeString(new byte[0], 169) + str;
        String decodeString2 = StringDecoder2.decodeString(new byte[0], 186);

        Logger.logPlain(decodeString2, decodeString1);
    }
}
