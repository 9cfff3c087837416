package com.vivo.mobilead.oaid;

import android.os.Binder;
import android.os.Parcel;

import com.vivo.mobilead.oaid.aidla.IOaidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

// The vendor OAID service's binder proxy: getOAID is transaction 3, answered here by a local binder standing in for
// the service (no device here runs it).
@RunWith(RobolectricTestRunner.class)
public class OaidBinderTest {

    @Test
    public void oaidIsReadThroughTheServiceBinder() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 3) {
                    return false;
                }
                reply.writeNoException();
                reply.writeString("oaid-1");
                return true;
            }
        };

        assertEquals("oaid-1", IOaidService.IOaidServiceStub.asInterface(service).getOAID());
    }
}
