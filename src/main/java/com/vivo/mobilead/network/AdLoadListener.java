package com.vivo.mobilead.network;

import com.vivo.ad.model.AdError;

/** Result of preloading an ad's material. */
public interface AdLoadListener {
    void onSuccess();

    void onFailure(AdError error);
}
