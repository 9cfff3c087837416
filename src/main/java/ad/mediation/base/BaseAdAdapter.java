/*
 * Base for an ad-network adapter that routes ad requests to one agent object per ad format
 * (banner, interstitial, message, reward video, splash), plus an init agent that gates loading.
 * Each entry point reads the AdItem's ad type, compares it in order against decoded type strings,
 * and forwards the item to the matching agent; an unmatched type is passed to info.reportFail,
 * while a matched type whose agent is null is skipped silently. loadAD defers itself on the UI
 * thread until the init agent is enabled and any configured delay has run out, then hands the item
 * to dispatchAd. Subclasses must supply checkAD and getName, and may override the empty lifecycle
 * and application hooks.
 */
package ad.mediation.base;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import ad.sdk.core.handler.AdEventHandler;
import ad.sdk.core.handler.AdListener;
import ad.sdk.core.handler.AdLoader;
import ad.sdk.core.handler.AdModelBase;
import ad.sdk.core.handler.AdRequestListener;
import ad.sdk.core.handler.AdStateListener;
import ad.core.mediation.nativeview.NativeAdData;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

/**
 * <p>
 * 1、Init adapter and load ad.</br>
 * 2、Open ad and response ad event.</br>
 */
public abstract class BaseAdAdapter {

    /**
     * Set from the overridable getLogTag while the base class is being constructed, so an override
     * runs before the subclass's own field initializers and must not depend on them.
     */
    public String TAG = getLogTag();

    /**
     * Banner ad event.
     */
    public AdRequestListener baseBannerAgent;

    /**
     * Init adapter event.
     */
    public AdLoader baseInitAgent;

    /**
     * Interstitial ad event.
     */
    public ad.sdk.core.handler.AdCallback baseIntersitialAgent;

    /**
     * Message ad event.
     */
    public AdStateListener baseMsgAgent;

    /**
     * Incentive video ad event.
     */
    public AdListener baseRewardVideoAgent;

    /**
     * Open screen ad event.
     */
    public AdEventHandler baseSplashAgent;

    /**
     * Delay in seconds before an ad is loaded.
     */
    private int delayLoadAdTime = 0;

    /**
     * checkAD
     *
     * @param info resource ad info.
     */
    public abstract void checkAD(AdItem info);

