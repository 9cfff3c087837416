package com.vivo.mobilead.util.click;

import com.vivo.mobilead.model.AdClickInfo;

/** A click handed to a {@link ClickListener}: where and how the ad was clicked. */
public class ClickEvent {
    public final AdClickInfo clickInfo;

    public ClickEvent(AdClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }
}
