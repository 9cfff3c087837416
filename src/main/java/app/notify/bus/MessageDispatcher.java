/*
 * Delivers messages handled on the main thread to every registered MessageListener. A single
 * dispatcher, held by SingletonHolder, is bound to the main looper; handleMessage passes each
 * message to dispatch when listeners exist and logs otherwise.
 */
package app.notify.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import util.strings.StringDecoder;

public class MessageDispatcher extends Handler {
    /**
     * The holder class creates the instance only when its getInstance is first used, relying on
     * class initialization.
     */
    public static class SingletonHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static final String TAG = MessageDispatcher.class
            .getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    private MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 212));
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcher.SingletonHolder.getInstance();
    }

    // Notifies listeners from the most recently added to the first
    public final void dispatch(final Message msg) {
        Object[] listenersCopy;
        // Iterating a snapshot lets listeners be added or removed during a callback without
        // changing this pass.
        listenersCopy = listeners.toArray();
        for (int i = listenersCopy.length - 1; i >= 0; --i) {
            MessageListener listener = (MessageListener) listenersCopy[i];
            listener.onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    public interface MessageListener {
         void onMessage(Message msg);

    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        final int size = listenerCount();
        if (size > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 44));
        }
    }

}