    /**
     * ad clear timeout
     *
     * @param info resource ad info.
     */
    public void clearTimeOutAd(AdItem info) {
        // The type is logged before any matching, so unknown types are logged too.
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 80) + info.getAdType());
        String type = info.getAdType();
        AdModelBase agent;
        // Branches are checked in order and the first match wins; several type strings lead to
        // baseMsgAgent, so new types must be added as a new branch or added to an existing one.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 0))
                || type.equals(StringDecoder.decode(new byte[]{}, 205))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 151))) {
            agent = baseBannerAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 110))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 174))) {
            agent = baseSplashAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 15))
                || type.equals(StringDecoder2.decode(new byte[]{}, 159))
                || type.equals(StringDecoder2.decode(new byte[]{}, 47))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 7))) {
            agent = baseRewardVideoAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 171))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 80))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 199))
                || type.equals(StringDecoder2.decode(new byte[]{}, 113))) {
            agent = baseMsgAgent;
        } else {
            // An unrecognised type is reported through the item with an empty first argument and
            // the method returns before any agent is touched.
            info.reportFail("", StringDecoder2.decode(new byte[]{}, 105));
            return;
        }
        // A recognised type whose agent was never set ends here without any report, unlike the
        // unknown-type case above.
        if (agent == null) {
            return;
        }
        // Only the ad id is passed on, so the agent is expected to match a pending timeout by id.
        agent.clearTimeOutAd(info.getAdId());
    }

    /**
     * close ad
     *
     * @param info resource ad info.
     */
    public void closeAD(AdItem info) {
        // Each recognised type is forwarded to one method of its agent; splash is the only one
        // released rather than given the item.
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 169) + info.getAdType());
        String type = info.getAdType();
        if (type.equals(StringDecoder.decode(new byte[]{}, 128))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onError(info);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 216))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onError(info);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 139))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.release();
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 185))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onError(info);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 197))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onStart(info);
            }
        } else {
            // Being the last branch, the report needs no return after it.
            info.reportFail("", StringDecoder2.decode(new byte[]{}, 202));
        }
    }

    /**
     * dispatchTouchEvent
     *
     * @param ev motion event.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
    }

    /**
     * dispatchAd
     *
     * @param adType ad type.
     * @param info   resource ad info.
     */
    private void dispatchAd(String adType, AdItem info) {
        // Reached only from loadAD once its gating has passed; matching is again first-match-wins
        // over decoded type strings, and each branch checks its agent for null.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 225))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onStart(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 153))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onStart(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 49))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onStop(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 93))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.onLoaded(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 178))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onPause(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 145))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onStop(info);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 166))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onComplete(info);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 163))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onStart(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 174))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onError(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 156))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onComplete(info);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 49))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onComplete(info);
            }
        } else {
            // Unknown types are reported here rather than in loadAD, so loadAD itself never
            // rejects a type.
            info.reportFail("", StringDecoder2.decode(new byte[]{}, 99));
        }
    }

    /**
     * Seconds, not milliseconds; a non-zero value makes the next loadAD wait that long once before
     * dispatching.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * getLogTag
     *
     * @return return log tag.
     */
    public String getLogTag() {
        // Returns the base class's simple name rather than the runtime subclass's, so every
        // adapter shares one tag unless it overrides this.
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * getName
     *
     * @return return platform name.
     */
    public abstract String getName();

    /**
     * getNativeAd
     *
     * @param info resource ad info.
     * @return return NativeAdData.
     */
    public NativeAdData getNativeAd(AdItem info) {
        // Default for adapters without native ads; callers must handle null.
        return null;
    }

    /**
     * init
     *
     * @param activity activity.
     */
    public boolean init(Activity activity) {
        // Default reports success without doing any work.
        return true;
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
    }

    /**
     * onResume
     */
    public void onResume() {
    }

    /**
     * onPause
     */
    public void onPause() {
    }

    /**
     * applicationAttachBaseContext
     *
     * @param context     context.
     * @param application application.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    /**
     * applicationOnCreate
     *
     * @param application application.
     */
    public void applicationOnCreate(Application application) {
    }

    /**
     * loadAD
     *
     * @param info resource ad info.
     */
    public void loadAD(final AdItem info) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 47) + info.getAdType());
        final String type = info.getAdType();
        // Defers the load in two cases: the init agent exists but is not yet enabled, or a delay
        // is pending. A missing init agent does not block loading.
        if ((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime != 0) {
            Logger.logInfo(TAG, info.getPrefix() + StringDecoder.decode(new byte[]{}, 112) + info.getAdType());
            // The retry re-enters loadAD, so all gating is evaluated again on each pass.
            ThreadUtils2.runOnUiThreadDelayed(() -> {
                // Cleared before the retry; otherwise delayLoadAdTime would stay non-zero and
                // every pass would defer again.
                delayLoadAdTime = 0;
                loadAD(info);
            },
                    (baseInitAgent != null && !baseInitAgent.enabled) ? 2000L : delayLoadAdTime * 1000);
            return;
        }
        // Reached only when no deferral applies.
        dispatchAd(type, info);
    }

    /**
     * loadAdSource
     *
     * @param source ad source.
     */
    public void loadAdSource(final JsonParams source) {
        // SDK init is requested only when an init agent exists and is not yet enabled; the
        // listener passed here overrides nothing.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.initSdk(source, new AdLoader.Listener() {

            });
        }
    }

    /**
     * loadAndShowAD
     *
     * @param info resource ad info.
     */
    public void loadAndShowAD(AdItem info) {
    }

    /**
     * onBackPressed
     *
     * @return return value.
     */
    public boolean onBackPressed() {
        // Default returns false; adapters that handle the back key override this.
        return false;
    }

    /**
     * openAD
     *
     * @param info resource ad info.
     */
    public void openAD(AdItem info, AdHost listener) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 189) + info.getAdType());
        String type = info.getAdType();
        // Only banner and splash receive the AdHost listener; the other formats get the item
        // alone.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 95))) {
            // Nothing to open for this type.
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 247))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onProgress(info, listener);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 244))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPause(info);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 153))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.onShown(info, listener);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 240))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onStop(info);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 67))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onResume(info);
            }
        } else {
            // Unknown types are reported through the item; recognised types whose agent is null
            // are ignored.
            info.reportFail("", StringDecoder.decode(new byte[]{}, 195));
        }
    }

    /**
     * openSplash
     *
     * @param appId      app
     * @param adId       ad_id
     * @param prefix     prefix
     * @param properties properties
     */
    public void openSplash(String appId, String adId, String prefix,
                           String properties) {
        if (baseSplashAgent != null) {
            // The init agent is handed to the splash agent before the call, so the splash agent
            // works with the same init agent as this adapter.
            baseSplashAgent.loader = baseInitAgent;
            baseSplashAgent.reportError(appId,
                    adId,
                    prefix,
                    properties);
        } else {
            // With no splash agent the request is dropped with only a debug log, and nothing is
            // reported back.
            Logger.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 163));
        }
    }

    /**
     * No range check; a negative value is still non-zero and defers loadAD, with a delay computed
     * as value × 1000.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
