/*
 * Binder client for a remote OAID service that offers an identifier lookup and a support check.
 * asInterface returns a same-process implementation when the binder has one and otherwise wraps
 * the binder in IOaidInfoProxy. getOAID uses transaction 1 and isSupport uses transaction 3. Both
 * write a descriptor token, defer to the static sDefaultImpl when the remote leaves the
 * transaction unhandled, and read the reply only after checking for a remote exception.
 */
package com.vivo.mobilead.oaid.aidlc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.strings.StringDecoder;

public interface IOaidInfo extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class IOaidInfoStub extends Binder implements IOaidInfo {
        public static IOaidInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decodeString(new byte[] {}, 225));
            // A null lookup result or an object of another type both lead to a proxy. Only a
            // matching local IOaidInfo is returned directly.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidInfo)) {
                return new IOaidInfoProxy(iBinder);
            }
            return (IOaidInfo) queryLocalInterface;
        }

        public static IOaidInfo getDefaultImpl() {
            return IOaidInfoProxy.sDefaultImpl;
        }

        public static class IOaidInfoProxy implements IOaidInfo {
            /**
             * This static fallback is shared by every IOaidInfoProxy.
             */
            public static IOaidInfo sDefaultImpl;
            private IBinder mRemote;

            public IOaidInfoProxy(IBinder iBinder) {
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
                    data.writeInterfaceToken(StringDecoder.decodeString(new byte[] {}, 62));
                    // The remote side did not handle the call; use the default implementation if set.
                    if (!this.mRemote.transact(1, data, reply, 0) && IOaidInfoStub.getDefaultImpl() != null) {
                        return IOaidInfoStub.getDefaultImpl().getOAID();
                    }
                    // This rethrows an exception the remote serialized before the result; the
                    // string is read only after that check.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                String descriptor = StringDecoder.decodeString(new byte[] {99, 104, 49, 119, 88, 105, 82, 82, 79, 66, 90, 121, 70, 50, 69, 73, 97, 119, 53, 110, 65, 51, 65, 86, 90, 120, 70, 52, 71, 51, 53, 81, 71, 86, 48, 52, 84, 105, 100, 69, 73, 85, 103, 115, 90, 81, 116, 47, 71, 109, 103, 79, 98, 119, 120, 112, 10}, 17);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    // The remote side did not handle the call; use the default implementation if set.
                    if (!this.mRemote.transact(3, data, reply, 0) && IOaidInfoStub.getDefaultImpl() != null) {
                        return IOaidInfoStub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // Any nonzero int, such as 1, reads as true; 0 reads as false.
                    boolean supported = reply.readInt() != 0;
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
