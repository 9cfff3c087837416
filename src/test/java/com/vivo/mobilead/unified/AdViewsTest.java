package com.vivo.mobilead.unified;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.animation.AdTextView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdBaseView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The SDK's ad views built from an ad model: the ad server's address is hidden, so no ad loads here and the model
// is made from JSON (its keys are hidden strings too, so its fields stay empty).
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    // What VivoNativeAd hands the app: registerView reports the show once the container is drawn and a click on
    // the app's view as the ad's click.
    @Test
    public void nativeAdReportsItsShowAndClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        NativeResponse response = new NativeResponse(activity, new AdInfo(new JSONObject()), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> ads) {
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onAdShow(NativeResponse r) {
                events.add("show");
            }

            @Override
            public void onClick(NativeResponse r) {
                events.add("click");
            }
        });
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        View button = new View(activity);
        container.addView(button, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(container);

        response.registerView(container, button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("show"), events);

        button.performClick();
        assertEquals(Arrays.asList("show", "click"), events);
    }

    // A clickable ad view reports where it was touched, its click area (its S2View marker) and no offsets (-1);
    // it set the ratio twice and left the offsets unset before the mend.
    @Test
    public void clickableViewReportsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickAdBaseView view = new ClickAdBaseView(activity);
        final AdClickInfo[] clicked = new AdClickInfo[1];
        view.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                clicked[0] = clickInfo;
            }
        });
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 12, 34, 0));

        view.performClick();

        assertEquals(12, clicked[0].x);
        assertEquals(34, clicked[0].y);
        assertEquals(2, clicked[0].area);
        assertEquals(-1.0, clicked[0].offsetX, 0);
        assertEquals(-1.0, clicked[0].offsetY, 0);
    }

    // The reward-video page on a template: every element name is hidden, so each lookup finds the one element named
    // "" - here the countdown text. Played time counts on it, the reward comes at the page's 30 s, close ends the page.
    @Test
    public void rewardPageCountsGrantsTheRewardAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vaf = new VafContext(activity);
        NativeText countdown = new NativeText(vaf, new ViewCache());
        countdown.setName("");
        final List<String> events = new ArrayList<>();
        Template template = new Template(activity, countdown);
        RewardVideoView page = new RewardVideoView(activity, new AdContainer(vaf, template), 9);
        page.setRewardVideoAdListener(new Listener(events));
        page.setAdData(new AdInfo(new JSONObject()), null, "", 0, 9);

        page.mediaCallback.onVideoProgress(5000L, 60000L);
        String atFive = countdown.getText().toString();
        page.mediaCallback.onVideoProgress(6000L, 60000L);
        assertEquals(ViewBase.VISIBLE, countdown.getVisibility());
        assertTrue(!atFive.equals(countdown.getText().toString()));
        assertTrue(events.isEmpty());

        page.mediaCallback.onVideoProgress(30000L, 60000L);
        page.mediaCallback.onVideoProgress(31000L, 60000L);
        assertEquals(Collections.singletonList("reward"), events);

        // a tap on the template's main click action (action "") is one click
        NativeText button = new NativeText(vaf, new ViewCache()) {
            {
                mAction = "";
            }
        };
        page.mediaCallback.onVideoPrepared();
        page.process(new EventData(button, button.getNativeView(), template));
        assertEquals(Arrays.asList("reward", "click"), events);

        page.closeAd(false);
        assertEquals(Arrays.asList("reward", "click", "close"), events);
        assertTrue(activity.isFinishing());
    }

    // The image player of an ad without bid info shows for its default 15 s: progress counts towards 15000 ms and
    // the show does not end on the first tick.
    @Test
    public void playerWithoutBidInfoShowsForItsDefaultTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        final List<Long> durations = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        player.setMediaCallback(new MediaCallback() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoCompletion() {
                events.add("completion");
            }

            @Override
            public void onVideoError(int what, int extra, String msg) {
            }

            @Override
            public void onVideoProgress(long position, long duration) {
                durations.add(duration);
            }
        });
        player.bindAd(new AdInfo(new JSONObject()));
        player.startProgressTimer();
        for (int i = 0; i < 10 && durations.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.stopProgressTimer();
        assertTrue(events.isEmpty());
        assertEquals(Long.valueOf(15000L), durations.get(0));
    }

    // A template text that sets no ellipsize attribute is not ellipsized.
    @Test
    public void templateTextWithoutEllipsizeKeepsItsWholeText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTextView label = new AdTextView(new VafContext(activity), new ViewCache());
        label.onParseValueFinished(1f);
        assertNull(((TextView) label.getNativeView()).getEllipsize());
    }

    /** A template page as the engine would build it: a view holding the element tree. */
    private static class Template extends FrameLayout implements IContainer {
        private final ViewBase root;

        Template(Context context, ViewBase root) {
            super(context);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    private static class Listener implements UnifiedVivoRewardVideoAdListener {
        private final List<String> events;

        Listener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public void onVideoError(VivoAdError error) {
        }
    }
}
