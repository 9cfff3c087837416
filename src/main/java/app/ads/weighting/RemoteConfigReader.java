/*
 * Fetches the SDK's cached remote config and reads one integer from its extra-info JSON string. It
 * returns 0 when the config is absent, the string is empty or cannot be parsed, or the key is
 * missing.
 */
package app.ads.weighting;

import android.text.TextUtils;

import app.assets.loader.Logger;
import app.boot.init.SdkManager;
import app.splash.promo.RemoteConfig;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Reads an int value from the extra info of the SDK's cached config.
 */
public class RemoteConfigReader {

    public static int loadIntConfig() {
        int intConfig = 0;
        RemoteConfig remoteConfig = SdkManager.getSharedInstance().getCachedConfig();
        if (remoteConfig != null) {
            String extra = remoteConfig.getExtraInfo();
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 120), StringDecoder.decodeString(new byte[]{}, 126) + extra);

            // A null or empty extra string skips parsing, so the method returns the default 0.
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsExtra = new JSONObject(extra);
                    // optInt gives 0 when the key is absent or not numeric, which matches the
                    // fallback value.
                    intConfig = jsExtra.optInt(StringDecoder.decodeString(new byte[]{}, 177));

                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 192), StringDecoder2.decodeString(new byte[]{}, 140) + intConfig);

                } catch (Exception e) {
                    // Parse failures are printed and swallowed, so intConfig stays 0.
                    e.printStackTrace();
                }
            }
        }

        return intConfig;
    }

}
