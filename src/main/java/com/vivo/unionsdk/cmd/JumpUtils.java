package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.HostActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages: client pages by command or link, the SDK's own pages in {@link HostActivity}.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /**
     * Opens a numbered page of the vendor client.
     */
    public static void jumpTo(Activity activity, int page, String packageName, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, page, params));
    }

    /**
     * Opens a client link with the params in its query.
     */
    public static void jumpTo(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(uri, params)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "cannot open " + uri, e);
        }
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        jumpTo(activity, uri, packageName, params);
    }

    /**
     * Shows the page named by {@code page} in the SDK's host activity, with the params as extras.
     */
    public static void jumpToClientActivity(Activity activity, String page, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HostActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra(HostActivity.EXTRA_PAGE, page);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "cannot open page " + page, e);
        }
    }
}
