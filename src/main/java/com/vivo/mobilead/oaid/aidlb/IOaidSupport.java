/*
 * Binder client for a remote service that reports an OAID string and whether it is supported.
 * IOaidSupportStub.asInterface resolves an IBinder either to a local IOaidSupport object or to an
 * IOaidSupportProxy that forwards calls across processes. getOaid sends transaction 1 and
 * isSupport sends transaction 2. Each call writes a descriptor token, checks for a remote
 * exception and reads a single value from the reply. A shared static default implementation
 * answers when the remote side returns false from transact.
 */
package com.vivo.mobilead.oaid.aidlb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public interface IOaidSupport extends IInterface {
    String getOaid() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class IOaidSupportStub extends Binder implements IOaidSupport {
        public static IOaidSupport asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The local lookup succeeds only for a binder in this same process registered under
            // this descriptor. Otherwise the lookup yields null and a proxy is built below.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decodeString(new byte[] {}, 236));
            if (queryLocalInterface != null) {
                if (queryLocalInterface instanceof IOaidSupport) {
                    return (IOaidSupport)queryLocalInterface;
                }
            }
            // A new proxy is created on every call for a non-local binder. Nothing is cached here.
            return new IOaidSupportProxy(iBinder);
        }

        public static IOaidSupport getDefaultImpl() {
            return IOaidSupportProxy.sDefaultImpl;
        }

        public static class IOaidSupportProxy implements IOaidSupport {
            /**
             * Shared by all proxies of this interface. It is consulted only when transact returns
             * false.
             */
            public static IOaidSupport sDefaultImpl;
            private IBinder mRemote;

            public IOaidSupportProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[] {}, 203));
                    IBinder iBinder = this.mRemote;
                    // Code 1 selects getOaid here, unlike IOaidService, where code 1 is isSupport.
                    // Each interface follows its own service's numbering.
                    if (!iBinder.transact(1, data, reply, 0)) {
                        // The remote side did not handle the call; use the default implementation if set.
                        IOaidSupport defaultImpl = IOaidSupportStub.getDefaultImpl();
                        if (defaultImpl != null) {
                            return defaultImpl.getOaid();
                        }
                    }
                    // Without a default implementation, an unhandled transaction still falls
                    // through to these reads. The exception check must precede readString because
                    // the remote writes its status first.
                    reply.readException();
                    String oaid = reply.readString();
                    return oaid;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                // The descriptor is decoded before the parcels are obtained, so a failure here
                // happens before any parcel needs recycling.
                String descriptor = StringDecoder.decodeString(new byte[] {43, 74, 102, 54, 49, 75, 72, 79, 113, 115, 79, 119, 110, 118, 71, 66, 53, 73, 114, 117, 105, 47, 50, 85, 57, 53, 75, 56, 51, 98, 84, 81, 118, 74, 76, 100, 114, 99, 105, 109, 52, 111, 102, 120, 109, 80, 117, 101, 49, 55, 80, 87, 117, 77, 121, 108, 119, 54, 114, 80, 118, 101, 54, 76, 43, 89, 47, 109, 104, 101, 65, 61, 10}, 155);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    IBinder iBinder = this.mRemote;
                    if (!iBinder.transact(2, data, reply, 0)) {
                        // The remote side did not handle the call; use the default implementation if set.
                        IOaidSupport defaultImpl = IOaidSupportStub.getDefaultImpl();
                        if (defaultImpl != null) {
                            return defaultImpl.isSupport();
                        }
                    }
                    reply.readException();
                    boolean supported;
                    // An int of 0 maps to false and any nonzero value maps to true. For example, a
                    // reply of 1 returns true.
                    if (reply.readInt() != 0) {
                        supported = true;
                    } else {
                        supported = false;
                    }
                    return supported;
                } finally {
                    // The finally block recycles both parcels on every exit path, including the
                    // early return through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
