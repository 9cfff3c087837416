package com.valvatec;

import com.ads.auth.AuthDialogActivity;
import com.jh.mhyymj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /** AdManager.openAuth's page: either button closes it. */
    @Test
    public void authDialogClosesOnItsButton() {
        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.e5i).performClick();
        assertTrue(auth.isFinishing());
    }
}
