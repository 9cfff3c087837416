package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.unified.base.view.dialog.model.AdViewItem;

/** The choice made in the reward page's close dialog: 501 close, 502 keep watching, 503 the ad, 504 skip, 505 extra. */
public interface AdViewListener {
    void onAction(int code, AdViewItem item, TrackCallback trackCallback);
}
