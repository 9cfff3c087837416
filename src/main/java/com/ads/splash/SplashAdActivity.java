/*
 * Displays a native ad for the request id carried by the launching intent, with a 15-second
 * countdown before a close image is shown. onCreate looks the ad data up by that id, wraps it in a
 * card view and registers a host whose callback places the ad view and its info layout into their
 * containers. startCountdown then runs the timer and wires the close image. Clicking that image
 * closes the card, shows the ad parameter registered under the same id, and finishes.
 */
package com.ads.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jh.mhyymj.vivo.R;
import com.ixletro.CircleCountdownView;

import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.NativeAdProxy;
import ad.core.mediation.nativeview.NativeAdData;
import ad.nativeview2.NativeAdCardView;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import util.strings.StringDecoder;

public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();
    public LinearLayout adContainer;
    public NativeAdCardView adLoader;
    public NativeAdData adData;
    public ImageView fallbackImage;
    public LinearLayout fallbackContainer;

    public CircleCountdownView countdownView;
    /**
     * Shared key for both the proxy data lookup and the controller lookup on close; -1 means the
     * intent carried none.
     */
    public int requestId;

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 246));
        setContentView(R.layout.zsm);
        this.requestId = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 249), -1);
        // With no id there is nothing to look up, so the screen finishes before any view or ad
        // object is created.
        if (this.requestId == -1) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 64));
            finish();
            return;
        }
        adData = (NativeAdData) NativeAdProxy.getInstance().getNativeData(this.requestId);
        adLoader = new NativeAdCardView(this, adData);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        fallbackContainer = (LinearLayout) findViewById(R.id.yqk);
        countdownView = (CircleCountdownView) findViewById(R.id.k2l);
        fallbackImage = (ImageView) findViewById(R.id.gsg);
        adLoader.onAdLoaded(new AdHost() {
            @Override
            public void addADView(View adView, String position) {
                // The ad view keeps its own layout params when it has them, otherwise it fills the
                // container; both containers are cleared first, so a repeated callback replaces
                // views instead of stacking them.
                ViewGroup.LayoutParams ad_layout_params = adView.getLayoutParams();
                adView.setLayoutParams(ad_layout_params != null ? ad_layout_params : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adLoader.getInfoLayout());
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });
        this.startCountdown();
    }

    public final void startCountdown() {
        // After 15000 ms the close image becomes visible and the countdown hides, so the two
        // timers share the same 15-second length.
        ThreadUtils2.postDelayed(new Runnable() {

            @Override
            public void run() {
                fallbackImage.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15000);
        countdownView.setVisibility(View.VISIBLE);
        // Setting and starting the countdown is queued on the view itself, so it runs from the
        // view's message queue rather than inline here.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTotalMillis(15000);
                countdownView.startCountdown(15000);
            }
        });
        fallbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // adLoader is set to null after the first handled click, so later clicks do
                    // nothing; if closing or showing throws, the screen still finishes.
                    if (adLoader != null) {
                        adLoader.onAdClose();
                        AdController.getInstance().getAdParamById(requestId).show();
                        adLoader = null;
                        finish();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    finish();
                }

            }
        });
    }
}
