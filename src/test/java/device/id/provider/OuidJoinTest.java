/*
 * Tests the OUID read path by starting DorveBexActivity and calling its getOaid.
 * OuidStore.instance and the OuidSdk.State flags are static, so they are reset before and after
 * each test; otherwise a store or an init result left by one test would answer the next. The first
 * test answers the query through the fake resolver's cursor for that uri. It checks that one
 * content observer is registered and that a change notification makes the next getOaid return the
 * new value. The second test registers a real provider and shows that it is never queried.
 */
package device.id.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorvebex.DorveBexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import device.core.OuidSdk;
import device.id.AdCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's getOaid on a started DorveBexActivity: AdManager -> AdCallback -> OuidSdk -> ProviderGateway -> OuidStore
// -> ProviderClient's query of uri type 0. That uri and the column name are hidden strings, "" at run time:
// Uri.parse("") has no scheme and no authority, so no content provider is ever reached; only Robolectric's
// per-uri fake cursor can answer it.
@RunWith(RobolectricTestRunner.class)
public class OuidJoinTest {
    /**
     * Kept so stop() can tear down the activity. It stays null if a test fails before building
     * one.
     */
    private ActivityController<DorveBexActivity> controller;

    @Before
    public void start() {
        OuidStore.instance = null;
        OuidSdk.State.initialized = false;
        // The support flag is reset as well, so isSupported reflects only this test's init.
        OuidSdk.State.supported = false;
    }

    @After
    public void stop() {
        // Runs pause, stop and destroy, so whatever the activity set up during its run is released
        // before the next test.
        if (controller != null) controller.pause().stop().destroy();
        OuidStore.instance = null;
    }

    private String gameGetOaid() {
        // getOaid is called on the activity only after setup() has taken it through create, start
        // and resume.
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        return controller.get().getOaid();
    }

    @Test
    public void getOaidReadsTheProviderAnswerAndFollowsItsChanges() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        Uri hidden = Uri.parse("");
        // The fake resolver answers any query for exactly this uri with this cursor.
        resolver.setCursor(hidden, new OneValueCursor("ouid-1"));

        assertEquals("ouid-1", gameGetOaid());
        assertTrue(AdCallback.isSupported());
        // One observer on the uri means the store is watching it for changes.
        assertEquals(1, resolver.getContentObservers(hidden).size());

        // A new cursor is needed because OneValueCursor yields its row only once.
        resolver.setCursor(hidden, new OneValueCursor("ouid-2"));
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(hidden, null);
        // The same activity now returns ouid-2, so the change notification made the store read
        // again.
        assertEquals("ouid-2", controller.get().getOaid());
    }

    @Test
    public void aRegisteredProviderIsNeverReachedSoNoOuid() {
        MatrixCursor answer = new MatrixCursor(new String[]{""});
        answer.addRow(new Object[]{"ouid-1"});
        ShadowContentResolver.registerProviderInternal("", new FixedProvider(answer));

        // No OUID is returned because the uri never resolves to the registered provider.
        assertNull(gameGetOaid());
        assertFalse(AdCallback.isSupported()); // initialised, support check false
        assertFalse(answer.isClosed()); // never queried
    }

    /**
     * A one-row, one-column cursor. It holds no real data set and fits only readers that move to
     * the next row, look up the column and read a string.
     */
    private static class OneValueCursor extends BaseCursor {
        private final String value;
        private boolean read;

        OneValueCursor(String value) {
            this.value = value;
        }

        @Override
        public boolean moveToNext() {
            // First call: read is false, so the assignment sets it to true and returns true. Every
            // later call sees read as true and returns false, so there is exactly one row.
            return !read && (read = true);
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Only the column "" is found, at index 0. Any other name gives -1.
            return "".equals(columnName) ? 0 : -1;
        }

        @Override
        public String getString(int columnIndex) {
            // The index is ignored, so every read of the row gives the same value.
            return value;
        }

        /**
         * Closing does nothing, so the reader's close does not end the cursor. The read flag still
         * stays set after the single row.
         */
        @Override
        public void close() {
        }
    }

    /**
     * Answers every query with the same cursor, whatever the uri or arguments. Type lookups and
     * writes do nothing.
     */
    private static class FixedProvider extends ContentProvider {
        private final Cursor cursor;

        FixedProvider(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return cursor; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
