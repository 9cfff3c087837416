/*
 * Checks what MainApplication's start leaves behind, seen through SdkManager, ComponentRegistry,
 * AdInitManager, ProtocolManager and the login manager. Robolectric creates the application before
 * each test, so each test begins after a finished start and reads the shared state it set up. The
 * activity test also drives lifecycles to show how SdkManager tracks the active and the top
 * activity.
 */
package com.sdk.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import ad.init.AdInitManager;
import app.boot.init.SdkManager;
import app.injector.ComponentRegistry;
import app.injector.callback.OpenIdCallback;
import app.jaldedor.login.JaldeDorManager;
import sdk.protocol.ProtocolManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The manifest's Application, as Robolectric creates it for each test, drives the start.
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void theStartFillsSdkManagerAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this shows
        // MainApplication is the one in use.
        assertTrue(app instanceof MainApplication);
        assertSame(app, SdkManager.getSharedInstance().getApplication());
        assertSame(app, SdkManager.getSharedInstance().getContext());
        // StartupApplication ran to onInitFinish (main process, no kill-switch config loaded).
        final int[] code = {-1};
        // The start has already finished, so whenReady calls back at once; if it deferred the
        // call, code would still be the -1 sentinel.
        SdkManager.getSharedInstance().whenReady(result -> code[0] = result);
        assertEquals(0, code[0]);
        // Configuration.Provider: WorkManager starts on demand.
        assertNotNull(WorkManager.getInstance(app));
    }

    @Test
    public void sdkManagerFollowsTheActivities() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), SdkManager.getSharedInstance().getActiveActivity());
        assertSame(first.get(), SdkManager.getSharedInstance().getTopActivity());

        // Built but not yet created, so that first can be paused before second comes up.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class);
        first.pause();
        // Pausing clears the active activity, while first stays the top one.
        assertNull(SdkManager.getSharedInstance().getActiveActivity());
        second.setup();
        assertSame(second.get(), SdkManager.getSharedInstance().getActiveActivity());

        // Once second is destroyed, the top falls back to first, which is still alive.
        second.pause().stop().destroy();
        assertSame(first.get(), SdkManager.getSharedInstance().getTopActivity());
        first.stop().destroy();
        // With no activities left alive, there is no top activity.
        assertNull(SdkManager.getSharedInstance().getTopActivity());
    }

    // lannonia's ServiceRegistry puts NativeAdServiceImpl under ModuleInitializer; the start runs it.
    @Test
    public void theStartRunsTheRegisteredModuleInitializer() {
        assertNotNull(ComponentRegistry.moduleManager);
        // The flag shows the registered initializer's code ran during the start, with no call from
        // the test.
        assertTrue(AdInitManager.getManager().initialized);
    }

    // AppServiceRegistry puts RequestHandlerImpl under RequestHandler: it asks the login manager for the open id.
    @Test
    public void theRegisteredRequestHandlerAnswersThroughTheLoginManager() {
        final String[] openId = {null};
        ComponentRegistry.requestHandler.onRequest(new OpenIdCallback() {
            @Override
            public void onResult(String id) {
                openId[0] = id;
            }
        });
        // Nothing is answered during onRequest; the answer is posted to the main thread.
        assertNull(openId[0]);
        // idleFor also runs tasks posted with a delay of up to 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The callback ran and got an empty id, not null.
        assertEquals("", openId[0]);
    }

    // Until consent is given the start shows the consent dialog; agreeing there opens the login SDK's privacy gate.
    @Test
    public void agreeingToTheConsentDialogOpensTheLoginPrivacyGate() {
        ProtocolManager protocol = ProtocolManager.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(protocol.callback);
        // Clears the singleton so getInstance builds a fresh manager, and privacyAgreed reflects
        // only the calls below.
        JaldeDorManager.instance = null;
        protocol.notifyAgreed();
        // The consent callback is called directly, as the dialog would after notifyAgreed.
        protocol.callback.onAgreed();
        assertTrue(JaldeDorManager.getInstance().privacyAgreed);
    }
}
