/*
 * Binder client for a remote service with one call that returns an OAID string. asInterface
 * returns a local IOaidOnly when the binder lives in this process and otherwise wraps it in
 * IOaidOnlyProxy. getOAID writes a descriptor token, sends transaction 1, falls back to the static
 * sDefaultImpl when the remote does not handle the code, and then reads a remote exception status
 * followed by the string.
 */
package com.vivo.mobilead.oaid.aidlc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public interface IOaidOnly extends IInterface {
    String getOAID() throws RemoteException;

    abstract class IOaidOnlyStub extends Binder implements IOaidOnly {
        public static IOaidOnly asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The lookup finds an object only for a same-process binder registered under this
            // descriptor. Any other case below yields a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decodeString(new byte[] {}, 84));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidOnly)) {
                return new IOaidOnlyProxy(iBinder);
            }
            return (IOaidOnly) queryLocalInterface;
        }

        public static IOaidOnly getDefaultImpl() {
            return IOaidOnlyProxy.sDefaultImpl;
        }

        public static class IOaidOnlyProxy implements IOaidOnly {
            /**
             * Static and shared by all proxies. It is used only when transact reports the call as
             * unhandled.
             */
            public static IOaidOnly sDefaultImpl;
            private IBinder mRemote;

            public IOaidOnlyProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(new byte[] {}, 124));
                    // The remote side did not handle the call; use the default implementation if set.
                    if (!this.mRemote.transact(1, data, reply, 0) && IOaidOnlyStub.getDefaultImpl() != null) {
                        return IOaidOnlyStub.getDefaultImpl().getOAID();
                    }
                    // The remote writes its exception status before the string, so readException
                    // must come first.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool on every exit, including a thrown
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
