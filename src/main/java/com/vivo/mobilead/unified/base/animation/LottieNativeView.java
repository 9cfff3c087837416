/*
 * Wraps an animation view as a node in a virtual-view layout. The parser feeds attributes through
 * the setAttribute overloads, and onParseValueFinished packs them into an AdInfo2 with a
 * GestureConfig. That step also starts a one-time background download of the animation resource
 * into the cache, and builds a ShakeManager when isDeepLink holds. bind must come after parsing:
 * it loads the cached file, sets looping, installs a touch listener that sorts gestures into
 * slides or taps for the ClickHandler, and for isDownload types attaches a TouchDetector to the
 * given view. Everything reads the shared type, resourceName, material, adModel, shakeManager,
 * touchDetector and clickHandler fields.
 */
package com.vivo.mobilead.unified.base.animation;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdSize;
import com.vivo.ad.model.GestureConfig;
import com.vivo.ad.view.LottieAnimationView;
import com.vivo.ad.view.ShakeAnimationListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.CacheManager;
import com.airbnb.lottie.TextDelegate;
import com.vivo.mobilead.network.DownloadRequest;
import com.vivo.mobilead.network.HttpRequestTask;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.view.TouchDetector;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtil;
import com.vivo.mobilead.util.ThreadHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * The framework measures and draws the LottieAnimationView assigned to __mNative in the
 * constructor, so every visual setting is applied to that view.
 */
public class LottieNativeView extends NativeViewBase {

    /**
     * Stays -1 until an int type attribute arrives; isDeepLink, isDownload, isClickAction and the
     * touch rules in bind all branch on it.
     */
    private int type = -1;
    private String resourceName;
    private long delayMillis = 500;
    private long intervalMillis = 500;
    private float topRadius = 10f;
    private float bottomRadius = 15f;
    /**
     * Held in pixels: the float setter converts from dp, the RP setters from rp, and the PX setter
     * stores the value as given.
     */
    private float spacing = 10f;
    private float offsetY = 5f;
    private float offsetX = 5f;
    private LottieAnimationView animationView;
    /**
     * Makes onParseValueFinished schedule the background download at most once per instance, even
     * if parsing finishes again.
     */
    private boolean hasScheduledLoad;
    /**
     * Rect parsed from the material attribute; bind uses it to limit where a tap counts.
     */
    private AdSize material;
    private TouchDetector touchDetector;
    private AdInfo2 adModel;
    private ShakeManager shakeManager;
    private ClickHandler clickHandler;

    /**
     * Static accessor used by the background runnable and the touch listener to read the current
     * model.
     */
    public static AdInfo2 getAdModel(LottieNativeView model) {
        return model.adModel;
    }

    /**
     * Integer ids of the supported attribute names, resolved once in the constructor; incoming
     * keys are only compared against them for equality.
     */
    private int attrType;
    private int attrResource;
    private int attrDelay;
    private int attrInterval;
    private int attrRadius;
    private int attrOffset;
    private int attrSpacing;
    private int attrMaterial;
    private int attrMargin;
    private int attrPadding;

    public LottieNativeView(VafContext c, ViewCache viewCache) {
        super(c, viewCache);
        animationView = new LottieAnimationView(c.forViewConstruction());
        __mNative = animationView;
        StringLoader loader = c.getStringLoader();

        // Each name is mapped to the id the parser will pass as key, so these fields must be set
        // before any setAttribute call can match.
        attrType = loader.getStringId(StringDecoder2.decodeString(new byte[]{}, 137), false);
        attrResource = loader.getStringId(StringDecoder2.decodeString(new byte[]{}, 94), false);
        attrDelay = loader.getStringId(StringDecoder2.decodeString(new byte[]{}, 19), false);
        attrInterval = loader.getStringId(StringDecoder.decodeString(new byte[]{}, 188), false);
        attrRadius = loader.getStringId(StringDecoder2.decodeString(new byte[]{}, 85), false);
        attrOffset = loader.getStringId(StringDecoder.decodeString(new byte[]{}, 191), false);
        attrSpacing = loader.getStringId(StringDecoder2.decodeString(new byte[]{}, 221), false);
        attrMaterial = loader.getStringId(StringDecoder.decodeString(new byte[]{}, 197), false);
        attrMargin = loader.getStringId(StringDecoder.decodeString(new byte[]{}, 30), false);
        attrPadding = loader.getStringId(StringDecoder.decodeString(new byte[]{}, 62), false);
    }

