/*
 * Loads native ads for one slot. loadAd builds an AdLoadTask that asks for one ad of the native
 * type at the params' position id, and hands the task to ThreadHelper. The task's listener wraps
 * each returned AdInfo in a NativeResponse tied to this activity and listener, then passes the
 * list to onADLoaded; a failure goes to onNoAD. With a null listener the results are dropped.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/** Loads native ads for one slot and hands them to the app as NativeResponses. */
public class VivoNativeAd {
    /** Ad type of native ads in requests. */
    static final int AD_TYPE_NATIVE = 5;

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // The position id is read from the params given at construction, each time loadAd runs.
        AdLoadTask task = AdLoadTask.create()
                .setPositionId(params.getPositionId())
                .setAdType(AD_TYPE_NATIVE)
                .setRequestCount(1)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdInfo> ads) {
                        // An empty ad list still reaches onADLoaded, as an empty response list.
                        List<NativeResponse> responses = new ArrayList<>();
                        for (AdInfo ad : ads) {
                            responses.add(new NativeResponse(activity, ad, listener));
                        }
                        if (listener != null) {
                            listener.onADLoaded(responses);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (listener != null) {
                            listener.onNoAD(error);
                        }
                    }
                });
        ThreadHelper.execute(task);
    }
}
