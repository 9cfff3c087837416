/*
 * Follows the pages that ActivityLauncher and RouterServiceImpl route to. Each test lets the
 * router start an activity, then rebuilds that activity from the recorded intent with Robolectric
 * and checks what it loaded or showed. WebView behaviour goes through Robolectric's shadow, which
 * records the last loaded URL and returns the WebViewClient and DownloadListener the page set, so
 * load errors and downloads are simulated by calling these directly. The prompt test captures
 * System.out to see the message sent to the game.
 */
package com.valvatec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.braratra.WebViewActivity;
import com.detail.DetailActivity;
import com.jh.mhyymj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import app.launcher.ActivityLauncher;
import app.service.RouterServiceImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutedPagesTest {

    /**
     * Idles first because the start may be posted; the intent is then taken off the application's
     * record, so each call returns the next start, or null.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** ActivityLauncher's intent (the AppInfo extra now carries its address as text) opens the web page on it; an
     *  HTTPS page there loads nothing over plain HTTP. */
    @Test
    public void activityLauncherOpensTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.getDefault().launch(activity, "https://example.com/page");
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        // The shadow records the URL passed to loadUrl, since no real page loads under
        // Robolectric.
        assertEquals("https://example.com/page", shadowOf((WebView) page.findViewById(R.id.lkn)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page.findViewById(R.id.lkn)).getSettings().getMixedContentMode());
    }

    /** A page that fails to load (no network) shows the retry layout. */
    @Test
    public void aFailedPageShowsTheRetryLayout() {
        // Built without an intent, since only the error path is driven here.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = page.findViewById(R.id.lkn);
        // isForMainFrame is true, as for a failed page load; the other fields are fixed values.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/page"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
        // The client the page set is called directly; -2 is the value of
        // WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
    }

    /** A download that the page starts asks first; a dialog closed with the back key lets the next download ask again. */
    @Test
    public void aDownloadAsksAgainAfterItsDialogIsCancelled() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The listener the page registered on its WebView, called by hand as a started download
        // would be.
        DownloadListener downloads = shadowOf((WebView) page.findViewById(R.id.lkn)).getDownloadListener();
        // User agent, content disposition and mime type are empty, and the length is 0; only the
        // URL changes between the two calls.
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        // cancel() is what the back key does on a dialog; unlike a plain dismiss, it also runs the
        // cancel listener.
        ShadowDialog.getLatestDialog().cancel();
        // Runs what the cancel posted before the second download asks.
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://example.com/b.apk", "", "", "", 0);
        // A new dialog showing proves the cancelled one did not block the next ask.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** RouterServiceImpl.showDetail opens DetailActivity on the address. */
    @Test
    public void routerOpensTheDetailPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Takes the address as text and starts DetailActivity on it.
        new RouterServiceImpl().showDetail(activity, "https://example.com/detail");
        Intent intent = nextStarted();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("https://example.com/detail", shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl());
    }

    /** RouterServiceImpl's prompt: the typed answer reaches the game through NativeBridge (tag "" = the first hidden name). */
    @Test
    public void routerPromptAnswerReachesTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RouterServiceImpl().showPromptDialog(activity, "", "Your name?");
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.prompt_input)).setText("Ann");
        // The game message is printed to System.out in this build, so the output is captured to
        // read it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            prompt.findViewById(R.id.prompt_ok).performClick();
        } finally {
            // Restored in finally, so a throwing click cannot leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("[UnitySendMessage] NativeBridge.deliverPrimary(Ann)"));
        // The OK button also closes the prompt.
        assertFalse(prompt.isShowing());
    }
}
