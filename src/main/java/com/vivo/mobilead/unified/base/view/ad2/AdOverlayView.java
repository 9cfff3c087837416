/*
 * Builds a full-screen overlay from four views: a white mask, an H5 web view, a top-left tag and
 * an optional top-right button. It then attaches them to a caller's RelativeLayout. The
 * constructor creates every view once, and addViewsTo adds them in a fixed order so later children
 * draw above earlier ones. The web view loads a blank page when it is first attached. loadAd,
 * setTag and the listener setters fill the views with ad content, while pause, resume and destroy
 * forward lifecycle calls to the web view. removeViews only detaches the views, so destroy must
 * still be called to release the web view.
 */
package com.vivo.mobilead.unified.base.view.ad2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import app.util.toast.DensityUtil2;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 广告遮罩，在根视图上通过h5展示广告
 */
public class AdOverlayView {

    private AdWebView2 h5View;

    private TextView actionButton;

    private AdTagView tagView;
    private View maskView;
    /**
     * Field initializers run before the constructor body, so initViews reads this value once;
     * assigning the field later would not change the button text.
     */
    private String buttonText = StringDecoder.decodeString(new byte[]{}, 134);

    public AdOverlayView(Context context) {
        initViews(context);
    }

    // 创建遮罩、h5页面、右上角按钮和左上角标签，尚未添加到根视图
    private void initViews(Context context) {
        // The mask matches the parent and has an opaque white background, so it covers whatever
        // the root layout already shows beneath the overlay.
        RelativeLayout.LayoutParams flContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setLayoutParams(flContentParams);


        RelativeLayout.LayoutParams h5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        h5View = new AdWebView2(context);
        h5View.setLayoutParams(h5Params);


        // 右上角按钮
        actionButton = new TextView(context);
        GradientDrawable rightButtonBackground = new GradientDrawable();
        rightButtonBackground.setShape(GradientDrawable.RECTANGLE);
        rightButtonBackground.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 88)));
        rightButtonBackground.setStroke(1, Color.parseColor(StringDecoder.decodeString(new byte[]{}, 164)));

        rightButtonBackground.setCornerRadius(DensityUtil2.dp2px(context, 12.67f));
        actionButton.setText(buttonText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 45)));
        actionButton.setBackground(rightButtonBackground);

        int dip = DensityUtil2.dp2px(context, 54.67f);
        int dip2 = DensityUtil2.dp2px(context, 25.33f);
        // The button has a fixed pixel size converted from dp, so its width does not grow with the
        // text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip, dip2);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A screen orientation value of 1 gets a 20 dp right margin; any other value gets 24.66
        // dp.
        if (DensityUtil2.getScreenOrientation(context) == 1) {
            params.rightMargin = DensityUtil2.dp2px(context, 20f);
        } else {
            params.rightMargin = DensityUtil2.dp2px(context, 24.66f);
        }
        params.topMargin = DensityUtil2.dip2px(context, 19.33f);
        actionButton.setLayoutParams(params);

        tagView = new AdTagView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 67)));
        bg.setStroke(1, Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 154)));
        bg.setCornerRadius(DensityUtil2.dp2px(context, 3f));
        tagView.setTagBackground(bg);
        tagView.setTagStyle(10, -1);
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagParams.leftMargin = DensityUtil2.dip2px(context, 20f);
        tagParams.topMargin = DensityUtil2.dip2px(context, 25f);
        tagView.setLayoutParams(tagParams);
    }

    /**
     * 将maskView, h5View, tagView, actionButton添加到指定rootView上，如果已经添加了，不再重新添加
     *
     * @param rootView 待添加的根view
     * @param showButton 是否显示右上角按钮
     */
    public void addViewsTo(RelativeLayout rootView, boolean showButton) {
        if (rootView == null) {
            return;
        }
        // Views are added as mask, web view, tag, then button; RelativeLayout draws later children
        // on top, so the tag and button stay above the page. Each indexOfChild check makes
        // repeated calls on the same root add nothing twice.
        if (rootView.indexOfChild(maskView) < 0) {
            rootView.addView(maskView);
        }
        if (rootView.indexOfChild(h5View) < 0) {
            rootView.addView(h5View);
            // The preload flag reset and blank page load happen only when the web view is newly
            // added, so calling this again on the same root leaves the current page alone.
            h5View.setPreloadFlag(0);
            h5View.loadBlankPage();
        }
        if (rootView.indexOfChild(tagView) < 0) {
            rootView.addView(tagView);
        }
        // The flag is applied on every call: passing false removes a button added earlier, so
        // visibility can be toggled by calling again.
        if (showButton) {
            if (rootView.indexOfChild(actionButton) < 0) {
                rootView.addView(actionButton);
            }
        } else {
            if (rootView.indexOfChild(actionButton) >= 0) {
                rootView.removeView(actionButton);
            }
        }
    }


    // 判断h5是否已经添加到根view上
    public boolean isH5Attached(RelativeLayout rootView) {
        if (rootView == null) {
            return false;
        }
        // Returns true only when the web view is a direct child of this root, not merely of some
        // ancestor.
        return h5View != null && rootView.indexOfChild(h5View) >= 0;
    }

    // 将info的信息设置到h5_webview上
    public void loadAd(AdInfo info, String cta, BackUrlInfo backUrlInfo, int sloganAreaY, int sloganWidth) {
        // Smart H5 mode is switched on before every bind; the remaining arguments go to bindAd
        // unchanged.
        h5View.setSmartH5(true);
        h5View.bindAd(info, cta, backUrlInfo, sloganAreaY, sloganWidth);
    }

    public void setWebCallback(H5WebCallback callback) {
        h5View.setWebCallback(callback);
    }

    public void setTag(String logo, String title, String from) {
        if (tagView != null) {
            // The logo string is used as a cache key, and the bitmap is looked up at call time, so
            // a logo cached afterwards appears only after setTag is called again.
            tagView.setTagInfo(CacheManager.getInstance().getBitmap(logo), title, from, false);
        }
    }

    public void setButtonClickListener(View.OnClickListener clickListener) {
        if (actionButton != null) {
            actionButton.setOnClickListener(clickListener);
        }
    }

    // 暂停h5页面
    public void pause() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    public void setFrom(int from) {
        if (h5View != null) {
            h5View.setFrom(from);
        }
    }

    // 恢复h5页面
    public void resume() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    /**
     * All four views are removed without checks but kept as fields, so addViewsTo can reattach
     * them; the web view is not destroyed here.
     */
    public void removeViews(RelativeLayout rootView) {
        if (rootView == null) {
            return;
        }
        rootView.removeView(maskView);
        rootView.removeView(h5View);
        rootView.removeView(tagView);
        rootView.removeView(actionButton);
    }

    /**
     * Releases only the web view; the other views are left as they are and stay attached unless
     * removeViews was called first.
     */
    public void destroy() {
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
