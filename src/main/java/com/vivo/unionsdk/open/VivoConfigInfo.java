/*
 * Holds the start options and moves them into and out of a string map. appendToMap writes appType,
 * passPrivacy, selfCheck and a non-empty process name, and fromMap reads the same keys back. The
 * init callback is not put into the map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/**
 * Start options of the SDK. They travel to the client as entries of the config map.
 */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_SELF_CHECK = "selfCheck";

    /**
     * Stays 1 when neither the setter nor a map gives a type.
     */
    private int appType = 1;
    private String processName;
    private boolean passPrivacy;
    private boolean selfCheck;
    private InitCallback initCallback;

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        if (!TextUtils.isEmpty(processName)) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    /**
     * A null map changes nothing. A missing boolean key reads as false, and a missing process name
     * sets the name to null.
     */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        // An absent or empty type keeps the current value; text that is not an integer, such as
        // "abc", sets -1.
        if (!TextUtils.isEmpty(type)) {
            try {
                appType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                appType = -1;
            }
        }
        processName = map.get(KEY_PROCESS_NAME);
        // Boolean.parseBoolean gives true only for "true", in any letter case.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }
}
