/*
 * Obtains an identifier by invoking a content provider's call method and reading a status code and
 * a value from the returned Bundle. Only status 0 counts as success. Above API 17 it goes through
 * an acquired ContentProviderClient, and at or below API 17 it calls through the ContentResolver.
 * Any exception yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 通过contentProvider的call获取
 */
public final class BundleIdFetcher extends DeviceIdFetcher {
    private final Context context;

    public BundleIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";
        final Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 209));
        Bundle bundle;
        try {
            // SDK 18 and above take the client path; JELLY_BEAN_MR1 is API 17.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client =
                        context.getContentResolver().acquireContentProviderClient(uri);
                // A null client means no provider matched the URI, so bundle stays null and
                // errorCode stays -1.
                if (client != null) {
                    bundle = client.call(StringDecoder.decode(new byte[]{}, 102), null, null);
                    // Frees the client with close() on API 24 and above, where it exists, and with
                    // release() on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                } else {
                    bundle = null;
                }
            } else {
                bundle = context.getContentResolver()
                        .call(uri, StringDecoder2.decode(new byte[]{}, 254), null, null);
            }
            // The -1 default covers both a null bundle and a missing key; for example, a bundle
            // holding status 1 returns "".
            int errorCode = -1;
            if (bundle != null) {
                errorCode = bundle.getInt(StringDecoder2.decode(new byte[]{}, 45), -1);
            }

            if (errorCode == 0) {
                // getString returns null when the key is absent, so a caller can receive null
                // rather than "".
                id = bundle.getString(StringDecoder.decode(new byte[]{}, 249));
            }
        } catch (Exception e) {

        }
        return id;
    }

}
