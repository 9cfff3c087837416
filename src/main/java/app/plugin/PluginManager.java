/*
 * Reads extension class names from configuration entries, turns each name into an instance through
 * the class loader, and forwards application and activity lifecycle events and payment results to
 * registered callbacks. applicationAttachBaseContext is the usual entry: it fills the name list,
 * runs the reInit pass over it, and then notifies lifecycle listeners. A later init() runs the
 * init pass over the same names. Both passes share loadedExts, so an Extension created by one pass
 * is reused by the other, and the isExecInit and isExecReInit flags keep each hook from running
 * twice on it.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.base.singleton.Singleton;
import app.boot.init.SdkManager;
import app.secure.SecureStringHelper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public final class PluginManager extends Singleton {
    /**
     * Keyed by class name and holding only Extension instances. Classes that are not an Extension
     * are never stored, so each pass creates a fresh instance of them.
     */
    private HashMap<String, Extension> loadedExts = new HashMap<>();
    /**
     * Guards reInit so its loop runs at most once for the life of this singleton.
     */
    private boolean reInitialized;
    /**
     * May hold nulls and duplicates: nulls are skipped on dispatch, and a listener added twice is
     * called twice.
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
    /**
     * Kept in the order the entries were read. A name listed twice takes the already-loaded branch
     * on its second visit, so its hook is not repeated.
     */
    private final ArrayList<String> extNames = new ArrayList<>();
    private boolean initialized = false;
    private PayResultListener payResultListener = null;

    public interface LifeCycleListener {
        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationCreate(Application application);

        void onAttachBaseContext(Application application);
    }

    public static PluginManager getInstance() {
        return Singleton.getInstance(PluginManager.class);
    }

    // Reads the configured entries and collects the extension class names from them.
    public void loadExtNames(Context context) {
        // Cleared first so that calling this again replaces the list rather than appending to it.
        this.extNames.clear();
        try {
            // The nested try blocks fail differently. An outer failure leaves the list empty. An
            // inner failure stops at the bad entry but keeps earlier names: with five entries and
            // a malformed third, only names from the first two survive.
            List<?> list = AssetLoader.loadEntriesForPath(context, SecureStringHelper.shared().hashString(StringDecoder2.decode(new byte[]{}, 109)));
            String tag = StringDecoder.decode(new byte[]{}, 171);
            try {
                Logger.logDebug(tag, StringDecoder.decode(new byte[]{}, 75) + list.size());
                for (int i = 0; i < list.size(); i++) {
                    // A non-String element throws ClassCastException, which the inner catch
                    // handles like malformed JSON.
                    String entry = (String) list.get(i);
                    if (!TextUtils.isEmpty(entry)) {
                        JSONObject json = new JSONObject(entry);
                        if (json.has(StringDecoder2.decode(new byte[]{}, 34))) {
                            this.extNames.add(json.getString(StringDecoder.decode(new byte[]{}, 81)));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after either catch, so it logs however many names were collected.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 46) + this.extNames.size());
    }

    /**
     * The log line runs on every call, but instantiation happens only on the first. A first call
     * made before loadExtNames sets the flag with an empty list, and later calls never reach the
     * names.
     */
    public void init() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 101));
        sb.append(this.extNames.toString());
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 245), sb.toString());
        if (!this.initialized) {
            this.initialized = true;
            Iterator<String> it = this.extNames.iterator();
            while (it.hasNext()) {
                initExts(it.next());
            }
        }
    }

    public void initExts(String extName) {
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 42));
        sb.append(extName);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 157), sb.toString());
        // Names resolve only against the loader that loaded PluginManager. A class absent from it
        // throws, and the catch below skips that class.
        ClassLoader classLoader = PluginManager.class.getClassLoader();
        try {
            if (!this.loadedExts.containsKey(extName)) {
                Class<?> extClass = classLoader.loadClass(extName);
                // newInstance needs an accessible no-argument constructor. Constructor exceptions
                // land in the catch and the class is skipped.
                Object instance = extClass.newInstance();
                if (instance == null) {
                    return;
                }
                if (instance instanceof Extension) {
                    Logger.logPlain(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 75));
                    Extension extension = (Extension) instance;
                    // The flag is set before init runs. If init throws, the put below is skipped,
                    // so the next call for this name builds a new instance.
                    extension.isExecInit = true;
                    extension.init(SdkManager.getSharedInstance().getApplication());
                    this.loadedExts.put(extName, extension);
                    return;
                }
                // Classes that are not an Extension get their entry method called by reflection
                Method declaredMethod = extClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 192), Context.class);
                if (declaredMethod != null) {
                    declaredMethod.invoke(instance, SdkManager.getSharedInstance().getContext());
                }
            } else {
                // This branch covers a name already loaded, usually by reInit. The instance then
                // gets its init hook only if it has not had one yet.
                Logger.logPlain(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 30) + extName);
                Extension extension2 = this.loadedExts.get(extName);
                if (extension2 != null && !extension2.isExecInit) {
                    Logger.logPlain(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 112));
                    extension2.init(SdkManager.getSharedInstance().getApplication());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners run in registration order. Adding a listener from inside a callback modifies the
     * list during iteration and throws ConcurrentModificationException, so register outside
     * dispatch.
     */
    public void activityOnCreate(Activity activity) {
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener listener = it.next();
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener listener = it.next();
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener listener = it.next();
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    /**
     * Neither null nor duplicate checks are made. See the field notes for how dispatch treats
     * them.
     */
    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListeners.add(lifeCycleListener);
    }

    public void applicationOnCreate(Application application) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 43));
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener listener = it.next();
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    /**
     * Names must be loaded before reInit can use them, and reInit runs before the listener loop. A
     * listener registered by an extension during reInit therefore still receives
     * onAttachBaseContext in this same call.
     */
    public void applicationAttachBaseContext(Application application) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 143));
        loadExtNames(application);
        reInit();
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener listener = it.next();
            if (listener != null) {
                listener.onAttachBaseContext(application);
            }
        }
    }

    /**
     * Only one listener is kept. A new one replaces the old, and passing null stops delivery.
     */
    public void setOnPayResult(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public void onPayResult(int code, long value) {
        // Read once into a local, so the null check and the call use the same reference.
        PayResultListener payResultListener = this.payResultListener;
        if (payResultListener != null) {
            payResultListener.onResult(code, value);
        }
    }

    /**
     * Mirrors initExts but runs the reInit hook for every listed name. It records isExecReInit so
     * that an instance shared with the init pass gets each hook once.
     */
    public void reInit() {
        if (!this.reInitialized) {
            this.reInitialized = true;
            Iterator<String> it = this.extNames.iterator();
            while (it.hasNext()) {
                String extName = it.next();
                ClassLoader classLoader = PluginManager.class.getClassLoader();
                try {
                    if (!this.loadedExts.containsKey(extName)) {
                        Class<?> extClass = classLoader.loadClass(extName);
                        Object instance = extClass.newInstance();
                        if (instance != null) {
                            if (instance instanceof Extension) {
                                Logger.logPlain(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 106));
                                Extension extension = (Extension) instance;
                                extension.isExecReInit = true;
                                extension.reInit(SdkManager.getSharedInstance().getApplication());
                                this.loadedExts.put(extName, extension);
                            } else {
                                // This looks up a separately decoded method name that takes a
                                // Context. A missing method throws and is swallowed by the catch
                                // below.
                                Method declaredMethod = extClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 243), Context.class);
                                if (declaredMethod != null) {
                                    declaredMethod.invoke(instance, SdkManager.getSharedInstance().getContext());
                                }
                            }
                        }
                    } else {
                        Logger.logPlain(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 136) + extName);
                        Extension extension2 = this.loadedExts.get(extName);
                        // Reached for instances already created by initExts, or for a name listed
                        // twice. An instance that already ran reInit is left alone.
                        if (extension2 != null && !extension2.isExecReInit) {
                            Logger.logPlain(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 78));
                            extension2.reInit(SdkManager.getSharedInstance().getApplication());
                        }
                        continue;
                    }
                } catch (Exception ignored) {
                    // A failing extension is skipped silently
                }
            }
        }
    }

    /**
     * Receives the code and value passed to onPayResult unchanged.
     */
    public interface PayResultListener {
        void onResult(int code, long value);
    }
}
