/*
 * A template-driven text component whose rendering is done by a NativeTextView. Template
 * attributes arrive through the setAttribute and setRPAttribute overloads. These either store
 * plain values in fields or register expression values with mViewCache. onParseValueFinished then
 * pushes the collected size, style, gravity and spacing settings onto the native view and renders
 * the text. bindAd runs later with ad data: it picks one of four configured texts by the ad's
 * button state, sets a background image or color, and renders again. Most fields take effect only
 * in onParseValueFinished or setRealText, not when they are set.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.color.ColorUtils;
import com.vivo.mobilead.util.cache.CacheManager;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * vaf自定义组件
 *
 * 文本
 */

public class AdTextView extends NativeViewBase {

    /**
     * The widget that does all drawing; the constructor also stores it in __mNative so it serves
     * as this view's native view.
     */
    private NativeTextView nativeText;

    private String text;

    private int textColor = Color.BLACK;

    private boolean isHtml = false;

    private float fontScale = 1.0f;

    private float lineSpacingExtra = 0;

    /**
     * NaN means no line height was given; setRealText checks isNaN to decide whether to wrap the
     * text in lineHeightBuilder.
     */
    private float lineHeight = Float.NaN;

    /**
     * Integer.MAX_VALUE marks an unset limit; onParseValueFinished applies these two only when
     * they changed and maxEms is still -1.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; once set, it takes precedence over maxWidth and maxHeight.
     */
    private int maxEms = -1;

    /**
     * Bit set read in onParseValueFinished: 1 adds fake bold, 8 strike-through, 4 underline, and 2
     * calls applyTypefaceStyle.
     */
    private int styleFlags;
    private int lines;
    /**
     * -1 means no ellipsizing; otherwise an index into TextUtils.TruncateAt.values().
     */
    private int ellipsizeIndex = -1;
    private int padding;
    /**
     * Index passed to ImageBase.IMAGE_SCALE_TYPE.get when parsing finishes.
     */
    public int scaleType = 1;

    /**
     * Created on the first setRealText call that needs a line height, and reused by every later
     * one.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;

    /**
     * Keys for extension attributes; the constructor looks them up through the StringLoader
     * instead of using fixed constants.
     */
    private int elAttrId;
    private int backgroundUrlAttrId;
    private int backgroundColorAttrId;
    private int backgroundAttrId;

    private int primaryTextAttrId;
    private int secondaryTextAttrId;
    private int defaultTextAttrId;
    private int alternateTextAttrId;

    /**
     * Candidate texts; bindAd shows one of them depending on the ad's button state.
     */
    private String primaryText;
    private String secondaryText;
    private String defaultText;
    private String alternateText;
    private String backgroundUrl;

    /**
     * 0 counts as unset, and bindAd then substitutes a parsed default color.
     */
    private int backgroundColor;


    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new NativeTextView(context.forViewConstruction());
        __mNative = nativeText;

