package com.vivo.mobilead.network;

import com.vivo.ad.model.AdInfo;

import java.util.List;

/** Result of an ad-list request. */
public interface AdListListener {
    void onSuccess(List<AdInfo> ads);

    void onFailure(int code, String message);
}
