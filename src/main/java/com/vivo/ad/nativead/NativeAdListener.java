package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** Tells the app what happened to its native ad request and to the ads shown. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);
}
