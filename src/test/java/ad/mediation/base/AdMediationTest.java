/*
 * Runs the game's ad calls against the real ad hub under Robolectric and checks the results by
 * reading what is printed to System.out. Each test registers its positions through position(),
 * which puts an AdItem into the AdController singleton, and native content is handed to an item
 * directly with onNativeDataLoaded. Messages to the game are posted to the main looper, so tests
 * idle that looper before counting printed text. Setup redirects output before the activity is
 * built, and teardown restores it before the activity is torn down.
 */
package ad.mediation.base;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.splash.SplashAdActivity;
import com.dorvebex.DorveBexActivity;
import com.ixletro.CircleCountdownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.core.mediation.nativeview.NativeAdData;
import ad.nativeview2.NativeTemplateView;
import ad.sdk.core.handler.AdStateListener;
import ads.reward.SdkBridge;
import app.ads.AdScheduler;
import app.injector.ComponentRegistry;
import app.event.bridge.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's ad calls through DorveBexActivity and AdManager to the mediation hub, and the results back to the game
// (the UnityPlayer stand-in prints each message). No ad loads from the SDK here (the ad server's address is hidden), so
// native data is handed in as an SDK load would hand it (AdItem.showAd).
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    /**
     * Built through setup() in start(), so the activity has already passed create, start and
     * resume when each test begins.
     */
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;
    /**
     * Collects every printed line; count() searches this buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void start() {
        // The original stream is kept so that stop() can put it back.
        stdout = System.out;
        // The redirect comes before the activity is built, so output printed while it starts is
        // captured too.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Output is restored before the activity is torn down, so an exception during destroy
        // still leaves System.out as it was.
        System.setOut(stdout);
        controller.pause().stop().destroy();
    }

    /**
     * Registers a position under the given name and type, and returns the item that addAdParam
     * gives back, so later calls act on the registered item.
     */
    private static AdItem position(String name, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_NAME, name);
        params.put(AdItem.KEY_TYPE, type);
        return AdController.getInstance().addAdParam(new AdItem(params));
    }

    /**
     * Only a title and a plain View as media are set; every other field keeps its default.
     */
    private static NativeAdData nativeData(AdItem item) {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdData data = new NativeAdData(app, item);
        data.setTitle("title");
        data.setMediaView(new View(app));
        return data;
    }

    private int count(String text) {
        // Pattern.quote is needed because the searched texts contain parentheses. The limit -1
        // keeps trailing empty pieces, so n matches always give n + 1 pieces: "a(x)b(x)" split on
        // "(x)" gives ["a", "b", ""], which counts 2.
        return out.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void positionValuesAreLookedUpByName() {
        position("lookup", "plaque");
        assertEquals("plaque", AdManager.getInstance().getAdPositionParam("lookup", AdItem.KEY_TYPE));
        // An unknown name answers the empty string, not null.
        assertEquals("", AdManager.getInstance().getAdPositionParam("missing", AdItem.KEY_TYPE));
        assertTrue(activity.isAdTypeExist("plaque"));
    }

    @Test
    public void anUnknownPositionAnswersTheGameNotStarted() {
        activity.openAd("nowhere");
        // Runs the posted message to the game so that it is printed before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // onAdStart(false, pos): the message is "false" + pos (the separator is a hidden string)
        assertEquals(1, count("(falsenowhere)"));
        assertFalse(activity.isAdReady("nowhere"));
    }

    @Test
    public void splashActivityShowsTheStoredNativeDataAndItsEventsReachTheGame() {
        AdItem item = position("splash", "splash");
        NativeAdData data = nativeData(item);
        // Once the data is stored, isAdReady reports the position as ready with no load from the
        // SDK.
        item.onNativeDataLoaded(data);
        assertTrue(activity.isAdReady("splash"));
        // SplashAdActivity reads the ad id from this extra and looks up the stored data by it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class).putExtra("", item.getAdId());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertSame(data, splash.adData);
        // The loader view fills the ad container, and its info layout fills the fallback
        // container.
        assertSame(splash.adLoader, splash.adContainer.getChildAt(0));
        assertSame(splash.adLoader.getInfoLayout(), splash.fallbackContainer.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("(splash)")); // msgAdResult

        item.reportClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click adds a second "(splash)" message, so the count goes from 1 to 2.
        assertEquals(2, count("(splash)")); // AdClickedCall

        splash.fallbackImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful result shows up in the printed task record with level 0.
        assertTrue(out.toString().contains("TaskRecord{id=splash")); // AdResultCall, success
        assertTrue(out.toString().contains("level=0, pages=3"));
        assertTrue(splash.isFinishing());
    }

    // The fallback's show fails (the position is not in the hub): the splash still closes, as back is disabled there.
    @Test
    public void splashActivityClosesWhenTheShowAfterTheFallbackClickFails() {
        // The item never passes through addAdParam, so the hub does not know it, and its id is set
        // by hand.
        AdItem item = new AdItem(new HashMap<String, String>());
        item.id = 1000;
        item.onNativeDataLoaded(nativeData(item));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class).putExtra("", item.getAdId());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        splash.fallbackImage.performClick();
        // No looper idle comes before this check, so the close happens within the click itself.
        assertTrue(splash.isFinishing());
    }

    // The splash's countdown view runs for the time that remains: 4 s of 5 end after 4 s, not after the 1 s gone by.
    @Test
    public void theCountdownRunsForTheTimeThatRemains() {
        CircleCountdownView view = new CircleCountdownView(activity);
        view.setTotalMillis(5000);
        final boolean[] finished = {false};
        view.setListener(new CircleCountdownView.CountdownListener() {
            public void onStart() {
            }

            public void onFinish2() {
                finished[0] = true;
            }
        });
        // 4000 of the 5000 total remain. A run based on the 1000 ms already gone would end before
        // the check at 2000 ms, and a full 5000 ms run would not end by 4500 ms, so this passes
        // only for the remaining 4000.
        view.startCountdown(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(finished[0]);
    }

    // The template view widens the default host's container (MATCH_PARENT) for its banner; its close gives the
    // container that width back.
    @Test
    public void templateViewGivesItsContainerItsWidthBackOnClose() {
        // A default host with a view under the name "" gives a container that
        // findContainerByName("") can return.
        AdController.getInstance().createDefaultHost(null).addADView(new View(activity), "");
        ViewGroup container = AdController.getInstance().findContainerByName("");
        NativeTemplateView view = new NativeTemplateView(activity, nativeData(position("template", "native")));
        assertTrue(view.isReady());
        // Building the template view sets the container to a positive pixel width in place of
        // MATCH_PARENT (-1).
        assertTrue(container.getLayoutParams().width > 0);
        view.onAdClose();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
    }

    @Test
    public void theStartRunsTheAdInit() {
        // The activity setup alone ran the ad init, which left an SdkBridge with its manager as
        // the ad strategy.
        assertTrue(ComponentRegistry.adStrategy instanceof SdkBridge);
        assertNotNull(((SdkBridge) ComponentRegistry.adStrategy).manager);
    }

    // A channel adapter: a start delay holds the load back once, then it goes to the agent; a load still
    // waiting when the game window regains focus is cleared through the agent.
    @Test
    public void theAdapterLoadsAfterItsDelayAndClearsTimedOutLoads() {
        final List<String> calls = new ArrayList<>();
        BaseAdAdapter adapter = new BaseAdAdapter() {
            @Override
            public void checkAD(AdItem info) {
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        // The agent records every load and clear, so the test can check both their order and their
        // count.
        adapter.baseMsgAgent = new AdStateListener() {
            public void onStart(AdItem item) { calls.add("load " + item.getAdName()); }
            public void onPause(AdItem item) { }
            public void onStop(AdItem item) { }
            public void onComplete(AdItem item) { }
            public void onError(AdItem item) { }
            @Override
            public void clearTimeOutAd(int id) { calls.add("clear " + id); }
        };
        // With a delay of 3, the load stays held until three seconds of looper time have passed.
        adapter.setDelayLoadAdTime(3);
        AdController.getInstance().setAdapter(adapter);
        try {
            AdItem item = position("delayed", "");
            AdController.getInstance().loadAd(item);
            // Right after loadAd nothing has reached the agent, because the delay holds the load
            // back.
            assertTrue(calls.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Collections.singletonList("load delayed"), calls);

            // A poll while the load is still pending clears it through the agent by its ad id.
            AdScheduler.obtain().pollAdTimeout();
            assertTrue(calls.contains("clear " + item.getAdId()));
        } finally {
            // The singleton's adapter is reset even when an assertion fails, so later tests do not
            // reach this adapter.
            AdController.getInstance().setAdapter(null);
        }
    }
}
