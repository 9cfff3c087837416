package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * Opens a page of the vendor client (login 2, pay 3/27/39/40/45, recharge 13, exit 31, sign 49, ...).
 */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int page, Map<String, String> pageParams) {
        put("page", page);
        put("packageName", activity.getPackageName());
        if (pageParams != null) {
            params.putAll(pageParams);
        }
    }
}
