/*
 * An image view that switches between two pictures on request. Two extension attributes supply
 * URLs, which callers read through the getters and load themselves, and the loaded pair is handed
 * back through setBitmaps. showFirst and showSecond then show the matching bitmap, resizing the
 * view's auto dimensions to its size. If no bitmap pair is present, they fall back to drawables
 * from a pair of resource ids.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import util.strings.StringDecoder2;

/**
 * vaf自定义组件
 * <p>
 * 显示双状态图片
 * <p>
 * 外部通过showFirst，showSecond确定显示图片
 */


public class DualStateImage extends NativeImage {

    /**
     * Attribute keys looked up once from the string table in the constructor.
     */
    private int firstUrlAttrId;
    private int secondUrlAttrId;

    private String firstUrl;
    private String secondUrl;

    /**
     * Either null or exactly two entries, because setBitmaps rejects any other length.
     */
    private Bitmap[] bitmaps;
    /**
     * Fallback drawables used only when no bitmap pair has been set; an array must hold exactly
     * two ids to be used.
     */
    private int[] resourceIds; // 组件本身显示的资源 可做备用

    public DualStateImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader stringLoader = context.getStringLoader();
        //扩展属性id
        firstUrlAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 147), false);
        secondUrlAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 33), false);
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    /**
     * 显示第一张图片
     */
    public void showFirst() {
        if (bitmaps != null && bitmaps.length == 2) {
            // Auto dimensions are set from the bitmap's own size before the bitmap is shown, so
            // the view fits the picture.
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (resourceIds != null && resourceIds.length == 2) {
            // Any missing context, resources or drawable makes this a silent no-op, and the
            // current image stays.
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(resourceIds[0]);
            if (drawable == null) {
                return;
            }
            setAutoDimX(drawable.getIntrinsicWidth());
            setAutoDimY(drawable.getIntrinsicHeight());
            setImageDrawable(drawable, false);
        }
    }

    /**
     * 显示第二张图片
     */
    public void showSecond() {
        if (bitmaps != null && bitmaps.length == 2) {
            // Same as showFirst but uses index 1 of each array.
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (resourceIds != null && resourceIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(resourceIds[1]);
            if (drawable == null) {
                return;
            }
            setAutoDimX(drawable.getIntrinsicWidth());
            setAutoDimY(drawable.getIntrinsicHeight());
            setImageDrawable(drawable, false);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The superclass gets the key first; only the two URL keys are handled here, and their
        // values are stored unchanged.
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            if (key == firstUrlAttrId) {
                firstUrl = value;
                parsed = true;
            } else if (key == secondUrlAttrId) {
                secondUrl = value;
                parsed = true;
            }
        }
        return parsed;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        // A null array or one whose length is not 2 is ignored, and the previous pair stays in
        // place.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }

    /**
     * Factory that returns a new DualStateImage for every build call.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new DualStateImage(context, viewCache);
        }
    }
}
