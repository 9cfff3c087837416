package com.vivo.mobilead.antifraud;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;
import com.vivo.mobilead.util.AntiFraudManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The SDK init's anti-fraud step (VivoAdManager.init -> AntiFraudManager.init -> VivoAntiFraud.create). The
// anti-fraud server's address is a hidden string ("" at run time), so no server id is asked for.
@RunWith(RobolectricTestRunner.class)
public class AntiFraudIdTest {

    // Without a server id the device id is the fingerprint made on the device: gzip+Base64 of its JSON, which
    // carries the root/emulator flags and the ids kept on the device (none of them while the id stores' init stopped
    // at the empty directory list; the root flags are hidden strings, "" here). AntiFraudManager keeps it for the
    // request path (AdUtils.getCachedValue).
    @Test
    public void sdkInitGivesTheRequestPathTheDeviceFingerprintAsId() throws Exception {
        AntiFraudManager.getInstance().init(RuntimeEnvironment.getApplication());

        String id = null;
        for (int i = 0; i < 50 && TextUtils.isEmpty(id); i++) {
            Thread.sleep(100);
            id = AntiFraudManager.getInstance().getSmid();
        }

        assertEquals(DeviceIdManager.getInstance().getDeviceId(), id);
        JSONObject fingerprint = new JSONObject(gunzip(Base64.decode(id, Base64.DEFAULT)));
        assertEquals(0, fingerprint.getInt("emulator"));
        assertTrue(fingerprint.has("root"));
        assertTrue(fingerprint.has("firstId"));
    }

    // A thread that the id code's dispatcher did not make (here a plain worker) has no type of its own.
    @Test
    public void aThreadOutsideTheDispatcherHasNoType() throws Exception {
        final int[] type = {-1};
        Thread worker = new Thread(() -> type[0] = ThreadDispatcher.getInstance().currentThreadType());
        worker.start();
        worker.join();
        assertEquals(0, type[0]);
    }

    private static String gunzip(byte[] data) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