    public String getResourceName() {
        return resourceName;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // The base class sees each key first; only keys it leaves unhandled reach the checks
        // below.
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            // Radius feeds topRadius (later the end distance) and offset feeds bottomRadius (later
            // the start distance).
            if (key == attrRadius) {
                topRadius = value;
                ret = true;
            } else if (key == attrOffset) {
                bottomRadius = value;
                ret = true;
            } else if (key == attrSpacing){
                spacing = Utils.dp2px(value);
                ret = true;
            }else if (key == attrPadding){
                // Padding becomes offsetX, passed on as press slop; margin becomes offsetY, passed
                // on as touch slop.
                offsetX =  value;
                ret = true;
            }else if (key == attrMargin){
                offsetY =  value;
                ret = true;
            }

        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        // A pixel value for spacing is stored unchanged; other keys are left to the base result.
        boolean ret = super.setPXAttribute(key, value);

        if (!ret) {
            if (key == attrSpacing) {
                spacing = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);

        if (!ret) {
            if (key == attrSpacing) {
                // rp2px converts the relative unit to pixels before storing, as in the int
                // overload below.
                spacing = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);

        if (!ret) {
            if (key == attrSpacing) {
                spacing = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Int values are stored raw: the type code, and the delay and interval that become the
        // minimum show time and interval in milliseconds.
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            if (key == attrType) {
                type = value;
                ret = true;
            } else if (key == attrDelay) {
                delayMillis = value;
                ret = true;
            } else if (key == attrInterval) {
                intervalMillis = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // A string that is an expression is registered with mViewCache so it can be resolved
        // later. A literal string is dropped for every key except the resource, whose literal
        // becomes resourceName.
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            if (key == attrType) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrType, value, 0);
                }
                ret = true;
            } else if (key == attrResource) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrResource, value, 2);
                }else {
                    resourceName = value;
                }
                ret = true;
            } else if (key == attrDelay) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrDelay, value, 0);
                }
                ret = true;
            } else if (key == attrInterval) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrInterval, value, 0);
                }
                ret = true;
            } else if (key == attrRadius) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrRadius, value, 1);
                }
                ret = true;
            }else if (key == attrOffset) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrOffset, value, 1);
                }
                ret = true;
            } 
            else if (key == attrMaterial) {
                // the material bounds are stored but the attribute is still reported as unhandled
                material = loadMaterial(value);
            }else if (key == attrMargin){
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrMargin, value, 1);
                }
                ret = true;
            }else if (key == attrPadding){
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrPadding, value, 1);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        // Runs once all attributes are set; the base call comes first so mScaleFactor is current
        // for the material and gesture config.
        super.onParseValueFinished(scaleFactor);

        // Each call builds a fresh model and replaces adModel, so later parses overwrite earlier
        // values.
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setType(type);
        // The title carries resourceName; the download below and the cache lookup in bind both key
        // on that string.
        adInfo.setTitle(resourceName);
        if (material != null) {
            material.setScale(mScaleFactor);
            adInfo.setSubMaterial(material);
        }

        // Maps the stored fields onto gesture settings: bottomRadius to start distance, topRadius
        // to end distance, spacing to scale X, offsetY to touch slop, offsetX to press slop.
        final GestureConfig config = new GestureConfig();
        config.setRatio(mScaleFactor);
        config.setStartDistance(bottomRadius);
        config.setMinShowTime(delayMillis);
        config.setEndDistance(topRadius);
        config.setIntervalMs(intervalMillis);
        config.setScaleX(spacing);
        config.setTouchSlop(offsetY);
        config.setPressSlop(offsetX);

        adInfo.setShakeConfig(config);
        adModel = adInfo;

        // download the animation file into the cache once, in the background
        if (!hasScheduledLoad) {
            hasScheduledLoad = true;
            ThreadHelper.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adModel when the task runs rather than capturing it, so the task sees
                    // the latest model.
                    AdInfo2 adInfo = LottieNativeView.getAdModel(LottieNativeView.this);
                    if (adInfo == null) return;
                    final String url = adInfo.getTitle();
                    boolean loadToCache = adInfo != null && !TextUtils.isEmpty(url);
                    if (loadToCache) {
                        // Skips the request when the cache already holds an entry for this URL.
                        loadToCache = !CacheManager.getInstance().hasImage(url);
                    }

                    if (loadToCache) {
                        final DownloadRequest request = new DownloadRequest(url, null);
                        HttpRequestTask task = new HttpRequestTask(request);
                        try {
                            // A failed download is swallowed; bind still asks the cache for the
                            // path, whatever came of this request.
                            task.execute();
                        } catch (RequestException e) {
                        }
                    }
                }
            });
        }

        // The view gets the raw type code from the model, the same value as the type field.
        animationView.setType(adInfo.getType());
        if (isDeepLink()) {
            //添加摇一摇
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            // The manager takes its timing and distances from the config; only the end distance
            // uses the scaled getter.
            shakeManager.setMinShowTime(config.getMinShowTime());
            shakeManager.setIntervalMs(config.getIntervalMs());
            shakeManager.setEndDistance(config.getScaledEndDistance());
            shakeManager.setStartDistance(config.getStartDistance());
            shakeManager.setTouchSlop(config.getTouchSlop());
            shakeManager.setPressSlop(config.getPressSlop());
            animationView.setShakeManager(shakeManager);
        }
    }

    private int getType() {
        return type;
    }

    private AdSize loadMaterial(String source) {
        // Parses the attribute string into a rect using the layout context.
        return  VafLayoutUtil.parseRect(mContext, source);
    }
    
    public boolean isDeepLink() {
        // Each of these three checks hands the current type code to a static predicate on AdInfo2;
        // with the default -1 the result depends only on that predicate.
        return AdInfo2.isDownloadType(getType());
    }

    public boolean isDownload() {
        return AdInfo2.isVideoType(getType());
    }

    public boolean isClickAction() {
        return AdInfo2.isCpaType(getType());
    }
    public void setClickHandler(ClickHandler handler) {
        clickHandler = handler;
    }
    
    /**
     * Reports 0 until bind has installed a TouchDetector, which only happens for isDownload types
     * with a non-null view.
     */
    public double getTouchValue() {
        if (touchDetector != null) {
            return touchDetector.getSlideDistance();
        }
        return 0.0f;
    }
    
    /**
     * Does nothing before onParseValueFinished has created a ShakeManager; the return value is 0
     * in every case.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }
    
    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }
    
    public void pause() {
        animationView.pauseAnimation();
    }

    public void stop() {
        animationView.stopAnimation();
    }

    public void resume() {
        animationView.resumeAnimation();
    }

    public static ClickHandler getClickHandler(LottieNativeView model){
        return model.clickHandler;
    }
    public static int getTypeOf(LottieNativeView model){
        return model.getType();
    }

    public static TouchDetector getTouchDetector(LottieNativeView model){
        return model.touchDetector;
    }

    public static AdSize getMaterial(LottieNativeView model){
        return model.material;
    }

    /**
     * Requires onParseValueFinished to have run first, because resourceName, adModel and
     * shakeManager come from it. A null adInfo returns at once and wires nothing.
     */
    public void bind(AdInfo adInfo, ViewBase viewBase) {
        if (adInfo == null) {
            return;
        }
        try {
            // The file path comes from the image cache keyed by resourceName, the same key the
            // background download checks.
            animationView.setAnimationFile( CacheManager.getInstance().getImageCachePath(mContext.forViewConstruction(), resourceName), resourceName);
            // Type 7 plays the animation once; every other type, and a missing model, loops.
            if (adModel != null && adModel.getType() == 7) {
                animationView.loop(false);
            } else {
                animationView.loop(true);
            }

            if (shakeManager != null) {
                // A shake listener is attached only when a ShakeManager exists and receives this
                // node and the current clickHandler.
                shakeManager.setShakeListener(new ShakeAnimationListener(mContext.forViewConstruction(), shakeManager, animationView, null,
                        this, clickHandler, false));
            }
            TextDelegate textDelegate = new TextDelegate(animationView);
            animationView.setTextDelegate(textDelegate);
            // setCacheText(true) is called on the delegate right after the view receives it.
            textDelegate.setCacheText(true);
            animationView.setOnTouchListener(new View.OnTouchListener() {
                // Start coordinates kept across the events of one gesture, so the up event can
                // measure total movement.
                float downX;
                float downY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // For type 5, or type 3 when the source type is not 2, the event is not
                    // consumed and falls through to other handlers.
                    if (LottieNativeView.getTypeOf(LottieNativeView.this) == 5 || (LottieNativeView.getTypeOf(LottieNativeView.this) == 3 && adInfo.getSourceType() != 2))
                        return false;
                    // A down event restarts the detector's path so points from an earlier gesture
                    // are not counted.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (LottieNativeView.getTouchDetector(LottieNativeView.this) != null) {
                            LottieNativeView.getTouchDetector(LottieNativeView.this).reset();
                            LottieNativeView.getTouchDetector(LottieNativeView.this).addTouchPoint(new Pair<>(downX, downY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upDetectorX = event.getRawX();
                        float upDetectorY = event.getRawY();
                        if (LottieNativeView.getTouchDetector(LottieNativeView.this) != null) {
                            LottieNativeView.getTouchDetector(LottieNativeView.this).addTouchPoint(new Pair<>(upDetectorX, upDetectorY));
                        }
                        float dx = upDetectorX - downX;
                        float dy = upDetectorY - downY;
                        // Straight-line distance between down and up in raw screen pixels: a move
                        // of 20 by 15 gives 25, a slide; 10 by 10 gives about 14.1, a tap.
                        double distance = Math.sqrt(Math.pow(dx , 2) + Math.pow(dy , 2));
                        // a move of more than 24px counts as a slide, otherwise as a tap
                        if (distance > 24) {
                            // Slides act only for isDownload types, and only when the detector
                            // rates its own path length as a valid slide. Trigger method 1 is sent
                            // for types 1 and 2, otherwise -1.
                            if (isDownload()) {
                                if (LottieNativeView.getTouchDetector(LottieNativeView.this) != null) {
                                    double touchSlop = LottieNativeView.getTouchDetector(LottieNativeView.this).getSlideDistance();
                                    boolean isSlop = LottieNativeView.getTouchDetector(LottieNativeView.this).isValidSlide(touchSlop);
                                    if (isSlop) {
                                        int triggerMethod = -1;
                                        if (LottieNativeView.getTypeOf(LottieNativeView.this) == 1 || LottieNativeView.getTypeOf(LottieNativeView.this) == 2) {
                                            triggerMethod = 1;
                                        }
                                        if (LottieNativeView.getClickHandler(LottieNativeView.this) != null) {
                                            LottieNativeView.getClickHandler(LottieNativeView.this).onInteractionClick(LottieNativeView.this, isAutoDL(), VafLayoutUtil.getActionString(LottieNativeView.this), triggerMethod, touchSlop, (int)event.getRawX(), (int)event.getRawY(), (int)event.getX(), (int)event.getY());
                                        }
                                    }
                                }
                            } else {
                                // Slides on other types are consumed without any callback.
                                return true;
                            }
                        } else {
                            // Taps act only for isClickAction types; other taps are consumed
                            // silently.
                            if (!isClickAction()) {
                                return true;
                            }
                            if (LottieNativeView.getMaterial(LottieNativeView.this) != null) {
                                float x = event.getX();
                                float hh = event.getY();
                                // The material's width and height act as a left and top offset,
                                // and maxWidth and maxHeight as the size from there. With width
                                // 10, maxWidth 100 and measured width 80, x 5 and x 90 are
                                // rejected and x 50 is accepted.
                                if (hh < LottieNativeView.getMaterial(LottieNativeView.this).getHeight()
                                        || hh > LottieNativeView.this.getComMeasuredHeight()
                                        || hh > LottieNativeView.getMaterial(LottieNativeView.this).getMaxHeight() + LottieNativeView.getMaterial(LottieNativeView.this).getHeight()
                                        || x < LottieNativeView.getMaterial(LottieNativeView.this).getWidth()
                                        || x > LottieNativeView.this.getComMeasuredWidth()
                                        || x > LottieNativeView.getMaterial(LottieNativeView.this).getMaxWidth() + LottieNativeView.getMaterial(LottieNativeView.this).getWidth()) {
                                    return true;
                                }
                            }
                            if (LottieNativeView.getClickHandler(LottieNativeView.this) != null) {
                                LottieNativeView.getClickHandler(LottieNativeView.this).onViewClick(LottieNativeView.this, isAutoDL(), VafLayoutUtil.getActionString(LottieNativeView.this), (int)event.getRawX(), (int)event.getRawY(), (int)event.getX(), (int)event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move events only extend the detector's path; the slide decision waits
                        // for the up event.
                        float moveDetectorX = event.getRawX();
                        float moveDetectorY = event.getRawY();
                        if (LottieNativeView.getTouchDetector(LottieNativeView.this) != null) {
                            LottieNativeView.getTouchDetector(LottieNativeView.this).addTouchPoint(new Pair<>(moveDetectorX, moveDetectorY));
                        }
                    }
                    // Every event that reaches here is consumed, so the view keeps receiving the
                    // rest of the gesture.
                    return true;
                }
            });

            // For isDownload types the detector listens on the other view's native view, with a
            // threshold of spacing times the scale factor: spacing 10 at scale 2 gives 20.
            if (isDownload()) {
                if (viewBase != null) {
                    View vv = viewBase.getNativeView();
                    TouchDetector detector = new TouchDetector(this, vv, adInfo);
                    detector.setAutoDL(isAutoDL());
                    detector.setActionString(VafLayoutUtil.getActionString(this));
                    detector.setType(getType());
                    if (adModel != null) {
                        GestureConfig shakeConfig = adModel.getShakeConfig();
                        if (shakeConfig != null) {
                            detector.setSlideThreshold(shakeConfig.getScaleX() * mScaleFactor);
                        }
                    }
                    if (vv != null) {
                        vv.setOnTouchListener(detector);
                    }
                    detector.setClickHandler(clickHandler);
                    // Stored so getTouchValue and the animation view's own listener share this
                    // same detector.
                    touchDetector = detector;
                } else {
                    // Without a view to attach to, this node is given visibility 2 instead.
                    setVisibility(2);
                }
            }
            if (!isDownload()) {
                if (viewBase != null) {
                    // Any type that is not isDownload gives the companion view visibility 2.
                    viewBase.setVisibility(2);
                }
            }
            // Reached only when every step above succeeded; an exception skips it.
            adInfo.setSkipEnabled(true);
        } catch (Exception ignored) {
            // Any exception while binding gives visibility 2 to both the companion view and this
            // node.
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * Factory the framework calls to create one instance of this node per element.
     */
    public static class ViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache viewCache) {
            return new LottieNativeView(c, viewCache);
        }
    }
}
