package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdLabel;

/** Checks before an ad label (an app link) is opened, and opens it. */
public class AdPackageChecker {

    private final Context context;

    private AdPackageChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdPackageChecker getInstance(Context context) {
        return new AdPackageChecker(context);
    }

    /** An ad of a request can be opened only when the request is known. */
    public boolean isAllowed(String requestId) {
        return !TextUtils.isEmpty(requestId);
    }

    public boolean isAvailable() {
        return context != null;
    }

    public boolean handleLabel(AdLabel label) {
        if (label == null || TextUtils.isEmpty(label.link)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(label.link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
