package adsdk.channel.vivo.agent;

import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvebex.DorveBexActivity;
import com.jh.mhyymj.vivo.R;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.ad2.AdWebView2;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.util.VivoAdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import ad.banner.control.AdLoadListener;
import ad.banner.control.FloatIconAdManager;
import ad.banner.control.NativeAdController;
import ad.banner.control.NativeRegisterCallback;
import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.NativeAdView;
import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import ad.mediation.base.JsonParams;
import app.ad.helper.VivoAdInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The vivo channel from the game's calls through the agent and its loaders to the ad SDK, and back to the game (the
// UnityPlayer stand-in prints each message). The ad server's address is hidden, so every load fails; where an ad must
// be shown, the test gives the loaded SDK ad a model built from JSON (its keys are hidden too: its fields stay empty).
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void start() {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
        ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager() reads the first volume
        // the ad source arrives (its app id is read under a hidden key): the adapter starts the SDK
        JsonParams source = new JsonParams();
        source.parseValues("{\"\":\"media-1\"}");
        AdController.getInstance().getAdapter().loadAdSource(source);
    }

    @After
    public void stop() {
        System.setOut(stdout);
        controller.pause().stop().destroy();
    }

    private static AdItem position(String name, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_NAME, name);
        params.put(AdItem.KEY_TYPE, type);
        params.put("", "x"); // NativeAdController skips a position whose (hidden) key holds ""
        return AdController.getInstance().addAdParam(new AdItem(params));
    }

    private int count(String text) {
        return out.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private void await(String text) throws Exception {
        for (int i = 0; i < 250 && count(text) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, 1, count(text));
    }

    @Test
    public void theStartHandsTheAdSourceToTheChannelWhichStartsTheSdk() {
        assertTrue(AdController.getInstance().getAdapter() instanceof VivoAdapter);
        assertTrue(AdController.getInstance().getAdapter().baseInitAgent.enabled);
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        assertEquals("media-1", VivoAdManager.getInstance().getInitParams().getMediaId());
    }

    // An opened ad of each type loads through its loader and the SDK's request path; the failure reaches the game
    // as onAdStart(false, pos) (the message is "false" + pos: the separator is hidden). The agent's type switch
    // compares with hidden names, so only the type "" goes the whole way from the game call (to the splash loader).
    @Test
    public void eachAdTypeLoadsThroughTheSdkAndTheFailureReachesTheGame() throws Exception {
        position("open", "");
        activity.openAd("open");
        await("(falseopen)");

        Map<String, Consumer<AdItem>> loads = new LinkedHashMap<>();
        loads.put("banner", new BannerAdController()::loadBanner);
        loads.put("express", new NativeExpressAdLoader()::loadMsg);
        loads.put("plaque", new InterstitialPlaqueManager()::loadAd);
        loads.put("video", new RewardVideoAdController()::loadAd);
        loads.put("icon", new FloatIconAdManager()::loadIconAD);
        loads.put("native", new NativeAdController()::loadNativeAD);
        for (Map.Entry<String, Consumer<AdItem>> load : loads.entrySet()) {
            AdItem item = position(load.getKey(), load.getKey());
            activity.openAd(load.getKey());
            load.getValue().accept(item);
            await("(false" + load.getKey() + ")");
        }
    }

    // With the SDK started, a splash opened with its position loads through the splash loader; its failure reaches
    // the game.
    @Test
    public void aSplashOpenedAfterTheSdkStartedLoads() throws Exception {
        AdItem item = position("start", "start");
        activity.openAd("start");
        AdManager.getInstance().openSplash(item, "media-1");
        await("(falsestart)");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // An icon that became ready and opened, then failed, is closed: the next icon loads (its failure reaches the game)
    // instead of waiting behind it.
    @Test
    public void anIconThatFailsAfterItOpenedLetsTheNextIconLoad() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdItem first = position("icon1", "icon1");
        first.setParam("", "1"); // the icon's size and place (hidden keys)
        icons.loadIconAD(first);
        UnifiedVivoFloatIconAdListener listener = (UnifiedVivoFloatIconAdListener)
                field(((SparseArray<?>) field(icons, "iconAdArray")).get(first.getId()), "listener");
        listener.onAdReady();
        icons.openIconAd(first, AdController.getInstance().createDefaultHost(first));
        listener.onAdFailed(new VivoAdError(1, "shown"));

        AdItem second = position("icon2", "icon2");
        activity.openAd("icon2");
        icons.loadIconAD(second);
        await("(falseicon2)");
    }

    // A native video ad registered in a layout without a parent whose first view is a plain text view: the layout
    // pass that reads the first view's class goes through.
    @Test
    public void aNativeVideoAdRegistersInALayoutWhoseFirstViewIsPlain() {
        AdItem item = position("nv", "nv");
        NativeAdData data = new NativeAdData(activity, item);
        data.renderType = ""; // the video render type (hidden)
        data.mediaView = new NativeVideoView(activity);
        data.data = new NativeResponse(activity, new AdInfo(new JSONObject()), null);
        FrameLayout layout = new FrameLayout(activity);
        TextView apply = new TextView(activity);
        apply.setId(R.id.ctk);
        layout.addView(apply);
        layout.addView(data.mediaView);
        new NativeRegisterCallback(new AdLoadListener(new NativeAdController(), item), data)
                .registerAd(new NativeAdView(new NativeAdView.Builder(layout)), new ArrayList<>(), null);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
    }

    // The reward page plays the loaded ad (a model here); the game opened it.
    private RewardVideoActivity showReward(String name) {
        AdItem item = position(name, name);
        RewardVideoAdController rewards = new RewardVideoAdController();
        rewards.loadAd(item);
        rewards.rewardAds.get(item.getAdId()).adInfo = new AdInfo(new JSONObject());
        assertTrue(rewards.isReady());
        rewards.showAd(item, AdController.getInstance().createDefaultHost(item));
        Intent started = shadowOf(activity).getNextStartedActivity();
        RewardVideoActivity page = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        page.page.mediaCallback.onVideoStart();
        return page;
    }

    // The reward is earned at 30 s: closing the page then tells the game its success (AdResultCall, level 0); a page
    // closed before tells it a failure (level 1).
    @Test
    public void theRewardReachesTheGameWhenThePageCloses() throws Exception {
        RewardVideoActivity page = showReward("reward");
        page.page.mediaCallback.onVideoProgress(30000L, 60000L);
        page.page.mediaCallback.onVideoProgress(31000L, 60000L);
        page.page.closeAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(out.toString().contains("TaskRecord{id=reward,"));
        assertTrue(out.toString().contains("type=reward, level=0, pages=3"));

        showReward("early").page.closeAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.toString().contains("type=early, level=1, pages=3"));
    }

    // An opened banner is drawn from its ad model as the SDK's H5 ad view in the banner container; the game hears
    // that it shows (onAdStart(true, pos)) and, when the game closes it, its result.
    @Test
    public void anOpenedBannerIsDrawnFromItsModel() throws Exception {
        AdItem item = position("bar", "bar");
        BannerAdController banners = new BannerAdController();
        banners.loadBanner(item);
        banners.bannerAds.get(item.getAdId()).adInfo = new AdInfo(new JSONObject());
        activity.openAd("bar");
        banners.openBanner(item, AdController.getInstance().createDefaultHost(item));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdController.getInstance().findContainerByName("bar").getChildAt(0) instanceof AdWebView2);
        assertEquals(1, count("(truebar)"));
        banners.closeBanner(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AdController.getInstance().findContainerByName("bar").getChildCount());
        assertTrue(out.toString().contains("TaskRecord{id=bar"));
    }
}
