package com.dorvebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jh.mhyymj.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.info.NoticeDialog;
import app.info.NoticeDialogTest;
import util.strings.StringDecoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The screens that the game opens from its first screen, on a phone of 360 by 740 dp with native graphics: each
// control is touched at its centre as a finger would, so a control that is 0 px, off the screen or covered fails.
// (The privacy dialog that the first start opens stops at a hidden colour: ProtocolDialogActivityTest.)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkFromStartTest {

    @Test
    public void eachScreenTheGameOpensTakesTheTouchOfItsControls() throws Exception {
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the privacy dialog, passed

        game.openAuth();
        ActivityController<? extends Activity> auth = opened();
        touch(auth.get().findViewById(R.id.au6));
        finished(auth);
        game.openAuth();
        auth = opened();
        touch(auth.get().findViewById(R.id.e5i));
        finished(auth);

        game.showTipDialog("Title", "Message");
        AlertDialog tip = (AlertDialog) shown();
        seen(tip.findViewById(android.R.id.message));
        touch(tip.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(tip.isShowing());

        game.openUrl("http://127.0.0.1/x");
        ActivityController<? extends Activity> web = opened();
        seen(web.get().findViewById(R.id.l6n));
        touch(((ViewGroup) web.get().findViewById(R.id.ipj)).getChildAt(0)); // the bar's close button
        finished(web);

        // the server's answer to getLoginNoticeConfig: one notice, shown once (every key is a hidden string, "")
        NoticeDialog.instance = null;
        NoticeDialog.getInstance().handleResponse(new JSONObject()
                .put("", new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "1001"))))
                .put("marker", StringDecoder.decodeString(NoticeDialogTest.MARKER, 240))
                .toString());
        Dialog notice = shown();
        seen(notice.findViewById(R.id.login_notice_title));
        seen(notice.findViewById(R.id.login_notice_tip));
        touch(notice.findViewById(R.id.login_notice_confirm));
        assertFalse(notice.isShowing());
    }

    /** The activity that the last call started, opened as the system would. */
    private static ActivityController<? extends Activity> opened() throws ClassNotFoundException {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> page = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return page;
    }

    /** The touch finished the activity, and the system takes it away. */
    private static void finished(ActivityController<? extends Activity> page) {
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    private static Dialog shown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The view has a size and lies whole on the screen. */
    private static void seen(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
    }

    /** A finger's tap at the centre of the view, given to its window: what covers the view takes it instead. */
    private static void touch(View view) {
        seen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
