/*
 * Tests drive the SDK's public entry points and several internal parts under Robolectric, mostly
 * on the main looper. Most flows record their callbacks as short tags in the shared events list,
 * and the assertions compare the list's text, so both the order and the count of callbacks matter.
 * startOfflineClient gives the initializer's loader an OfflineSdkImpl directly, then idle() drains
 * the main looper so that posted callbacks and queued SDK calls run before anything is checked.
 * The web page tests reach HostActivity's WebView through the first child of the content view:
 * child 0 of that layout is the WebView and child 1 is the error view.
 */
package com.vivo.unionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel2.BasePluginConnector;
import com.vivo.unionsdk.channel2.PluginServiceConnection;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.component.ConfigValidator;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs through VivoUnionSDK. The start stops at the interface check (hidden names);
 * past it, with the vendor client absent, the dispatcher runs the offline client, as the tests set up.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    /**
     * Filled in setUp for each test. JUnit builds a new test instance per test, so nothing here
     * carries over between tests.
     */
    private Application app;
    private Activity activity;
    /**
     * Each test gets an empty list. Tags such as "init", "cancel" or "pay -1" are appended in the
     * order the SDK calls back.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it can host dialogs and
        // the SDK calls made with it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the start does past the check when the client app is absent: the offline client serves the calls. */
    private void startOfflineClient() {
        // Skips VivoUnionSDK.initSdk, which stops at the interface check (see
        // initWithClientAbsentStopsAtInterfaceCheckAndCallsOnlyWait). It passes the offline
        // client, the app id "appId", an empty parameter map and a callback.
        SdkInitializer.getLoader(SdkInitializer.getInstance()).init(new OfflineSdkImpl(), app, "appId",
                new HashMap<String, String>(), new SdkInitCallback() {
                    @Override
                    public void onInitFinished() {
                        // Because this runs first, every test that starts the offline client
                        // expects its events text to begin with "[init".
                        events.add("init");
                    }
                }, null);
        // The init callback and any calls queued before the client existed are posted to the main
        // looper. Without idling, they would not have run by the time of the next assertion.
        idle();
    }

    private static void idle() {
        // Runs the tasks currently due on the main looper. Work that a task posts for now also
        // runs before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the SDK's web page as the user does; the mode extra is what the page's (hidden) key reads. */
    private static void closeWebPage(String mode) {
        // The extra uses the key "" with the given mode, "0" in the login test and "1" in the pay
        // test. Destroying the page right after setup is the close that reports back to the
        // waiting callback.
        Robolectric.buildActivity(HostActivity.class, new Intent().putExtra("", mode)).setup().destroy();
    }

    /**
     * The request's only varying part is isForMainFrame, which decides whether a failure shows the
     * error view. The other values are fixed.
     */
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
        // The error view sits next to the WebView in the same layout, as the layout's second
        // child.
        View errorView = layout.getChildAt(1);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "failed"; }
        };
        // The failure of a part of the page (not the main frame) leaves the error view GONE.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertEquals(View.GONE, errorView.getVisibility());
        // The same error on the main frame makes the error view VISIBLE.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        assertEquals(View.VISIBLE, errorView.getVisibility());
    }

    /** A link to a host that the page's filter rejects is not loaded into the page that holds the bridge. */
    @Test
    public void webPageDoesNotLoadALinkToARejectedHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) layout.getChildAt(0);
        // Returning true means the client takes over this URL and the WebView does not load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/other"));
        // A null last loaded URL shows that loadUrl was never called on this WebView, either for
        // the rejected link or during setup.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Shared by the login test. Each method only records its tag, so the assertions can tell
     * login, logout and cancel apart.
     */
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
        // initSdk answers false, and no client is loaded afterwards.
        assertFalse(VivoUnionSDK.initSdk(app, "appId", new VivoConfigInfo()));
        assertNull(SdkInitializer.getLoadedClient(SdkInitializer.getInstance()));
    }

    @Test
    public void clientChoiceWithoutClientAppIsTheProxyWithTheOfflineFallback() throws Exception {
        ConfigCache.getInstance().init(app);
        // The array and the latch carry the result out of a callback that may run on another
        // thread.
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
        // await gives false after 5 seconds without a callback, which fails the test instead of
        // letting it hang.
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        // With no client app installed, the caller is handed the proxy, while the loader's own
        // client behind it is the offline implementation.
        assertTrue(chosen[0] instanceof RemoteSdkProxy);
        assertTrue(loader.getClient() instanceof OfflineSdkImpl);
    }

    /** A request that never reached the server is a request error (-1), not a response error. */
    @Test
    public void unreachableChannelServerIsARequestError() throws Exception {
        SdkInitManager.getInstance().setEnabled(true, 1);
        final int[] code = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        // There is no reachable channel server under Robolectric, so the request fails before any
        // response arrives.
        ChannelRequest.requestChannelInfo(app.getPackageName(), "ch", new ChannelInfoManager.ResultCallback() {
            @Override
            public void onResult(int errorCode, String result) {
                code[0] = errorCode;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // -1 marks a failure to send the request, as opposed to an error in a received response.
        assertEquals(-1, code[0]);
    }

    @Test
    public void loginClosedWithoutSigningInAnswersCancel() {
        VivoUnionSDK.registerAccountCallback(activity, accountCallback);
        // The login is asked for before any client exists, so the SDK keeps it until
        // startOfflineClient runs.
        VivoUnionSDK.login(activity);
        startOfflineClient();
        // Only "init" appears because the queued login opens the sign-in page and then waits for
        // it to close.
        assertEquals("queued calls run once the client is ready", "[init]", events.toString());

        closeWebPage("0");
        // Closing the page in mode "0" without signing in reports the cancel callback, and no
        // login.
        assertEquals("[init, cancel]", events.toString());
    }

    @Test
    public void payAnsweredUnpaidWhenThePayPageCloses() {
        startOfflineClient();
        final List<OrderResultInfo> results = new ArrayList<>();
        // The order number and amount set here are the values that come back in the
        // OrderResultInfo.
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
        // Closing the pay page in mode "1" answers the payment with code -1.
        assertEquals("[init, pay -1]", events.toString());
        // The result carries back the caller's order number and gives the order amount as the
        // product price.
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
                        // The handler collects every order the manager passes on, in the order
                        // they arrive.
                        orders.addAll(list);
                    }
                });
        // the order server's list; its keys are the hidden ones ("")
        manager.handleOrderList("[{\"\":\"T-9\"}]");

        // The transaction number was read from the list entry's "" key.
        assertEquals("T-9", orders.get(0).getTransNo());
        // After handling, the manager remembers T-9 as a missed order, and an id it never saw,
        // T-1, is not reported.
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
        // No real-name callback, success or failure, is made because privacy consent was never
        // given. Only the init tag is present.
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
        // The exit call shows a confirmation dialog, and the latest AlertDialog is that one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button leads to onExitConfirm. The idle after it runs anything the click
        // posted before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[init, exit]", events.toString());
    }

    /** A plugin registered for the app resolves to its fallback package; unregistered by its key, it is gone. */
    @Test
    public void registeredPluginResolvesItsFallbackAndUnregistersByKey() {
        PluginRegistry registry = PluginRegistry.getInstance();
        registry.init(app);
        PluginParams2 plugin = new PluginParams2();
        plugin.setPluginPackage("plugin.pkg");
        plugin.setFallbackPackage("fallback.pkg");
        // Registered under the app's own package.
        registry.registerPlugin(app.getPackageName(), plugin, null);
        // resolvePackage gives the fallback package here instead of the plugin's own package.
        assertEquals("fallback.pkg", plugin.resolvePackage());

        // Unregistering by the plugin package removes both lookups: by plugin key and by the app
        // package it was registered for.
        registry.unregisterPlugin("plugin.pkg", 0);
        assertNull(registry.getPlugin("plugin.pkg"));
        assertNull(registry.getPluginForPackage(app.getPackageName()));
    }

    /** A second action asked for before the SDK is ready leaves one wait dialog showing, not two. */
    @Test
    public void secondDeferredActionLeavesOneWaitDialog() throws Exception {
        // The private constructor is called through reflection, which gives a manager apart from
        // any shared instance.
        Constructor<UnionSdkManager> create = UnionSdkManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        UnionSdkManager manager = create.newInstance();
        Field handler = UnionSdkManager.class.getDeclaredField("mainHandler");
        handler.setAccessible(true);
        // The test sets mainHandler itself, to a handler on the main looper, before any dialog is
        // shown.
        handler.set(manager, new Handler(Looper.getMainLooper()));

        UnionSdkManager.showProgressDialogOf(manager, activity);
        Dialog first = ShadowDialog.getLatestDialog();
        UnionSdkManager.showProgressDialogOf(manager, activity);
        // The second request dismisses the first wait dialog instead of stacking a second dialog
        // on top of it.
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A command queued while the client link is down goes once, on the next connect, not on each later one. */
    @Test
    public void commandQueuedWhileTheLinkIsDownIsSentOnce() {
        final List<String> sent = new ArrayList<>();
        // The service records only the keys that reach doCommand. Its other methods do nothing or
        // answer false.
        ExecuteServiceAIDL.Stub service = new ExecuteServiceAIDL.Stub() {
            public void doCommand(String key, String json, String from, int version) { sent.add(key); }
            public boolean checkApkAbility(String ability, String e1, String e2) { return false; }
            public void registerCallBack(String p, IAccountCallBack a, IPayAndRechargeCallBack b, int o,
                                         ISinglePayCallBack s) { }
            public void registerClient(IClient client, String p, String key, int type, int version) { }
            public void registerProcessDeath(IBinder token, String p) { }
        };
        // A component name of "" and "" is what the connection binds to, so Robolectric hands back
        // this service for it.
        ComponentName name = new ComponentName("", "");
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        // The listener records connect results in events, but this test only checks the sent keys.
        PluginServiceConnection link = new PluginServiceConnection(app, "appId", 0, 700,
                new BasePluginConnector.ChannelListener() {
                    public void onConnectResult(int resultCode) { events.add("connect " + resultCode); }
                });
        // Makes this link the command client's invoker, so commands sent through it go to the
        // service.
        CommandClient.getInstance().onInvokerChanged(link);
        // Sent before the bind has been delivered, so the command waits in the link's queue.
        link.sendCommand(new CancelVibrateCommand());
        // Delivering the bind connects the service, and the queued command is sent then.
        idle();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Three disconnect and reconnect cycles. A queue that kept the command after sending it
        // would send it again on each reconnect, giving four.
        for (int i = 0; i < 3; i++) {
            connection.onServiceDisconnected(name);
            connection.onServiceConnected(name, service);
        }
        // The CommandClient singleton outlives this test, so the invoker is cleared to keep this
        // link out of later tests.
        CommandClient.getInstance().onInvokerChanged(null);
        // Drops any other keys the connection sends by itself, so only copies of the queued
        // command are counted.
        sent.retainAll(java.util.Collections.singleton("CancelVibrateCommand"));
        assertEquals(1, sent.size());
    }

    /** A class that neither the plugin nor a fallback has is a class-not-found, as for any loader. */
    @Test
    public void pluginLoaderWithoutFallbackAnswersClassNotFound() {
        // Points at an apk that does not exist in the app's files folder and passes null for every
        // other argument, so there is no fallback loader.
        final PluginClassLoader loader = new PluginClassLoader(app.getFilesDir() + "/none.apk", null, null, null);
        assertThrows(ClassNotFoundException.class, new org.junit.function.ThrowingRunnable() {
            public void run() throws Throwable {
                loader.loadClass("no.such.Plugin", false);
            }
        });
    }

    /** The self-check fails when the SDK's manifest description is not among the app's assets. */
    @Test
    public void selfCheckFailsWithoutItsManifestDescription() {
        assertThrows(IllegalArgumentException.class, new org.junit.function.ThrowingRunnable() {
            public void run() {
                // With no SDK manifest description among the app's assets, the task throws
                // IllegalArgumentException.
                new ConfigValidator(app).doTask();
            }
        });
    }
}
