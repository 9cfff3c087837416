package com.vivo.unionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.channel.ChannelRequest;
import com.vivo.unionsdk.client.OfflineSdkImpl;
import com.vivo.unionsdk.client.RemoteSdkProxy;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs through VivoUnionSDK. The start stops at the interface check (hidden names);
 * past it, with the vendor client absent, the dispatcher runs the offline client, as the tests set up.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    private Application app;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the start does past the check when the client app is absent: the offline client serves the calls. */
    private void startOfflineClient() {
        SdkInitializer.getLoader(SdkInitializer.getInstance()).init(new OfflineSdkImpl(), app, "appId",
                new HashMap<String, String>(), new SdkInitCallback() {
                    @Override
                    public void onInitFinished() {
                        events.add("init");
                    }
                }, null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the SDK's web page as the user does; the mode extra is what the page's (hidden) key reads. */
    private static void closeWebPage(String mode) {
        Robolectric.buildActivity(HostActivity.class, new Intent().putExtra("", mode)).setup().destroy();
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/page"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }

    /** A part of the page (an image) that fails leaves the page; the page's own failure shows the error view. */
    @Test
    public void webPageShowsItsErrorOnlyWhenThePageItselfFails() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) layout.getChildAt(0);
        View errorView = layout.getChildAt(1);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "failed"; }
        };
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertEquals(View.GONE, errorView.getVisibility());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        assertEquals(View.VISIBLE, errorView.getVisibility());
    }

    private final VivoAccountCallback accountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String userName, String openId, String authToken) {
            events.add("login");
        }

        @Override
        public void onVivoAccountLogout(int code) {
            events.add("logout");
        }

        @Override
        public void onVivoAccountLoginCancel() {
            events.add("cancel");
        }
    };

    @Test
    public void initWithClientAbsentStopsAtInterfaceCheckAndCallsOnlyWait() {
        assertFalse(VivoUnionSDK.initSdk(app, "appId", new VivoConfigInfo()));
        assertNull(SdkInitializer.getLoadedClient(SdkInitializer.getInstance()));
    }

    @Test
    public void clientChoiceWithoutClientAppIsTheProxyWithTheOfflineFallback() throws Exception {
        ConfigCache.getInstance().init(app);
        final ISdkClient[] chosen = new ISdkClient[1];
        final CountDownLatch ready = new CountDownLatch(1);
        ClientLoader loader = new ClientLoader();
        loader.requestClient(app, new ClientLoader.LoadCallback() {
            @Override
            public void onClientReady(ISdkClient client, int source) {
                chosen[0] = client;
                ready.countDown();
            }
        }, 1);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertTrue(chosen[0] instanceof RemoteSdkProxy);
        assertTrue(loader.getClient() instanceof OfflineSdkImpl);
    }

    /** A request that never reached the server is a request error (-1), not a response error. */
    @Test
    public void unreachableChannelServerIsARequestError() throws Exception {
        SdkInitManager.getInstance().setEnabled(true, 1);
        final int[] code = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        ChannelRequest.requestChannelInfo(app.getPackageName(), "ch", new ChannelInfoManager.ResultCallback() {
            @Override
            public void onResult(int errorCode, String result) {
                code[0] = errorCode;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(-1, code[0]);
    }

    @Test
    public void loginClosedWithoutSigningInAnswersCancel() {
        VivoUnionSDK.registerAccountCallback(activity, accountCallback);
        VivoUnionSDK.login(activity);
        startOfflineClient();
        assertEquals("queued calls run once the client is ready", "[init]", events.toString());

        closeWebPage("0");
        assertEquals("[init, cancel]", events.toString());
    }

    @Test
    public void payAnsweredUnpaidWhenThePayPageCloses() {
        startOfflineClient();
        final List<OrderResultInfo> results = new ArrayList<>();
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("cp-1").setOrderAmount("600")
                .setAppId("appId").build();
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                events.add("pay " + code);
                results.add(info);
            }
        });
        idle();

        closeWebPage("1");
        assertEquals("[init, pay -1]", events.toString());
        assertEquals("cp-1", results.get(0).getCpOrderNumber());
        assertEquals("600", results.get(0).getProductPrice());
    }

    @Test
    public void missedOrdersReachTheHandlerAndAreRemembered() {
        final List<OrderResultInfo> orders = new ArrayList<>();
        com.vivo.sdkplugin.order.MissOrderManager manager = new com.vivo.sdkplugin.order.MissOrderManager(app,
                new com.vivo.unionsdk.open.MissOrderEventHandler() {
                    @Override
                    public void process(List<OrderResultInfo> list) {
                        orders.addAll(list);
                    }
                });
        // the order server's list; its keys are the hidden ones ("")
        manager.handleOrderList("[{\"\":\"T-9\"}]");

        assertEquals("T-9", orders.get(0).getTransNo());
        assertTrue(manager.hasMissOrder(java.util.Arrays.asList("T-9")));
        assertFalse(manager.hasMissOrder(java.util.Arrays.asList("T-1")));
    }

    @Test
    public void realNameQueryWaitsForPrivacyConsent() {
        startOfflineClient();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean realName, int age) {
                events.add("realName " + realName);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("realName failed");
            }
        });
        idle();
        assertEquals("[init]", events.toString());
    }

    @Test
    public void exitConfirmAnswersConfirm() {
        startOfflineClient();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                events.add("exit");
            }

            @Override
            public void onExitCancel() {
                events.add("stay");
            }
        });
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[init, exit]", events.toString());
    }
}
