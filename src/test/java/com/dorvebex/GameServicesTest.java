/*
 * Drives DorveBexActivity under Robolectric and checks the answers that come back from pay orders,
 * analytics events, the heartbeat and social logins. Before each test a fresh activity is set up
 * and the test registers itself on the default EventBus, so onResult gathers the events with code
 * 11 into results in the order they are posted. Pay answers are posted rather than returned, so
 * the tests idle the main looper before they read results. Some shared singletons are put back
 * after use: the SdkManager remote config, the MmkvStore slot and the AnalyticsManager plugin
 * list.
 */
package com.dorvebex;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.platform.social.SocialPlatform;
import com.sdk.social.SocialManager;
import com.talmetec.AnalyticsManager;
import com.talmetec.umeng.UmengAnalyticsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.analytics.HeartbeatTimer;
import app.assets.loader.MmkvStore;
import app.boot.init.SdkManager;
import app.event.bridge.EventArgs;
import app.root.api.ResultListener;
import app.root.api.SocialResult;
import app.splash.promo.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The game-side services as the game reaches them: calls on DorveBexActivity go through AdManager to the pay,
// analytics and social parts that MainApplication started; results come back as EventArgs (then UnitySendMessage).
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Kept so stop() can take the same activity through pause, stop and destroy once each test
     * ends.
     */
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;
    /**
     * A new list for each test instance, filled only by onResult; index 0 is the first answer
     * posted.
     */
    private final List<EventArgs> results = new ArrayList<>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
        // Registration comes after setup(), so events posted while the activity starts are not
        // collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // The remote config sits on the SdkManager singleton, which outlives this test; null
        // clears what the quota test set, so later tests order without it.
        SdkManager.getSharedInstance().setRemoteConfig(null);
        // Lifecycle steps run in the platform's order; the activity was resumed by setup().
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onResult(EventArgs args) {
        // Events with any other code pass through without being recorded.
        if (args.getCode() == 11) {
            results.add(args);
        }
    }

    @Test
    public void anOrderIsAnsweredUnpaidAndReportedToTheGame() {
        // Traced through the asserts below, the answer's args are status, amount as text ("600"),
        // the game data unchanged, and then the order id.
        activity.orderPay("order-1", 600, "game-data");
        // Runs the work that orderPay posted to the main thread; without this step results would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        Object[] args = results.get(0).getArgs();
        assertEquals("-2", args[0]); // the pay channel could not pay: unpaid
        assertEquals("600", args[1]);
        assertEquals("game-data", args[2]);
        assertEquals("order-1", args[3]);
    }

    // level 8..15: at most 50 yuan an order and 200 a month; a blocked order shows the tip and ends unpaid (-4)
    // before it reaches the pay channel
    @Test
    public void theMonthlyQuotaBlocksAnOrderAboveTheLevelsLimit() {
        RemoteConfig config = new RemoteConfig();
        config.source = "{\"\":\"on\"}";
        SdkManager.getSharedInstance().setRemoteConfig(config);
        MmkvStore.putString("", "12"); // the store outlives the test: its one slot is emptied again below
        try {
            // 6000 is above the level's limit, so this order is stopped with the tip dialog and
            // never reaches the pay channel.
            activity.orderPay("big", 6000, "");
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(ShadowDialog.getLatestDialog());
            // 3000 passes the quota check and goes on to the pay channel, which answers -2 as in
            // the first test.
            activity.orderPay("small", 3000, "");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // In finally, so the slot is emptied even when an assert or order above throws.
            MmkvStore.putString("", "");
        }
        // Answers keep the order of the calls: index 0 is the blocked 6000 order, index 1 the 3000
        // one.
        assertEquals("-4", results.get(0).getArgs()[0]);
        assertEquals("-2", results.get(1).getArgs()[0]);
    }

    // The second event is queued while the plugins handle the first: the worker must not sleep past it.
    @Test
    public void trackedEventsReachTheAnalyticsAdapters() throws Exception {
        // A blocking queue lets the test thread wait, with a timeout, for the analytics worker
        // thread.
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Records the event id joined with parameter k, then holds the worker for 300 ms, so the
        // second event arrives while the first is still being handled.
        UmengAnalyticsAdapter adapter = new UmengAnalyticsAdapter() {
            @Override
            public void event(Context context, String eventId, HashMap<String, String> parameters) {
                received.add(eventId + parameters.get("k"));
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        // The plugin list is private, so reflection is the only way to add the recording adapter
        // to the running AnalyticsManager.
        Field plugins = AnalyticsManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((List<Object>) plugins.get(AnalyticsManager.getInstance())).add(adapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "1");
        activity.TJCustomEvent("first", params);
        // poll waits up to 3 s and returns null on timeout, which makes the assert fail instead of
        // hanging the test.
        assertEquals("first1", received.poll(3, TimeUnit.SECONDS));
        // The first event was already received, so changing k now cannot alter it; "second2"
        // proves the second call carried the new value.
        params.put("k", "2");
        activity.TJCustomEvent("second", params);
        assertEquals("second2", received.poll(3, TimeUnit.SECONDS));
        ((List<Object>) plugins.get(AnalyticsManager.getInstance())).remove(adapter);
    }

    /** The analytics heartbeat, stopped, starts again (stop had dropped its timer). */
    @Test
    public void theHeartbeatStartsAgainAfterAStop() {
        // A process-wide singleton; the test passes if stop, start, stop runs without throwing,
        // and it leaves the heartbeat stopped.
        HeartbeatTimer heartbeat = HeartbeatTimer.getInstance();
        heartbeat.stop();
        heartbeat.start();
        heartbeat.stop();
    }

    @Test
    public void aSocialLoginGoesToThePlatformOfItsType() {
        final List<Integer> logins = new ArrayList<>();
        // Two platforms of types 3 and 4 share one list, so a login routed to the wrong type would
        // show up there.
        SocialManager.getAgents(SocialManager.getInstance()).add(new TestPlatform(3, logins));
        SocialManager.getAgents(SocialManager.getInstance()).add(new TestPlatform(4, logins));
        // Only the type-4 platform should log in; the entry 4 in logins shows it was chosen by
        // getType().
        SocialManager.getInstance().login(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins.size());
        assertEquals(4, (int) logins.get(0));
        // No platform of type 5 is registered, so the lookup gives null.
        assertNull(SocialManager.getInstance().getAgent(5));
    }

    /**
     * A platform that always reports itself supported and ready, records its type on login and
     * answers at once; the other calls do nothing or give null.
     */
    private static final class TestPlatform extends SocialPlatform {
        private final int type;
        private final List<Integer> logins;

        TestPlatform(int type, List<Integer> logins) {
            this.type = type;
            this.logins = logins;
        }

        public int getType() { return type; }
        public boolean isSupport() { return true; }
        public boolean isInited() { return true; }
        public boolean isLogined() { return false; }
        public void login(ResultListener listener) {
            logins.add(type);
            // The listener is called synchronously, before login returns, with code 0 and "ok".
            listener.onResult(new SocialResult(0, "ok"));
        }
        public void logout() { }
        public SocialResult getLoginResult() { return null; }
        public SocialResult getUserInfo() { return null; }
        public void updateUserInfo(ResultListener listener) { }
        public void updateUserInfo(ResultListener listener, int i) { }
        public void share(HashMap<String, String> info, ResultListener listener) { }
        public void askPeopleForSomething(int i, String[] names, String title, String text, ResultListener l) { }
        public void onActivityResult(android.app.Activity a, int request, int result, Intent data) { }
    }
}
