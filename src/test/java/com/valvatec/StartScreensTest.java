package com.valvatec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ads.auth.AuthDialogActivity;
import com.detail.DetailActivity;
import com.jh.mhyymj.vivo.R;
import com.sdk.bridge.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.PromptDialog;
import app.event.bridge.CdKeyDialog;
import util.strings.StringDecoder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * AdManager.showCdKeyDialog's dialog, built the same way: gaps README §5, getSystemService("") (the hidden
     * inflater service name) is null, so showing it dies in initViews (:53) before the layout is inflated.
     */
    @Test
    public void cdKeyDialogStopsAtTheHiddenInflaterName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CdKeyDialog dialog = new CdKeyDialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        try {
            dialog.show();
            fail("shown");
        } catch (NullPointerException e) {
            String frames = Arrays.toString(e.getStackTrace());
            assertTrue(frames, frames.contains("CdKeyDialog.initViews(CdKeyDialog.java:53)"));
        }
        assertNull(dialog.mInflater);
    }

    /** RouterServiceImpl's prompt reports (tag, input); NativeBridge hands a result to the game. */
    @Test
    public void promptAnswerAndNativeBridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PromptDialog prompt = new PromptDialog(activity, "tag", "Your name?");
        prompt.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onDismiss(PromptDialog dialog) {
                results.add("dismissed");
            }

            @Override
            public void onResult(String str, String str2) {
                results.add(str + "=" + str2);
            }
        });
        prompt.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Your name?", ((TextView) shown.findViewById(R.id.prompt_message)).getText().toString());
        ((EditText) shown.findViewById(R.id.prompt_input)).setText("Ann");
        shown.findViewById(R.id.prompt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tag=Ann, dismissed]", results.toString());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            NativeBridge.deliverPrimary("Ann");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("NativeBridge.deliverPrimary(Ann)"));
    }

    /** RouterServiceImpl.showDetail's page, with the extra it puts: the address is loaded. */
    @Test
    public void detailPageLoadsItsAddress() {
        Intent intent = new Intent().putExtra(StringDecoder2.decodeString(new byte[0], 55), "https://example.com/detail");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.detail_web);
        assertEquals("https://example.com/detail", shadowOf(web).getLastLoadedUrl());
    }
}
