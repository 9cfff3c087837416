package app.info;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import util.strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    /** The one non-empty hidden string of parseNotices (:148): the response must contain what it yields. */
    public static final byte[] MARKER = {110, 80, 79, 85, 47, 90, 80, 100, 115, 115, 97, 118, 122, 75, 107, 61, 10};

    @Before
    public void setUp() {
        NoticeDialog.instance = null;
    }

    /** A "show once" notice (mode 1001) from the server response appears on the top activity after 1 s. */
    @Test
    public void aNoticeIsShownOnTheTopActivity() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the top activity
        // every key is hidden (""), so one value is the notice's name, id, mode, text, title and button
        JSONObject notice = new JSONObject().put("", "1001");
        JSONObject response = new JSONObject()
                .put("", new JSONObject().put("", new JSONArray().put(notice)))
                .put("marker", StringDecoder.decodeString(MARKER, 240));

        NoticeDialog.getInstance().handleResponse(response.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
    }

    /** :78 took the name of the current item before the null check: an id with no notice was an NPE. */
    @Test
    public void anIdWithoutItsNoticeIsSkipped() {
        NoticeDialog notices = NoticeDialog.getInstance();
        ItemInfo other = new ItemInfo();
        other.setName("b");
        other.setId(8);
        notices.items.put("b", other);
        notices.ids = new Integer[]{7};
        notices.parsed = true;

        notices.handleResponse("{}");

        assertTrue(notices.items.containsKey("b"));
        assertEquals(0, notices.ids.length);
    }
}
