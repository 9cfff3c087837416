/*
 * Wraps the SDK's StarRatingView as a native element of the virtual-view template: it hands the
 * view to the base class through __mNative and forwards setRating to it.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import com.vivo.ad.appinfo.StarRatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The template's star rating element. */
public class RatingView extends NativeViewBase {
    private final StarRatingView stars;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        stars = new StarRatingView(context.forViewConstruction());
        __mNative = stars;
    }

    public void setRating(float rating) {
        stars.setRating(rating);
    }
}
