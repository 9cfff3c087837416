package app.boot.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.Logger;
import app.splash.promo.RemoteConfig;

// The app's central state: the Application, its resumed and latest activity, the loaded config,
// the privacy consent, whether start-up has finished (whenReady), and the feature events
// (addListener). The Application driver fills it in through the setters.
public final class SdkManager {
    private static final String TAG = "SdkManager";
    private static final SdkManager INSTANCE = new SdkManager();

    // Told once start-up has finished; the code is 0.
    public interface ResultListener {
        void onResult(int code);
    }

    // Told when a feature reaches a phase.
    public interface EventListener {
        void onEvent(Feature feature, Phase phase);
    }

    private volatile Application application;
    private volatile Activity activeActivity;
    private volatile Activity topActivity;
    private volatile RemoteConfig remoteConfig;
    private volatile boolean privacyAgreed;
    private boolean ready;
    private final List<ResultListener> readyListeners = new ArrayList<>();
    private final List<EventListener> eventListeners = new ArrayList<>();
    // The events sent so far, so that a listener added later hears them too.
    private final List<Object[]> sentEvents = new ArrayList<>();

    private SdkManager() {
    }

    public static SdkManager getSharedInstance() {
        return INSTANCE;
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public Application getContext() {
        return application;
    }

    // The resumed activity, or null when none is in the foreground.
    public Activity getActiveActivity() {
        return activeActivity;
    }

    public void setActiveActivity(Activity activity) {
        activeActivity = activity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    // The latest activity that is still alive, or null.
    public Activity getTopActivity() {
        return topActivity;
    }

    // The resumed activity, else the application.
    public Context getCurrentContext() {
        Activity activity = activeActivity;
        return activity != null ? activity : application;
    }

    // Keeps the loaded config (null when none could be loaded) and tells the listeners that the
    // config is complete.
    public void setRemoteConfig(RemoteConfig config) {
        remoteConfig = config;
        sendEvent(Feature.CONFIG, Phase.COMPLETE);
        sendEvent(Feature.REMOTE_CONFIG, Phase.COMPLETED);
    }

    // The loaded config, or null when none was loaded.
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public RemoteConfig getCachedConfig() {
        return remoteConfig;
    }

    public void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    // Start-up has finished: tells the waiting listeners.
    public void setReady() {
        List<ResultListener> waiting;
        synchronized (readyListeners) {
            if (ready) {
                return;
            }
            ready = true;
            waiting = new ArrayList<>(readyListeners);
            readyListeners.clear();
        }
        for (ResultListener listener : waiting) {
            listener.onResult(0);
        }
    }

    // Tells the listener once start-up has finished (at once if it has).
    public void whenReady(ResultListener listener) {
        synchronized (readyListeners) {
            if (!ready) {
                readyListeners.add(listener);
                return;
            }
        }
        listener.onResult(0);
    }

    // Tells the listeners that a feature has reached a phase.
    private void sendEvent(Feature feature, Phase phase) {
        List<EventListener> listeners;
        synchronized (sentEvents) {
            sentEvents.add(new Object[]{feature, phase});
            listeners = new ArrayList<>(eventListeners);
        }
        for (EventListener listener : listeners) {
            listener.onEvent(feature, phase);
        }
    }

    // Adds a feature listener; it hears the events sent so far at once.
    public void addEventListener(EventListener listener) {
        List<Object[]> past;
        synchronized (sentEvents) {
            eventListeners.add(listener);
            past = new ArrayList<>(sentEvents);
        }
        for (Object[] event : past) {
            listener.onEvent((Feature) event[0], (Phase) event[1]);
        }
    }

    public void addListener(EventListener listener) {
        addEventListener(listener);
    }

    // The install attribution (channel, attribution, channel id) once it is known: written to the log.
    public void onAttribution(String channel, String attribution, int channelId) {
        Logger.logDebug(TAG, "attribution " + channel + " " + attribution + " " + channelId);
    }
}
