// Stand-in for the vendor client's AIDL callback through which the client sends commands back to the
// SDK (not in this tree). Local binder only.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {
    void doCommandCallback(int commandId, String jsonArg) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.IClient");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
