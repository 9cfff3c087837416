package app.sdk.common.platform.settings;

import com.gdjxhs.toubnk;

// App-wide settings the ad views read from the config reader: the close-button style of the popup ad
// (0, the default, is the plain close button).
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public int getCloseStyle() {
        try {
            return Integer.parseInt(toubnk.getConfigString("closeStyle"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
