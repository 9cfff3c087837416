package ad.init;

import java.util.ArrayList;
import java.util.List;

import app.base.singleton.Singleton;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Manager that loads the {@link AdInitializer} classes listed in {@link #pendingClasses}
 * and notifies the registered {@link FinishListener} once a result is reported.
 */
public class AdInitManager extends Singleton {
    /**
     * Default implementation of {@link ManagerMarker}.
     */
    public static class DefaultManagerMarker implements ManagerMarker {
    }

    public static final List<String> pendingClasses = new ArrayList<>();

    public final List<AdInitializer> initializers = new ArrayList<AdInitializer>();
    public boolean initialized = false;
    public FinishListener finishListener = null;

    static {
        StringDecoder.decodeString(new byte[] {}, 228);
    }

    /**
     * Obtain the singleton instance.
     *
     * @return global instance of {@link AdInitManager}
     */
    public static AdInitManager getManager() {
        return (AdInitManager) getInstance(AdInitManager.class);
    }

    /**
     * Handle initialization result.
     *
     * @param state result code
     */
    public void reportResult(int state) {
        String hint = StringDecoder2.decodeString(new byte[] {}, 0x11) + state;
        Logger.logInfo(StringDecoder.decodeString(new byte[] {}, 0x88), hint);
        if (finishListener != null) {
            if (state == 2) {
                Logger.logInfo(StringDecoder.decodeString(new byte[] {}, 0xB6), StringDecoder.decodeString(new byte[] {}, 0x41));
            }
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FinishListener listener = finishListener;
                    if (listener != null) {
                        listener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }

    public final void loadAll() {
        for (String name : pendingClasses) {
            loadClass(name);
        }
    }

    public final boolean loadClass(String name) {
        if (name == null) {
            return false;
        }
        boolean result = false;
        try {
            Class<AdInitializer> parent = AdInitializer.class;
            Class<?> cls = Class.forName(name);
            if (parent.isAssignableFrom(cls)) {
                AdInitializer initializer = (AdInitializer) cls.newInstance();
                boolean init = initializer.init(SdkManager.getSharedInstance().getApplication());
                if (init) {
                    initializers.add(initializer);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Load all initializers once. Reports at once when none are registered,
     * otherwise after a timeout.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAll();
        if (pendingClasses.size() > 0) {
            scheduleTimeout();
        } else {
            reportResult(1);
        }
    }

    /**
     * Reports the timeout result after five seconds.
     */
    public void scheduleTimeout() {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportResult(2);
            }
        }, 5000L);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Marker interface.
     */
    public interface ManagerMarker {
    }

    /**
     * Callback for initialization completion.
     */
    public interface FinishListener {
        void onFinish();
    }
}