        // The ids are resolved per instance from the context's string table, and setAttribute
        // compares incoming keys against them.
        StringLoader stringLoader = context.getStringLoader();
        //扩展属性id
        backgroundUrlAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 150), false);
        elAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 4), false);
        backgroundColorAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 186), false);
        backgroundAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 4), false);

        primaryTextAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 29), false);
        secondaryTextAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 171), false);
        defaultTextAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 251), false);
        alternateTextAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 107), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        // Gravity is mirrored for right-to-left layouts before it is translated to Android Gravity
        // flags below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // Example: maxEms 10 with maxWidth 200 applies only setMaxEms(10), and the width and
        // height limits are skipped.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        nativeText.applyTextSize(0, padding * mScaleFactor);
        // Radii are scaled by mScaleFactor, and the int cast truncates, so 3 × 1.5 = 4.5 becomes
        // 4.
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);

        // Anti-aliasing is always on. Example: styleFlags 5 (bits 1 and 4) gives anti-alias, fake
        // bold and underline.
        int pf = Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 1) != 0) {
            pf = pf | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((styleFlags & 8) != 0) {
            pf = pf | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 4) != 0) {
            pf = pf | Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(pf);
        if ((styleFlags & 2) != 0) {
            nativeText.applyTypefaceStyle(null, 3);
        }

        // Zero or a negative count leaves the native line count unchanged.
        if (lines > 0) {
            nativeText.setLines(lines);
        }

        // An index at or past the enum's length throws ArrayIndexOutOfBoundsException.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // In each axis the first matching bit wins. Example: mGravity 0x05 has bits 1 and 4, so
        // only LEFT is used, and with no vertical bit no vertical gravity is added.
        int gravity = Gravity.NO_GRAVITY;
        if ((mGravity & 1) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);

        nativeText.applyLineSpacing(lineSpacingExtra, fontScale);
        // Null or empty text is rendered as "", which clears any earlier content.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The superclass handles its keys first; this class checks only keys it left unparsed.
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            if (3556653 == key) {
                // An expression value is registered with mViewCache under type code 2 for later
                // resolution, while a plain value is stored at once.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
                parsed = true;
            } else if (-675792745 == key) {
                // This key is accepted and ignored.
                parsed = true;
            } else if (-1003668786 == key) {
                // These keys always go to the cache, whatever the value, each with its own type
                // code (1, 3, 8, 1).
                mViewCache.put(this, -1003668786, value, 1);
                parsed = true;
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
                parsed = true;
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
                parsed = true;
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
                parsed = true;
            } else if (backgroundUrlAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    backgroundUrl = value;
                }
                parsed = true;

            } else if (elAttrId == key) {
                // Only expression values are recorded; a plain value is dropped but still reported
                // as parsed.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
                parsed = true;
            } else if (backgroundColorAttrId == key) {
                // Both color keys always go to the cache with type code 3.
                mViewCache.put(this, key, value, 3);
                parsed = true;
            } else if (backgroundAttrId == key) {
                mViewCache.put(this, key, value, 3);
                parsed = true;
            } else if (primaryTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    primaryText = value;
                }
                parsed = true;
            } else if (secondaryTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    secondaryText = value;
                }
                parsed = true;
            } else if (defaultTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    defaultText = value;
                }
                parsed = true;
            } else if (alternateTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    alternateText = value;
                }
                parsed = true;
            }
        }
        return parsed;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Dimension keys are converted from dp to pixels here; mScaleFactor is applied later, in
        // onParseValueFinished and setRealText.
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            if (-1003668786 == key) {
                padding = Utils.dp2px(value);
                parsed = true;
            } else if (-1063571914 == key) {
                textColor = value;
                parsed = true;
            } else if (-1048634236 == key) {
                styleFlags = value;
                parsed = true;
            } else if (102977279 == key) {
                lines = value;
                parsed = true;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
                parsed = true;
            } else if (506010071 == key) {
                // Any positive value enables HTML parsing; 0 or negative disables it.
                isHtml = value > 0;
                parsed = true;
            } else if (-667362093 == key) {
                fontScale = value;
                parsed = true;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
                parsed = true;
            } else if (390232059 == key) {
                // Unlike the other keys, max lines goes to the native view at once rather than
                // waiting for onParseValueFinished.
                nativeText.setMaxLines(value);
                parsed = true;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
                parsed = true;
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
                parsed = true;
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
                parsed = true;
            } else if (-1081163577 == key) {
                maxEms = value;
                parsed = true;
            } else if (-1877911644 == key) {
                scaleType = value;
                parsed = true;
            } else if (key == backgroundColorAttrId) {
                backgroundColor = value;
                parsed = true;
            } else if (key == backgroundAttrId) {
                // Accepted and ignored for int values.
                parsed = true;
            }
        }
        return parsed;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            if (-1003668786 == key) {
                // Padding is rounded before the dp conversion, so 2.6 is treated as 3 dp.
                padding = Utils.dp2px(Math.round(value));
                parsed = true;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
                parsed = true;
            } else if (-667362093 == key) {
                fontScale = value;
                parsed = true;
            } else if (506010071 == key) {
                isHtml = value > 0;
                parsed = true;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
                parsed = true;
            }
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // These overloads cover the same dimension keys as setAttribute but convert with rp2px
        // instead of dp2px.
        boolean parsed = super.setRPAttribute(key, value);
        if (!parsed) {
            if (-1003668786 == key) {
                padding = rp2px(value);
                parsed = true;
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
                parsed = true;
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
                parsed = true;
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
                parsed = true;
            }
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean parsed = super.setRPAttribute(key, value);
        if (!parsed) {
            if (-1003668786 == key) {
                padding = rp2px(value);
                parsed = true;
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
                parsed = true;
            }
        }
        return parsed;
    }

    /**
     * 显示文本
     */
    public void setRealText(String text) {
        CharSequence realText = text;
        if (isHtml) {
            String str = text;
            // The markup is parsed only when the HTML flag was set; otherwise the string is shown
            // as is.
            realText = Html.fromHtml(str);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // The line height is scaled at render time. Example: 20 px with mScaleFactor 1.5 gives
            // 30 px per line.
            lineHeightBuilder.setContent(realText, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightBuilder);
        } else {
            nativeText.setText(realText);
        }
    }


    public void bindAd(AdInfo adInfo) {
        // Returns without changes if the ad, the framework context or the Android context is
        // missing.
        if (adInfo == null) {
            return;
        }
        VafContext vafContext = this.mContext;
        if (vafContext == null) {
            return;
        }
        Context context = vafContext.forViewConstruction();
        if (context == null) {
            return;
        }

        // Button states 1, 2 and 4 map directly to primary, secondary and alternate text. Any
        // other state leaves content as "".
        int installStatus = AdDisplayUtils.getButtonState(context, adInfo);
        String content = "";
        if (installStatus == 1) {
            content = primaryText;
        } else if (installStatus == 2) {
            content = secondaryText;
        } else if (installStatus == 3) {
            // In state 3 the bid's extra string is preferred, but only when the ad material allows
            // material button text and the bid config exists.
            AdConfig adConfig = adInfo.getBidInfo();
            if (AdDisplayUtils.canUseMaterialButtonText(adInfo.getAdMaterial()) && adConfig != null) {
                String extraString = adConfig.getExtraString();
                if (!TextUtils.isEmpty(extraString)) {
                    content = extraString;
                }
            }
            // If no usable bid text was found, state 3 falls back to defaultText.
            if (com.vivo.advv.TextUtils.isEmpty(content)) {
                content = defaultText;
            }
        } else if (installStatus == 4) {
            content = alternateText;
        }
        // Stored so that a later onParseValueFinished shows the same content.
        this.text = content;
        final String imageUrl = backgroundUrl;
        // Captured as final locals so the asynchronous callbacks below use the values at bind
        // time.
        final int bgColor = backgroundColor == 0 ? ColorUtils.parseColor(StringDecoder2.decodeString(new byte[]{}, 237)) : backgroundColor;
        if (!com.vivo.advv.TextUtils.isEmpty(imageUrl)) {
            // The image loads asynchronously. Both success paths first clear the background color
            // (setTvBg(0)) so the picture is not drawn over a color.
            CacheManager.getInstance().loadWithCallback(imageUrl, new CacheCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onDataLoaded(String url, byte[] data, File file) {
                    super.onDataLoaded(url, data, file);
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setPicBgData(data, file);
                }

                @Override
                public void onFailed(VivoAdError error) {
                    // If the image cannot load, the text falls back to the plain background color.
                    getNativeText(AdTextView.this).setTvBg(bgColor);
                }
            });
        } else {
            getNativeText(this).setTvBg(bgColor);
        }
        // The text is rendered right away, without waiting for the background image.
        setRealText(content);
    }

    /**
     * Static accessor the anonymous cache callback uses to reach the native view.
     */
    public static NativeTextView getNativeText(AdTextView adTextView) {
        return adTextView.nativeText;
    }


    /**
     * Factory that returns a new AdTextView for every build call.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }

}
