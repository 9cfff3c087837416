/*
 * Fetches a device identifier from a bound service. fetchId builds an explicit Intent carrying the
 * caller's package name and binds with BIND_AUTO_CREATE. It then blocks until the connection
 * callback hands over the IBinder through a one-slot queue. It sends transaction code 3 with a
 * decoded interface token and reads a string reply, unbinding afterwards. A failed bind or any
 * error gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class ServiceIdReader extends DeviceIdFetcher {
    /**
     * With capacity 1, the callback's put blocks while a binder is already waiting, and fetchId's
     * take blocks until one arrives.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };
    private final Context context;

    public ServiceIdReader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = "";
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 227));
        intent.setAction(StringDecoder2.decode(new byte[]{}, 47));
        String pkgName = context.getPackageName();
        intent.putExtra(StringDecoder.decode(new byte[]{}, 94), pkgName);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return result;
        }
        try {
            // 阻塞等待服务连接回调送来的 binder
            IBinder iBinder = binderQueue.take();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 158));
                // Code 3 and the interface token must match what the remote service expects.
                // readException rethrows a failure reported by the service, and the catch turns it
                // into an empty result.
                iBinder.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable ignore) {
                result = "";
            } finally {
                data.recycle();
                reply.recycle();
                // Runs only after a binder was received; a failed bindService returns earlier,
                // when nothing is bound.
                context.unbindService(connection);
            }

            return result;
        } catch (Exception ex) {
            return "";

        }
    }
}
