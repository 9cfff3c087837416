/*
 * Shows that the consent activity which ProtocolManager starts cannot get through onCreate under
 * Robolectric. The test clears the ProtocolManager singleton, lets show(null) start the activity,
 * then builds it from the recorded intent and expects a StringIndexOutOfBoundsException. The stack
 * frames are matched as exact text, so moving code inside ProtocolDialogActivity makes those
 * asserts fail.
 */
package com.valvatec;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.boot.init.SdkManager;
import sdk.protocol.ProtocolManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = ProtocolManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static instance would otherwise keep the manager built for an earlier test's
        // application; null makes getInstance build one for this app.
        instance.set(null, null);
    }

    /**
     * ProtocolManager starts the consent dialog; its onCreate (:430) dies in createSpannableString at
     * Color.parseColor("") (:154, a hidden link colour; "".charAt(0) throws), so no consent is given through it.
     */
    @Test
    public void protocolManagerStartsTheDialogWhichStopsAtTheHiddenLinkColour() {
        ProtocolManager.getInstance(app).show(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        try {
            // setup() runs onCreate, where the exception is thrown; reaching fail means it was
            // not.
            Robolectric.buildActivity(ProtocolDialogActivity.class, started).setup();
            fail("onCreate went through");
        } catch (StringIndexOutOfBoundsException e) {
            String frames = Arrays.toString(e.getStackTrace());
            // The frame text is joined into the message, so a failed match prints the whole stack.
            assertTrue(frames, frames.contains("android.graphics.Color.parseColor"));
            assertTrue(frames, frames.contains("ProtocolDialogActivity.createSpannableString(ProtocolDialogActivity.java:154)"));
            assertTrue(frames, frames.contains("ProtocolDialogActivity.onCreate(ProtocolDialogActivity.java:430)"));
        }
    }
}
