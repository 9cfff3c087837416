/*
 * Client side of a binder interface that asks another component for an OAID string and whether
 * OAID is supported. asInterface turns an IBinder into an IOaidService: a same-process object is
 * returned as is, and any other binder is wrapped in IOaidServiceProxy. Each proxy call writes an
 * interface token into a pooled Parcel, sends a numbered transaction to the remote binder,
 * rethrows any remote exception and then reads the result. When the remote reports a transaction
 * as unhandled, the static sDefaultImpl answers instead if it is set.
 */
package com.vivo.mobilead.oaid.aidla;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public interface IOaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class IOaidServiceStub extends Binder implements IOaidService {
        public static IOaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process
            // under the same descriptor. The instanceof check keeps an unrelated local object from
            // being cast.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decodeString(new byte[] {}, 115));
            if (queryLocalInterface != null) {
                if (queryLocalInterface instanceof IOaidService) {
                    return (IOaidService)queryLocalInterface;
                }
            }
            // Any other non-null binder, such as one from another process, gets a fresh proxy. A
            // null binder gives null.
            return new IOaidServiceProxy(iBinder);
        }

        public static IOaidService getDefaultImpl() {
            return IOaidServiceProxy.sDefaultImpl;
        }

        public static class IOaidServiceProxy implements IOaidService {
            /**
             * This field is static, so one fallback serves every proxy of this type. A maintainer
             * must set it before calls for the fallback to take effect.
             */
            public static IOaidService sDefaultImpl;
            private IBinder mRemote;

            public IOaidServiceProxy(IBinder iBinder) {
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
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[] {}, 10));
                    IBinder iBinder = this.mRemote;
                    // The transaction codes must match the remote service's numbering: getOAID
                    // uses 3 and isSupport uses 1.
                    if (!iBinder.transact(3, data, reply, 0)) {
                        // The remote side did not handle the call; use the default implementation if set.
                        IOaidService defaultImpl = IOaidServiceStub.getDefaultImpl();
                        if (defaultImpl != null) {
                            return defaultImpl.getOAID();
                        }
                    }
                    // If transact returns false and no default is set, execution still reaches
                    // this line and reads the reply. readException rethrows an exception the
                    // remote wrote ahead of the result, so it must run before readString.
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
                String descriptor = StringDecoder.decodeString(new byte[] {}, 120);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    IBinder iBinder = this.mRemote;
                    if (!iBinder.transact(1, data, reply, 0)) {
                        // The remote side did not handle the call; use the default implementation if set.
                        IOaidService defaultImpl = IOaidServiceStub.getDefaultImpl();
                        if (defaultImpl != null) {
                            return defaultImpl.isSupport();
                        }
                    }
                    reply.readException();
                    boolean supported;
                    // The boolean arrives as an int: 0 gives false, and any other value, such as
                    // 1, gives true.
                    if (reply.readInt() != 0) {
                        supported = true;
                    } else {
                        supported = false;
                    }
                    return supported;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
