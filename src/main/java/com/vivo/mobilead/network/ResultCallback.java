package com.vivo.mobilead.network;

import com.vivo.mobilead.model.AdData;

/** Result of an ad-source config request. */
public interface ResultCallback {
    void onSuccess(AdData data);

    void onFailure(int code, String message);
}
