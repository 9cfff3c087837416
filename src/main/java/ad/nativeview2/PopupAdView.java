/*
 * Builds and places a popup native ad inside a frame. initLayout creates the view tree, the media
 * container and the close controls, and it has to run before isReady, which reads those fields.
 * isReady turns the size, margin, style and weighted-position parameters in the ad data into
 * layout params, and returns false if anything inside its try block throws. Media is added later
 * through showBitmap or attachView into the same adContainer. On the fallback template path, a
 * global layout listener re-centres the popup on a percentage point of the screen each time its
 * measured size changes.
 */
package ad.nativeview2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.util.Random;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import app.ad.cache.AdLayoutHelper;
import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.NativeAdView.Builder;
import ads.nativead.callback.NativeAdView;
import app.boot.init.SdkManager;
import app.sdk.common.platform.settings.AppSettings;
import app.util.toast.DensityUtil2;
import app.util.toast.ViewUtils;
import app.injector.ComponentRegistry;
import app.injector.hooks.LocaleInfo;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields are filled only by initLayout. When the plain-frame template is chosen,
 * contentLayout and all five close views stay null, and the methods below that touch them assume
 * the inflated layout.
 */
public class PopupAdView extends NativeAdView {
    public RelativeLayout contentLayout;
    public ViewGroup rootView;
    public ImageView closeView;
    public ImageView closeView2;
    public ImageView closeView3;
    public ImageView closeView4;
    public ImageView closeView5;
    public AdMediaContainer adContainer;
    /**
     * Copied from the ad data in initLayout, but isReady's fallback branch overwrites it, so
     * onClick compares against whatever value is current.
     */
    public String templateType;

    public PopupAdView(@NonNull final Context context, NativeAdData adNativeAd) {
        super(context, adNativeAd);
    }

    @Override
    public String getAdType() {
        // Reads the template from adData each time instead of using the cached field, so a later
        // overwrite of templateType in isReady does not change the reported type.
        return adData.getTemplateType();
    }

