/*
 * Routes ad requests from the game to per-format controllers (banner, native, native express,
 * floating icon, splash, interstitial, reward video) by comparing the item's ad type against
 * decoded type strings. Until the ad SDK reports a successful init, requests are held instead of
 * dispatched: one splash request in a field and other requests in a map keyed by position id. The
 * init success callback replays them and then clears them. The singleton's init() must run before
 * any other method, because it creates every controller and registers the lifecycle hooks that
 * forward resume, pause and destroy for the active activity only.
 */
package adsdk.channel.vivo.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.banner.control.FloatIconAdManager;
import ad.banner.control.NativeAdController;
import app.ad.helper.VivoAdInitializer;
import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.mediation.base.JsonParams;
import app.assets.loader.Logger;
import app.boot.init.SdkManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdManager  {
    /**
     * Prefix added to each log message this class writes.
     */
    public static String TAG = StringDecoder2.decodeString(new byte[]{}, 11);
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdManager mInstance;
    private final int RESUME = 1;
    /**
     * All controller fields stay null until init() assigns them, and the routing methods
     * dereference them without null checks.
     */
    private BannerAdController mVivoAgent;
    private NativeAdController mVivoNativeAgent;
    private NativeExpressAdLoader mVivoNativeMAgent;
    private FloatIconAdManager mVivoIconAgent;
    private SplashAdLoader mVivoSplashAgent;
    private RewardVideoAdController mVivoVideoAgent;
    private boolean isFirstSplash = true;
    private InterstitialPlaqueManager mVivoPlaqueAgent;
    /**
     * Splash request waiting for SDK init; only one is kept, so a second openSplash before init
     * completes replaces the first.
     */
    private AdItem splashParam;

    /**
     * Non-splash requests waiting for SDK init, keyed by position id; two requests for the same
     * position id keep only the later one.
     */
    private Map<String,AdItem> adParamMap = new HashMap<>();

    /**
     * Lazy creation with no locking, so the first call is expected to come from a single thread.
     */
    public static AdManager getInstance() {
        if (null == mInstance) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Every controller is asked to drop the item whatever its type, so the caller does not need to
     * know which controller holds it.
     */
    public void clearTimeOutAd(AdItem adItem) {
        mVivoAgent.clearTimeOutAd(adItem);
        mVivoSplashAgent.clearTimeOutAd(adItem);
        mVivoNativeAgent.clearTimeOutAd(adItem);
        mVivoNativeMAgent.clearTimeOutAd(adItem);
        mVivoIconAgent.clearTimeOutAd(adItem);
        mVivoPlaqueAgent.removeFromCache(adItem);
        mVivoVideoAgent.removeAd(adItem);
    }

    /**
     * Types not matched by any branch are ignored without a log or error.
     */
    public void closeAD(AdItem adItem) {
        String adType = adItem.getAdType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 86),TAG + StringDecoder2.decodeString(new byte[]{}, 192) + adType + StringDecoder2.decodeString(new byte[]{}, 202) + adItem.getAdId());
        if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 60))) {
            mVivoAgent.closeBanner(adItem);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 27))
                || adType.equals(StringDecoder2.decodeString(new byte[]{}, 181))) {
            mVivoPlaqueAgent.removeAd(adItem);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 121))) {
            mVivoVideoAgent.finishAd(adItem);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 94))) {
            mVivoIconAgent.closeIconAd(adItem);
        }

    }

    // the game's view makes room for the banner
    public void contentLayoutMoveUp() {
        mVivoAgent.contentLayoutMoveUp();
    }

    /**
     * The event is offered in a fixed order: interstitial overlay, then native express, then
     * banner. The first controller that returns true consumes it, and later controllers never see
     * it.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if(mVivoPlaqueAgent.dispatchOverlayTouch(event)){
            return;
        }
        if(mVivoNativeMAgent.dispatchTouchEvent(event)){
            return;
        }
        if(mVivoAgent.dispatchTouchEvent(event)){
        }
    }

    /**
     * Creates the controllers, hooks the activity lifecycle and registers the init callback. It
     * returns true in every case.
     */
    public boolean init() {
        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new NativeAdController();
        mVivoNativeMAgent = new NativeExpressAdLoader();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialPlaqueManager();
        mVivoVideoAgent = new RewardVideoAdController();
        SdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity SdkManager reports as active drives onResume. Lifecycle events
                // from any other activity are ignored.
                if (SdkManager.getSharedInstance().getActiveActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getActiveActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getActiveActivity() == activity) {
                    onDestroy();
                }
            }
        });
        //SDK初始化成功后加载等待中的广告
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitSuccessCallback() {
            @Override
            public void onSuccess() {
                // The held splash request is replayed before the queued requests.
                if(splashParam != null){
                    // The splash's ad type decides whether it goes to the splash loader or to the
                    // native express loader.
                    if(TextUtils.equals(splashParam.getAdType(),StringDecoder2.decodeString(new byte[]{}, 191))){
                        mVivoSplashAgent.loadSplash(splashParam.getPosId(),splashParam,null);//重新以开屏的模式加载
                    }else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so the splash is replayed only once.
                    splashParam = null;
                }
                // Each queued item goes through loadAD again and is routed by its ad type.
                Iterator<Map.Entry<String, AdItem>> iterator = adParamMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, AdItem> entry = iterator.next();
                    AdItem adItem = entry.getValue();
                    if(adItem != null){
                        loadAD(adItem);
                    }
                }
                // Emptied after the loop, so each queued request is replayed once per init
                // success.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Skips init when the SDK already reports success, so repeated calls are harmless.
     */
    public void initSDK(JsonParams params) {
        //初始化SDK
        if(!VivoAdInitializer.getInstance().isInitSuccess()){
            String vivoAppId = params.getAppId();
            VivoAdInitializer.getInstance().init(AdController.getInstance().getApplication(),vivoAppId);
        }
    }

    public void loadAD(AdItem adItem) {
        if (null == adItem) {
            return;
        }
        // Before init success the item is only queued; the init callback sends it back through
        // this method later.
        if(!VivoAdInitializer.getInstance().isInitSuccess()){
            Log.i(StringDecoder.decodeString(new byte[]{}, 11),TAG + StringDecoder.decodeString(new byte[]{}, 72) + adItem.getAdType());
            //加入待加载队列
            adParamMap.put(adItem.getPosId(),adItem);
            return;
        }

        String adType = adItem.getAdType();
        Log.i(StringDecoder2.decodeString(new byte[]{}, 215),TAG + StringDecoder.decodeString(new byte[]{}, 143) + adType);
        // This type uses no controller; the item prepares and starts itself.
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 162))) {
            adItem.prepareAd();
            adItem.startAd();
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 186))) {
            mVivoAgent.loadBanner(adItem);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 204))
                || adType.equals(StringDecoder2.decodeString(new byte[]{}, 44))
                || adType.equals(StringDecoder2.decodeString(new byte[]{}, 223))) {
            mVivoNativeAgent.loadAD(adItem);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 193))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 190))) {
            mVivoNativeMAgent.loadMsg(adItem);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 163))
                || adType.equals(StringDecoder2.decodeString(new byte[]{}, 231))) {
            mVivoPlaqueAgent.loadAd(adItem);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 54))) {
            mVivoVideoAgent.loadAd(adItem);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 192))) {
            mVivoIconAgent.loadIconAD(adItem);
        }
    }

    /**
     * The result depends only on whether the reward video controller is ready; no other controller
     * is consulted.
     */
    public boolean onBackPressed(){
        return mVivoVideoAgent.isReady();
    }

    /**
     * Only the native and icon controllers receive a destroy call.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pause reaches the video, splash, native and native express controllers; banner, icon and
     * interstitial get no pause.
     */
    public void onPause() {
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 132),TAG + StringDecoder2.decodeString(new byte[]{}, 208));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Resume reaches the same four controllers as onPause.
     */
    public void onResume() {
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 124),TAG + StringDecoder2.decodeString(new byte[]{}, 240));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();

        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * For the splash type this calls loadSplash with the host, instead of a separate show step.
     * Other types ask their controller to show with the host. Unmatched types do nothing.
     */
    public void openAD(AdItem adItem, AdHost host) {
        String adType = adItem.getAdType();

        Log.i(StringDecoder.decodeString(new byte[]{}, 231),TAG + StringDecoder.decodeString(new byte[]{}, 196) + adType + StringDecoder2.decodeString(new byte[]{}, 70) + adItem.getAdId());

        if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 42))) {
            mVivoSplashAgent.loadSplash(adItem.getPosId(), adItem, host);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 250))) {
            mVivoNativeMAgent.openSplash(adItem, host);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 26))) {
            mVivoAgent.openBanner(adItem, host);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 127))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 139))) {
            mVivoPlaqueAgent.showAd(adItem, host);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 22))) {
            mVivoVideoAgent.showAd(adItem, host);
        } else if (adType.equals(StringDecoder2.decodeString(new byte[]{}, 64))) {
            mVivoIconAgent.openIconAd(adItem, host);
        }
    }

    /**
     * Before init success the item is held in splashParam and init is started; the init callback
     * loads it later without a host.
     */
    public void openSplash(AdItem adItem, String vivoAppId) {
        if(!VivoAdInitializer.getInstance().isInitSuccess()){
            //初始化
            splashParam = adItem;
            // A fixed key and value are written onto the item before it is held for replay.
            splashParam.setParam(StringDecoder.decodeString(new byte[]{}, 48),StringDecoder.decodeString(new byte[]{}, 38));
            VivoAdInitializer.getInstance().init(AdController.getInstance().getApplication(),vivoAppId);
        }else {
            // No host is passed, the same as in the replay path.
            mVivoSplashAgent.loadSplash(adItem.getPosId(), adItem, null);
        }

    }

    /**
     * Builds an AdItem from the four arguments plus two fixed entries, then either holds it until
     * init or loads it straight away.
     */
    public void openSplash(String posId, String vivoAppId, String adSize, String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder2.decodeString(new byte[]{}, 197),posId);
        param.put(StringDecoder2.decodeString(new byte[]{}, 254),vivoAppId);
        param.put(StringDecoder.decodeString(new byte[]{}, 115),adSize);
        param.put(StringDecoder2.decodeString(new byte[]{}, 123),type);
        param.put(StringDecoder2.decodeString(new byte[]{}, 61),StringDecoder2.decodeString(new byte[]{}, 198));
        param.put(StringDecoder.decodeString(new byte[]{}, 126),StringDecoder2.decodeString(new byte[]{}, 237));
        AdItem adItem = new AdItem(param);
        if(!VivoAdInitializer.getInstance().isInitSuccess()){
            //初始化
            splashParam = adItem;
            // Returns right after starting init; the init callback later picks the loader from the
            // item's ad type.
            VivoAdInitializer.getInstance().init(AdController.getInstance().getApplication(),vivoAppId);
            return;
        }else {
            // The type argument chooses between the splash loader and the native express loader.
            if(type.equals(StringDecoder.decodeString(new byte[]{}, 150))){
                mVivoSplashAgent.loadSplash(posId, adItem,null);//重新以开屏的模式加载
            }else {
                // Creates the native express loader here if it is still null, so this branch does
                // not depend on init() having assigned it.
                if(mVivoNativeMAgent == null){
                    mVivoNativeMAgent = new NativeExpressAdLoader();
                }
                mVivoNativeMAgent.loadMsg(adItem);
            }
        }

    }
}
