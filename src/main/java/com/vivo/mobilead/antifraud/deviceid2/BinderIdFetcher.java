/*
 * Obtains an identifier string by binding to a service and making a raw binder call on it. The
 * connection callback hands the service binder to fetchId through a one-slot blocking queue.
 * fetchId waits for that binder, sends a request that carries only an interface token, using
 * transaction code 3, and reads an exception header and a string from the reply. If binding fails
 * or any step throws, it returns an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import util.strings.StringDecoder2;

/**
 * 通过绑定服务并直接发起binder调用获取
 */
public final class BinderIdFetcher extends DeviceIdFetcher {
    /**
     * Capacity 1 holds the binder from onServiceConnected until fetchId takes it; a second put
     * blocks until the slot is emptied.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection connection;
    private Context context;

    public BinderIdFetcher(Context context) {
        connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // Exceptions from put, such as interruption, are swallowed, so fetchId keeps
                    // waiting in take.
                    BinderIdFetcher.this.binderQueue.put(service);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.decode(new byte[]{}, 231));
        intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 188),
                StringDecoder2.decode(new byte[]{}, 28)));
        // When bindService returns false, no callback arrives, so the wait is skipped and the
        // empty default is returned.
        boolean bindService = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindService) {
            try {
                // 等待服务连接后回传的binder
                IBinder service = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 174));

                    // Flags 0 make this a synchronous call, so the reply is filled before transact
                    // returns.
                    service.transact(3, data, reply, 0);

                    // Throws if the remote side wrote an exception; the catch below then leaves id
                    // as "".
                    reply.readException();
                    id = reply.readString();
                    context.unbindService(connection);

                } catch (Throwable e) {

                } finally {
                    // The pooled Parcels are returned in finally whether or not transact
                    // succeeded.
                    data.recycle();
                    reply.recycle();
                }
            } catch (Exception e) {
            }
        }
        return id;
    }

}
