package app.splash.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import util.strings.StringDecoder2;

// The app's display and promo settings, read once from an XML config asset by ConfigXmlParser:
// the settings map (getMapValue and the typed getters below), the item list (getItemArray) and the
// link list, whose first entry names the launch activity (getAppLink).
// The config asset's name and its setting keys are not in the tree; the ones below are named after
// the getters. No such asset ships, so every getter gives its default.
public class SplashPromoManager {
    private static final String TAG = "SplashPromoManager";
    private static final String CONFIG_ASSET = "splash_promo.xml";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_AGE_TIP = "age_tip";
    private static final String KEY_ACTION_TEXT = "action_text_";
    private static final String KEY_TEXT_LINE1 = "text_line1";
    private static final String KEY_SKIP_ENABLED = "skip_enabled";
    private static final String KEY_HIDE_WHEN_RUNNING = "hide_when_running";
    private static final String KEY_AUTO_PLAY = "auto_play";

    private static SplashPromoManager instance;
    private final ConfigXmlParser parser = new ConfigXmlParser();

    public static synchronized SplashPromoManager getInstance() {
        if (instance == null) {
            instance = new SplashPromoManager();
            instance.load(SdkManager.getSharedInstance().getContext());
        }
        return instance;
    }

    private void load(Context context) {
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            parser.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.logDebug(TAG, "no config asset: " + e);
        }
    }

    // A setting's value, or null when the config does not have it.
    public String getMapValue(String key) {
        return parser.settings == null ? null : parser.settings.get(key);
    }

    public String[] getItemArray() {
        return parser.items.toArray(new String[0]);
    }

    // The class name of the launch (app-link) activity, or "" when the config names none.
    public String getAppLink() {
        return parser.linkUrls.isEmpty() ? "" : parser.linkUrls.get(0);
    }

    // The requested screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value).
    public int getScreenOrientation() {
        return getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // The age-appropriate tip shown on the privacy dialog: 1-3 pick its image, 0 hides it.
    public int getAgeTip() {
        return getInt(KEY_AGE_TIP, 0);
    }

    // The text shown when the age tip with the given flag is tapped.
    public String buildActionText(Context context, int flag) {
        return getMapValue(KEY_ACTION_TEXT + flag);
    }

    public void showDialog(Context context, String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public String getTextLine1Value() {
        return getMapValue(KEY_TEXT_LINE1);
    }

    public boolean isSkipEnabled() {
        return getBoolean(KEY_SKIP_ENABLED);
    }

    public boolean isHideWhenRunning() {
        return getBoolean(KEY_HIDE_WHEN_RUNNING);
    }

    public boolean isAutoPlay() {
        return getBoolean(KEY_AUTO_PLAY);
    }

    public void applyFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi(activity);
    }

    public void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Opens a link in the browser.
    public static void openLink(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private int getInt(String key, int defaultValue) {
        String value = getMapValue(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean getBoolean(String key) {
        String value = getMapValue(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public class ActivityLinkSpan extends ClickableSpan {

        private final String linkUrl;
        private final int color;

        public ActivityLinkSpan(String linkUrl, int color) {
            this.linkUrl = linkUrl;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            Activity activity = SdkManager.getSharedInstance().getActiveActivity();
            String debug_string = StringDecoder2.decode(new byte[] {}, 171) + linkUrl + StringDecoder2.decode(new byte[] {}, 119) + activity;
            Logger.logDebug(StringDecoder2.decode(new byte[] {}, 12), debug_string);
            if (activity != null) {
                SplashPromoManager.openLink(activity, linkUrl);
            } else {
                // No foreground activity yet: retry shortly with whatever is active then
                ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SplashPromoManager.openLink(SdkManager.getSharedInstance().getActiveActivity(), linkUrl);
                    }
                }, 500L);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
        }
    }
}
