// Stand-in for the vendor client's AIDL single-pay result callback (old clients), not in this tree.
// Local binder only.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String code, String msg, String fromPackage) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.ISinglePayCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
