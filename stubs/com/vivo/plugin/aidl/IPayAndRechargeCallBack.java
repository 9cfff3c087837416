// Stand-in for the vendor client's AIDL pay/recharge result callback (old clients), not in this tree.
// Local binder only.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String code, String msg, String fromPackage) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String code, String msg, String fromPackage)
            throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.IPayAndRechargeCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
