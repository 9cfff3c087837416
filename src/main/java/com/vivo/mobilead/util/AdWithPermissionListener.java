package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.network.AdLoadListener;

/** A preload listener told the outcome as one code: 0 loaded, 1 failed. */
public interface AdWithPermissionListener extends AdLoadListener {
    void onResult(int result);

    @Override
    default void onSuccess() {
        onResult(0);
    }

    @Override
    default void onFailure(AdError error) {
        onResult(1);
    }
}
