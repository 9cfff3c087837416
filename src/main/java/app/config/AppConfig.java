package app.config;

import android.app.Activity;
import android.text.TextUtils;

import com.gdjxhs.toubnk;

import app.boot.init.SdkManager;
import app.splash.promo.SplashPromoManager;

// The app's agreement settings, read from the loaded config (SdkManager.getRemoteConfig): the
// agreement flag (getCode, -1 when unset), the restart message, the poll value, and for each
// company index the user-agreement, privacy-policy and third policy page links, which open in the
// app's web page. The config keys are not in the tree; the ones below are named after the getters.
// Without a loaded config every getter gives its default and no page opens.
public final class AppConfig {
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POLL_INTERVAL = "poll_interval";
    private static final String KEY_SHARE_URL = "share_url_";
    private static final String KEY_SHARE_DETAIL = "share_detail_";
    private static final String KEY_SHARE_LITE = "share_lite_";

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig obtain() {
        return INSTANCE;
    }

    // Whether a config is loaded.
    public boolean hasJson() {
        return SdkManager.getSharedInstance().getRemoteConfig() != null;
    }

    public int getCode() {
        return getInt(KEY_CODE, -1);
    }

    public String getMessage() {
        return toubnk.getConfigString(KEY_MESSAGE);
    }

    public int getPollInterval() {
        return getInt(KEY_POLL_INTERVAL, 0);
    }

    // The user agreement of the company.
    public void openUserAgreement(Activity activity, int companyIndex) {
        SplashPromoManager.openLink(activity, toubnk.getConfigString(KEY_SHARE_URL + companyIndex));
    }

    // The privacy policy of the company.
    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        SplashPromoManager.openLink(activity, toubnk.getConfigString(KEY_SHARE_DETAIL + companyIndex));
    }

    // The third policy page of the company.
    public void openShareLite(Activity activity, int companyIndex) {
        SplashPromoManager.openLink(activity, toubnk.getConfigString(KEY_SHARE_LITE + companyIndex));
    }

    private int getInt(String key, int defaultValue) {
        String value = toubnk.getConfigString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