    @Override
    public void initLayout() {
        templateType = adData.getTemplateType();
        FrameLayout.LayoutParams adLayoutParams;
        // A matching template gets a white FrameLayout holding a container created in code. Any
        // other template inflates the resource layout, which also holds the content panel and the
        // close controls.
        if (TextUtils.equals(templateType, StringDecoder.decode(new byte[]{}, 37))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer = new AdMediaContainer(getContext());
            rootView.addView(adContainer);
            adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {

            // The layout is inflated with a null parent, so its root gets its real params only
            // from the addView call at the end of this method.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.heo, null);
            contentLayout = rootView.findViewById(R.id.nnn);
            adContainer = rootView.findViewById(R.id.d8r);
            closeView = rootView.findViewById(R.id.close_view);
            closeView2 = rootView.findViewById(R.id.close_view2);
            closeView3 = rootView.findViewById(R.id.close_view3);
            closeView4 = rootView.findViewById(R.id.close_view4);
            closeView5 = rootView.findViewById(R.id.close_view5);
            adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Builder builder = new Builder(rootView);
        // The media id matches the container found in the inflated layout. The container created
        // in code in the first branch is not given this id here.
        builder.setMediaId(R.id.d8r);
        adInfo = builder;

        // Listeners are bound after both branches have run, and the null checks in
        // bindClickListeners cover the branch where the close views were never found.
        bindClickListeners();
        // In the plain-frame branch contentLayout is still null at this point, so that entry is
        // null.
        addedViews.add(contentLayout);
        addedViews.add(adContainer);
        adLayoutParams.gravity = Gravity.CENTER;
        // The root is centred with wrap-content params. isReady later reads these params back from
        // rootView and casts them to FrameLayout.LayoutParams.
        addView(rootView, adLayoutParams);
    }

    /**
     * Only closeView, closeView2 and closeView5 call onAdClose. closeView3 takes touches without
     * closing, and closeView4 gets no listener here.
     */
    public final void bindClickListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClose();
                }
            });
        }
        if (closeView2 != null) {
            closeView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClose();
                }
            });
        }
        if (closeView3 != null)
            closeView3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 34));
                    return true;
                }
            });
        if (closeView5 != null) {
            closeView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 220));
                    // Logs first and then follows the same close path as the other close buttons.
                    onAdClose();
                }
            });
        }
        // Consumes clicks on the view itself so they don't pass through.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, layoutParams);
    }


    @Override
    public void attachView(View view) {
        // The double-brace initialiser is an anonymous LayoutParams subclass that sets gravity to
        // centre before the view is added.
        adContainer.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){{
            gravity = Gravity.CENTER;
        }});
        // The width adjustment is handed to AdLayoutHelper after the view is attached to
        // adContainer.
        AdLayoutHelper.applyAdWidthOnLayout(view);
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
    }
    @Override
    public void onClick(){
        // The superclass handling runs first. After it, a matching style and template grows
        // closeView5 to 20 dp, the same size as the upper clamp in isReady's countdown branch.
        super.onClick();
        String adType = !TextUtils.isEmpty(adData.getStyle()) ? adData.getStyle().toLowerCase() : "";
        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 79))) {
            if((StringDecoder2.decode(new byte[]{}, 207).equals(templateType))){
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 141));

                resizeCloseView(20);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Turns off enabled and clickable state on the popup itself before any layout work,
        // whatever the result.
        setEnabled(false);
        setClickable(false);
        IntPair screen = DeviceUtil.getScreenSize(AdController.getInstance().getCurrentActivity());
        String widthStr = adData.getParam(StringDecoder.decode(new byte[]{}, 140));
        String heightStr = adData.getParam(StringDecoder2.decode(new byte[]{}, 174));
        // These parses and the two margin parses below run before the try block, so a missing or
        // non-numeric parameter throws NumberFormatException out of isReady instead of returning
        // false.
        int parsedWidth = Integer.parseInt(widthStr);
        int parsedHeight = Integer.parseInt(heightStr);
        int screenWidth = screen.getFirst();
        int screenHeight = screen.getSecond();
        // If either dimension is zero, portrait uses full screen width with wrap height. Landscape
        // uses a square the size of the screen height, so a 1920 by 1080 screen gives 1080 by
        // 1080.
        if (parsedWidth == 0 || parsedHeight == 0) {
            if (ViewUtils.isPortrait(SdkManager.getSharedInstance().getActiveActivity())) {
                parsedWidth = screenWidth;
                parsedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                parsedHeight = screenHeight;
                parsedWidth = parsedHeight;
            }
        }
        String weightedAdStr = adData.getParam(StringDecoder.decode(new byte[]{}, 30));
        // The pair gives the centre point as screen percentages, first horizontal and then
        // vertical. It is (-1, -1) when no position is configured or parsing fails.
        Pair<Integer, Integer> weightPair = parseWeightedAd(weightedAdStr);
        int weightedLeft = weightPair.first;
        int weightedTop = weightPair.second;
        // One percent of each screen dimension. With a 1080-wide screen, cx is 10.8, so 50 percent
        // maps to pixel 540.
        float cx = screenWidth / 100f;
        float cy = screenHeight / 100f;
        String leftMarginStr = adData.getParam(StringDecoder2.decode(new byte[]{}, 151));
        String topMarginStr = adData.getParam(StringDecoder2.decode(new byte[]{}, 69));
        int leftMargin = Integer.parseInt(leftMarginStr);
        int topMargin = Integer.parseInt(topMarginStr);


        FrameLayout.LayoutParams params;

        // Sources matching either decoded value wrap in both directions. All others start at full
        // parent width. Later branches may replace or adjust these params.
        if (adData.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 229)) || adData.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 254))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 156),
                StringDecoder2.decode(new byte[]{}, 130) + adData.getAdId());
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 46),
                StringDecoder2.decode(new byte[]{}, 190) + screenWidth);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 149),
                StringDecoder2.decode(new byte[]{}, 142) + screenHeight);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 145),
                StringDecoder2.decode(new byte[]{}, 61) + parsedWidth);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 197),
                StringDecoder2.decode(new byte[]{}, 68) + parsedHeight);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 124),
                StringDecoder2.decode(new byte[]{}, 191) + weightedLeft);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 132) + weightedTop);
        try {
            String scaleType = "";
            if (!TextUtils.isEmpty(adData.getStyle())) {
                scaleType = adData.getStyle().toLowerCase();
            }
            // First template path: size comes from the style and source, and the popup is not
            // repositioned by a layout listener.
            if (templateType.equals(StringDecoder2.decode(new byte[]{}, 61))) {
                int dpToPx10 = DensityUtil2.dpToPx(getContext(), 10);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 17),
                        StringDecoder.decode(new byte[]{}, 128) + adData.getSource());
                if (adData.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 18)) || adData.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 13))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    // Color.parseColor throws on an unparseable string. That lands in the catch
                    // below, so isReady returns false.
                    setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 95)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Square style makes the content panel a square as wide as the screen. This relies
                // on contentLayout coming from the inflated layout.
                if (TextUtils.equals(scaleType, StringDecoder2.decode(new byte[]{}, 65))) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = layoutParams.height = screen.getFirst();
                    contentLayout.setLayoutParams(layoutParams);
                }

                String videoSize = adData.getVideoSize();
                int orientation = SdkManager.getSharedInstance().getCurrentContext().getResources().getConfiguration().orientation;
                // A landscape video in this style gets a panel three quarters of the screen width
                // with a 4:3 shape. A 2400-pixel-wide screen gives 1800 by 1350.
                if (TextUtils.equals(scaleType, StringDecoder.decode(new byte[]{}, 94)) && videoSize.contains(StringDecoder2.decode(new byte[]{}, 196)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = screen.getFirst() * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    contentLayout.setLayoutParams(layoutParams);
                }
                // These styles add a 10 dp frame and a background, then show one close control
                // chosen by the app setting: closeView2 when the setting is 0, otherwise the pcz
                // view together with closeView.
                if (TextUtils.equals(scaleType, StringDecoder2.decode(new byte[]{}, 133)) || TextUtils.equals(scaleType, StringDecoder2.decode(new byte[]{}, 67))
                                   || TextUtils.equals(scaleType, StringDecoder.decode(new byte[]{}, 103))) {

                    contentLayout.setPadding(dpToPx10, dpToPx10, dpToPx10, dpToPx10);
                    contentLayout.setBackgroundResource(R.drawable.dbr);
                    if (AppSettings.getInstance().getCloseStyle() == 0) {
                        closeView2.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.pcz).setVisibility(View.VISIBLE);

                        closeView.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(scaleType, StringDecoder2.decode(new byte[]{}, 54))) {
                    // The countdown is used only when positive. It is clamped to 10 through 20 and
                    // passed on as the close button size in dp, so 25 becomes 20, 5 becomes 10,
                    // and 15 stays 15.
                    int countDownTime = adData.getIntParam(StringDecoder2.decode(new byte[]{}, 77));
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 18) + countDownTime);
                    if (countDownTime > 0) {
                        closeView3.setVisibility(View.VISIBLE);
                        closeView4.setVisibility(View.VISIBLE);
                        closeView5.setVisibility(View.VISIBLE);
                        if (countDownTime >= 20) {
                            countDownTime = 20;
                        } else if (countDownTime < 10) {
                            countDownTime = 10;
                        }
                        resizeCloseView(countDownTime);
                    }
                }
            } else if (templateType.equals(StringDecoder.decode(new byte[]{}, 84))) {
                // This template ignores the parsed size and uses a full-width band 200 pixels
                // high, centred.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER;
            } else {
                // Fallback path. templateType is replaced with a fixed decoded value, and this
                // changes what onClick later matches.
                templateType = StringDecoder2.decode(new byte[]{}, 125);
                // For this style, any source not containing the decoded marker is raised to at
                // least a 240 dp square when its parsed width is below 240 dp.
                if (!adData.getSource().contains(StringDecoder2.decode(new byte[]{}, 52))
                        && (TextUtils.equals(scaleType, StringDecoder.decode(new byte[]{}, 21))
                        && parsedWidth < DensityUtil2.dpToPx(SdkManager.getSharedInstance().getActiveActivity(), 240.0F))) {
                    parsedWidth = DensityUtil2.dpToPx(SdkManager.getSharedInstance().getActiveActivity(), 240.0F);
                    parsedHeight = parsedWidth;
                }
                if (adData.getSource().contains(StringDecoder2.decode(new byte[]{}, 125))) {
                    LocaleInfo src = ComponentRegistry.locale;
                    // When the locale registry exists and rejects this source and template, the
                    // popup shrinks to a square one third of the screen width.
                    if (src != null && !src.isAllowed(adData.getSource(), adData.getTemplateType(), true, true, false)) {
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 95));
                        parsedWidth = parsedHeight = screen.getFirst() / 3;
                    }
                }
                // A zero left from the parameters means wrap-content. The landscape fallback above
                // never produces zero, but the raw values can.
                if (parsedHeight == 0) parsedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (parsedWidth == 0) parsedWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

                params.width = parsedWidth;
                params.height = parsedHeight;
                // A zero margin leaves the params' existing margin unchanged rather than writing
                // zero.
                if (leftMargin != 0)
                    params.leftMargin = leftMargin;
                if (topMargin != 0)
                    params.topMargin = topMargin;


                if (TextUtils.equals(scaleType, StringDecoder2.decode(new byte[]{}, 28))) {
                    // Sets the height to 90 percent of the width: a 600-pixel width gives 540. The
                    // same height goes on both the root's params and the popup's params.
                    FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    int height = (int) (parsedWidth * 0.9);
                    ll.height = height;

                    params.height = height;
                    rootView.setLayoutParams(ll);
                }

                // Writes the resolved size and margins back into the ad data, so anything that
                // reads these parameters later sees the final values, not the raw ones.
                adData.putParam(StringDecoder2.decode(new byte[]{}, 168), "" + parsedWidth);
                adData.putParam(StringDecoder.decode(new byte[]{}, 242), "" + parsedHeight);
                adData.putParam(StringDecoder.decode(new byte[]{}, 209), "" + leftMargin);
                adData.putParam(StringDecoder2.decode(new byte[]{}, 191), "" + topMargin);


                // These styles add a 5 dp frame and a background and always show closeView2,
                // whatever the close-style setting.
                if (TextUtils.equals(scaleType, StringDecoder.decode(new byte[]{}, 51)) || TextUtils.equals(scaleType, StringDecoder.decode(new byte[]{}, 250))) {
                    int dpToPx5 = DensityUtil2.dpToPx(getContext(), 5);
                    contentLayout.setPadding(dpToPx5, dpToPx5, dpToPx5, dpToPx5);
                    contentLayout.setBackgroundResource(R.drawable.dbr);
                    closeView2.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
                // Both orientations give the container full width. Landscape also resets the
                // container's scale ratio to 1 and its scale mode to 0.
                if (!ViewUtils.isPortrait(SdkManager.getSharedInstance().getCurrentContext())) {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setScaleRatio(1.0F);
                    adContainer.setScaleMode(0);
                } else {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adContainer.setLayoutParams(containerParams);
                // Repositions the popup whenever its measured size changes.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // These fields persist across callbacks. lastWidth and lastHeight let the
                    // listener skip layout passes where the popup size did not change, which also
                    // stops its own setLayoutParams call from re-running this work for the same
                    // size.
                    public int marginLeft;
                    public int marginTop;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight == PopupAdView.this.getHeight() && lastWidth == PopupAdView.this.getWidth()) {
                            return;
                        }
                        // The weighted percentages are copied into locals on each pass, so any
                        // defaults chosen below never change the captured values.
                        int topPercent = weightedTop;
                        int leftPercent = weightedLeft;
                        lastHeight = PopupAdView.this.getHeight();
                        lastWidth = PopupAdView.this.getWidth();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 217),
                                StringDecoder2.decode(new byte[]{}, 227) + PopupAdView.getControllerForSize(PopupAdView.this).getSource() + this);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 79),
                                StringDecoder.decode(new byte[]{}, 6) + screenWidth);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 189),
                                StringDecoder.decode(new byte[]{}, 199) + screenHeight);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 149),
                                StringDecoder2.decode(new byte[]{}, 157) + leftPercent);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 169),
                                StringDecoder2.decode(new byte[]{}, 102) + topPercent);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 158),
                                StringDecoder.decode(new byte[]{}, 24) + lastWidth);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 222),
                                StringDecoder.decode(new byte[]{}, 176) + lastHeight);
                        // With no configured position, the source picks a default centre: one
                        // source sits 20 percent along the longer axis, another sits 80 percent, a
                        // third sits dead centre, and any other source uses the raw parameter
                        // margins.
                        if (topPercent == -1 && leftPercent == -1) {
                            if (StringDecoder2.decode(new byte[]{}, 55).equals(PopupAdView.getControllerForDisplay(PopupAdView.this).getSource())) {
                                if (screenHeight > screenWidth) {
                                    topPercent = 20;
                                    leftPercent = 50;
                                } else {
                                    topPercent = 50;
                                    leftPercent = 20;
                                }
                                // The margin puts the popup's centre on the target point. Top 20
                                // on a 1920-high screen gives 384, and a 400-pixel-high popup gets
                                // a top margin of 184.
                                marginTop = (int) (topPercent * cy) - lastHeight / 2;
                                marginLeft = (int) (leftPercent * cx) - lastWidth / 2;
                            } else if (StringDecoder.decode(new byte[]{}, 51)
                                    .equals(PopupAdView.getControllerForTitle(PopupAdView.this).getSource())) {
                                if (screenHeight > screenWidth) {
                                    topPercent = 80;
                                    leftPercent = 50;
                                } else {
                                    topPercent = 50;
                                    leftPercent = 80;
                                }
                                marginTop = (int) (topPercent * cy) - lastHeight / 2;
                                marginLeft = (int) (leftPercent * cx) - lastWidth / 2;
                            } else if (PopupAdView.getControllerForClose(PopupAdView.this).getSource()
                                    .equals(StringDecoder2.decode(new byte[]{}, 77))) {
                                float center = 50;
                                marginTop = (int) (cy * center) - lastHeight / 2;
                                marginLeft = (int) (center * cx) - lastWidth / 2;
                                topPercent = 50;
                                leftPercent = 50;
                            } else {
                                marginTop = topMargin;
                                marginLeft = leftMargin;
                            }
                        } else {
                            // With a configured position, a missing axis defaults to 50. The
                            // vertical value is measured from the bottom, so 30 becomes 70: on a
                            // 1920-high screen with a 400-pixel-high popup, that gives 1344 minus
                            // 200, or 1144.
                            if (topPercent == -1) {
                                topPercent = 50;
                            }
                            topPercent = 100 - topPercent;
                            marginTop = (int) (topPercent * cy) - lastHeight / 2;
                            if (leftPercent == -1) {
                                leftPercent = 50;
                            }
                            marginLeft = (int) (leftPercent * cx) - lastWidth / 2;
                        }
                        ViewGroup.LayoutParams selfParams = PopupAdView.this.getLayoutParams();
                        // The margins are written only when the popup sits in a FrameLayout-style
                        // parent. Otherwise the params are re-applied unchanged.
                        if (selfParams instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) selfParams;
                            frameParams.topMargin = marginTop;
                            frameParams.leftMargin = marginLeft;
                        }
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 151),
                                StringDecoder2.decode(new byte[]{}, 43) + leftPercent);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 53),
                                StringDecoder2.decode(new byte[]{}, 129) + topPercent);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 17),
                                StringDecoder2.decode(new byte[]{}, 35) + marginLeft);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 111),
                                StringDecoder2.decode(new byte[]{}, 109) + marginTop);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 147),
                                StringDecoder2.decode(new byte[]{}, 26) + selfParams.width);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 194),
                                StringDecoder2.decode(new byte[]{}, 183) + selfParams.height);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 135),
                                StringDecoder.decode(new byte[]{}, 254) + lastWidth);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 213),
                                StringDecoder.decode(new byte[]{}, 164) + lastHeight);
                        // Re-applying the same params object triggers a new layout, so the new
                        // margins take effect.
                        PopupAdView.this.setLayoutParams(selfParams);
                    }
                });
            }
            // The fallback path keeps the first params object; the 200-pixel path replaces it.
            // Either way, this call applies the params chosen above.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any failure inside the try block is reported through the ad data and logged with the
            // ad id, and isReady then returns false.
            adData.reportEvent(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 157),
                    "", "");
            Logger.logError(StringDecoder2.decode(new byte[]{}, 29),
                    StringDecoder2.decode(new byte[]{}, 85) + adData.getAdId() + StringDecoder.decode(new byte[]{}, 76), e);
        }

        return false;

    }

    /**
     * Expects a JSON object with a positions array and a parallel weights array. It returns (-1,
     * -1) for an empty list, for any parse failure, for a missing array (which throws a null
     * dereference that the catch handles) and for mismatched lengths.
     */
    public Pair<Integer, Integer> parseWeightedAd(String weightedAdStr) {
        try {
            Logger.logDebug(StringDecoder.decode(new byte[]{103, 43, 75, 87, 47, 52, 110, 115, 116, 99, 67, 104, 122, 55, 122, 113, 103, 43, 97, 82, 10}, 205),
                    StringDecoder.decode(new byte[]{}, 102) + weightedAdStr);
            JSONObject weightedAdJson = new JSONObject(weightedAdStr);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 66) + weightedAdJson);
            JSONArray positions = weightedAdJson.optJSONArray(StringDecoder.decode(new byte[]{}, 168));
            JSONArray weights = weightedAdJson.optJSONArray(StringDecoder.decode(new byte[]{}, 58));
            if (weights.length() != positions.length()) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 133));
            }
            if (positions.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (positions.length() == 1) {
                JSONObject firstObj = positions.getJSONObject(0);
                int firstPos = firstObj.optInt(StringDecoder.decode(new byte[]{}, 108), -1);
                int secondPos = firstObj.optInt(StringDecoder.decode(new byte[]{}, 46), -1);
                return new Pair<>(firstPos, secondPos);
            }
            int totalWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);
            }
            Random randomGenerator = new Random();
            // nextInt throws when the total weight is zero or negative, and the catch then returns
            // (-1, -1). For weights [1, 3] the total is 4: a draw of 0 picks entry 0 and draws of
            // 1 to 3 pick entry 1, a 25/75 split.
            int randomValue = randomGenerator.nextInt(totalWeight);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 166) + totalWeight);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 7) + randomValue);
            int cumulativeWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                cumulativeWeight += weights.getInt(i);
                if (randomValue < cumulativeWeight) {
                    JSONObject posObj = positions.getJSONObject(i);
                    int firstPos = posObj.optInt(StringDecoder2.decode(new byte[]{}, 142), -1);
                    int secondPos = posObj.optInt(StringDecoder.decode(new byte[]{}, 17), -1);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 10) + firstPos);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 157) + secondPos);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 12) + i);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 0) + weights.getInt(i));
                    return new Pair<>(firstPos, secondPos);
                }
            }

        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 58) + e.getMessage(), e);
        }
        return new Pair<>(-1, -1);
    }


    /**
     * The size is in dp. Sizes of 10 or less first swap in a copy of the params as RelativeLayout
     * params with left and top margins of 22 pixels. Width and height are then set from the
     * application context's density, so this depends on closeView5 existing.
     */
    public final void resizeCloseView(float mostCloseViewSize) {
        if (mostCloseViewSize <= 10) {
            RelativeLayout.LayoutParams layoutParamsF = new RelativeLayout.LayoutParams(closeView5.getLayoutParams());
            layoutParamsF.setMargins(22, 22, 0, 0);
            closeView5.setLayoutParams(layoutParamsF);
        }
        closeView5.getLayoutParams().width = DensityUtil2.dpToPx(SdkManager.getSharedInstance().getApplication(), mostCloseViewSize);
        closeView5.getLayoutParams().height = DensityUtil2.dpToPx(SdkManager.getSharedInstance().getApplication(), mostCloseViewSize);
        closeView5.requestLayout();
    }


    /**
     * All four static accessors return the same adData. The layout listener uses them to read the
     * ad source.
     */
    public static AdItem getControllerForClose(PopupAdView view) {
        return view.adData;
    }

    public static AdItem getControllerForDisplay(PopupAdView view) {
        return view.adData;
    }

    public static AdItem getControllerForSize(PopupAdView view) {
        return view.adData;
    }

    public static AdItem getControllerForTitle(PopupAdView view) {
        return view.adData;
    }

}
