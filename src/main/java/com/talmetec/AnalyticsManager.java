/*
 * Fans analytics calls out to the StatsAdapter plugins whose class names are read from XML asset
 * entries, and mirrors many of them to EventManager through recordEvent.
 * applicationAttachBaseContext must run first so that plugins exist; init then starts the
 * background worker and initializes them. Events with parameter maps are not sent at once: event
 * queues a copy in events and wakes the worker. The worker batches them, lets sdkExtendParameters
 * add timing values, then delivers them. Most other calls are forwarded synchronously on the
 * caller's thread.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.EventManager;
import app.assets.loader.AssetLoader;
import app.assets.loader.InstallTimer;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.base.singleton.Singleton;
import app.boot.init.SdkManager;
import app.secure.SecureStringHelper;
import app.stats.StatsAdapter;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends Singleton {
    public static final String TAG = null;

    // Drains the queued events and hands them to the plugins, then waits for the next notify.
    class EventWorker extends Thread {
        EventWorker() {
        }

        @Override
        public void run() {
            super.run();
            // Reused across iterations and cleared after each batch, so the lock on events is held
            // only while copying, never while plugins run.
            ArrayList<Map.Entry<String, HashMap<String, String>>> tmpEvents = new ArrayList();
            while (true) {
                try {
                    synchronized (AnalyticsManager.this.events) {
                        tmpEvents.addAll(AnalyticsManager.this.events);
                        AnalyticsManager.this.events.clear();
                    }
                    if (tmpEvents.size() > 0) {
                        AnalyticsManager.this.processEvents(SdkManager.getSharedInstance().getApplication(), tmpEvents);
                        tmpEvents.clear();
                    }
                    // Checking for pending events while holding the worker monitor closes the gap
                    // with event(), which must take the same monitor to notify; a notify sent
                    // after this check cannot happen until wait() releases it, so no wake-up is
                    // lost.
                    synchronized (AnalyticsManager.this.worker) {
                        // only wait when nothing was queued while the plugins ran
                        boolean idle;
                        synchronized (AnalyticsManager.this.events) {
                            idle = AnalyticsManager.this.events.isEmpty();
                        }
                        if (idle) {
                            // wait() here is on this thread object, which is the same object as
                            // the worker field that event() notifies.
                            wait();
                        }
                    }
                    // After each wake-up or batch the thread pauses 200 ms, so events queued in
                    // that window are delivered together in the next batch.
                    Thread.sleep(200L);
                } catch (Throwable th) {
                    // Any failure is logged and the loop carries on, so the worker thread does not
                    // end.
                    th.printStackTrace();
                    Logger.logPlain(StringDecoder.decodeString(new byte[0], 145), StringDecoder.decodeString(new byte[0], 21) + th);
                }
            }
        }
    }

    /**
     * Pending events as name and parameter-map pairs, guarded by their own monitor, written by
     * event() and drained by the worker.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> events = new ArrayList();
    private boolean initialized = false;
    private final List<StatsAdapter> plugins = new ArrayList();
    /**
     * Whether EventManager can be used: -1 not yet probed, 0 probe failed, 1 available; see
     * recordEvent.
     */
    private int state = -1;
    /**
     * Started once by init; also the monitor the worker waits on and event() notifies.
     */
    private Thread worker = new EventWorker();

    /**
     * Delivers a drained batch in order. Each entry's map is the copy made by event(), so
     * sdkExtendParameters may add to it; plugins and recordEvent then receive a further copy. The
     * try surrounds the whole loop, so an exception from one event or plugin stops the batch, and
     * the worker then clears the remaining entries.
     */
    private void processEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> tmpEvents) {
        try {
            if (tmpEvents.isEmpty()) {
                return;
            }
            Iterator it = tmpEvents.iterator();
            while (it.hasNext()) {
                Map.Entry<String, HashMap<String, String>> e = (Map.Entry) it.next();
                String name = (String) e.getKey();
                HashMap<String, String> parameters = (HashMap) e.getValue();
                sdkExtendParameters(name, parameters);
                HashMap<String, String> parametersTmp = new HashMap(parameters);
                Logger.logDebug(StringDecoder2.decodeString(new byte[0], 249), StringDecoder.decodeString(new byte[0], 208) + name);
                for (StatsAdapter p : this.plugins) {
                    p.event(application.getApplicationContext(), name, parametersTmp);
                }
                recordEvent(name, parametersTmp);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logPlain(StringDecoder.decodeString(new byte[0], 75), StringDecoder.decodeString(new byte[0], 235) + th);
        }
    }

    // Reads plugin class names from the XML entries and registers each distinct one.
    private void loadPlugins(Context context) {
        List<String> defaultValues = new ArrayList();
        try {
            String plugPath = SecureStringHelper.shared().hashString(StringDecoder2.decodeString(new byte[0], 113));
            List<String> sources = AssetLoader.loadEntriesForPath(context, plugPath);
            // With no entries nothing is registered and the plugin list stays empty, so every
            // forwarding method does nothing.
            if (sources == null || sources.size() == 0) {
                return;
            }
            for (String autoSource : sources) {
                // Each entry is a whole XML document; only the text of the first element with the
                // decoded tag name is used, and a document without one is skipped.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(autoSource.getBytes())).getDocumentElement();
                if (root != null) {
                    Element element = (Element) root.getElementsByTagName(StringDecoder.decodeString(new byte[0], 50)).item(0);
                    // Duplicates are dropped so a class listed in several entries is instantiated
                    // once, keeping the order of first appearance.
                    if (element != null && !defaultValues.contains(element.getTextContent())) {
                        defaultValues.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // A read or parse failure stops reading further entries, but names collected so far
            // are still registered below.
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        }
        for (String className : defaultValues) {
            registerPlugin(className, context);
        }
    }

    /**
     * Loads the class with this class's loader and keeps an instance only if it is assignable to
     * StatsAdapter; newInstance needs an accessible no-argument constructor. A missing class or
     * failed construction throws an Exception that is ignored, so that plugin is simply left out.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null) {
            return;
        }
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> clazz = loader.loadClass(className);
            if (StatsAdapter.class.isAssignableFrom(clazz)) {
                this.plugins.add((StatsAdapter) clazz.newInstance());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the shared instance kept by Singleton for this class.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    public void use(String currencyType, int amount, double price) {
        for (StatsAdapter p : this.plugins) {
            p.use(currencyType, amount, price);
        }
    }

    public void bonus(String currencyType, int amount, double price, int source) {
        for (StatsAdapter p : this.plugins) {
            p.bonus(currencyType, amount, price, source);
        }
    }

    /**
     * Unlike event with a map, this goes straight to the plugins on the caller's thread, is
     * neither queued nor passed to recordEvent, and adds four entries from Utils directly to the
     * caller's map; a null map is replaced by a new one.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new HashMap();
        }
        parameters.put(StringDecoder.decodeString(new byte[0], 73), Utils.getLimitName());
        parameters.put(StringDecoder.decodeString(new byte[0], 79), "" + Utils.getLimitCount());
        parameters.put(StringDecoder.decodeString(new byte[0], 23), "" + Utils.getLimitTotal());
        parameters.put(StringDecoder.decodeString(new byte[0], 143), "" + Utils.getLimitValue());
        for (StatsAdapter p : this.plugins) {
            p.event(context, eventId, parameters);
        }
    }

    /**
     * One plugin throwing stops the remaining plugins from receiving the upload; the error is only
     * printed.
     */
    public void realTimeUpload(String fileName, HashMap<String, Object> params) {
        try {
            for (StatsAdapter p : this.plugins) {
                p.realTimeUpload(fileName, params);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * As in realTimeUpload, a throwing plugin ends delivery to the plugins after it.
     */
    public void crashUpload(String fileName, HashMap<String, Object> params) {
        try {
            for (StatsAdapter p : this.plugins) {
                p.crashUpload(fileName, params);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void buy(String item, int amount, double price) {
        for (StatsAdapter p : this.plugins) {
            p.buy(item, amount, price);
        }
    }

    public void pay(double amount, String currencyType, int paymentType, double currencyAmount, int virtualCurrencyAmount) {
        for (StatsAdapter p : this.plugins) {
            p.pay(amount, currencyType, paymentType, currencyAmount, virtualCurrencyAmount);
        }
    }

    public void bonus(double amount, int source) {
        for (StatsAdapter p : this.plugins) {
            p.bonus(amount, source);
        }
    }

    public void pay(double amount, double virtualCurrencyAmount, int receipt) {
        for (StatsAdapter p : this.plugins) {
            p.pay(amount, virtualCurrencyAmount, receipt);
        }
    }

    /**
     * IDs starting with the decoded prefix go through the queue with an empty map, so they reach
     * plugins as map events after sdkExtendParameters; all others, including empty or null IDs, go
     * to each plugin's two-argument event at once and are recorded with null parameters.
     */
    public void event(Context context, String eventID) {
        if (TextUtils.isEmpty(eventID) || !eventID.startsWith(StringDecoder.decodeString(new byte[0], 160))) {
            for (StatsAdapter p : this.plugins) {
                p.event(context, eventID);
            }
            recordEvent(eventID, null);
            return;
        }
        event(context, eventID, new HashMap<String, String>());
    }

    /**
     * A null label falls back to the two-argument form. Otherwise plugins get the label form
     * directly and recordEvent gets a one-entry map keyed by the event ID, e.g. ("level_up", "5")
     * becomes {level_up=5}.
     */
    public void event(Context context, String eventID, String eventLabel) {
        if (eventLabel == null) {
            event(context, eventID);
            return;
        }

        for (StatsAdapter p : this.plugins) {
            p.event(context, eventID, eventLabel);
        }
        HashMap<String, String> parameters = new HashMap(1);
        parameters.put(eventID, eventLabel);
        recordEvent(eventID, parameters);
    }

    /**
     * Only queues. The map is copied, so later changes by the caller and the additions made by
     * sdkExtendParameters stay apart. A null map makes the copy throw, which is caught and logged,
     * and the event is dropped. Delivery happens later on the worker thread, so these events reach
     * plugins only after init has started it.
     */
    public void event(Context context, String eventID, HashMap<String, String> parameters) {
        try {
            synchronized (this.events) {
                this.events.add(new AbstractMap.SimpleEntry(eventID, new HashMap(parameters)));
            }
            synchronized (this.worker) {
                this.worker.notify();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logPlain(StringDecoder2.decodeString(new byte[0], 107), StringDecoder2.decodeString(new byte[0], 67) + th);
        }
    }

    // events whose values are not all text (PreferenceStore, the pay-choice channel): each value as its text
    public void event(Context context, String eventID, Map<String, Object> parameters) {
        // String.valueOf turns a null value into the text "null", e.g. {count=3, tag=null} becomes
        // {count="3", tag="null"}.
        HashMap<String, String> text = new HashMap();
        for (Map.Entry<String, Object> e : parameters.entrySet()) {
            text.put(e.getKey(), String.valueOf(e.getValue()));
        }
        event(context, eventID, text);
    }

    /**
     * A HashMap of Objects resolves to the Map<String, Object> overload, so values become text;
     * the context comes from SdkManager.
     */
    public void trackEvent(String eventID, HashMap<String, Object> parameters) {
        event(SdkManager.getSharedInstance().getContext(), eventID, parameters);
    }

    /**
     * Sent straight to plugins and never recorded through recordEvent.
     */
    public void eventValue(Context context, String eventID, HashMap<String, String> parameters, int value) {
        for (StatsAdapter p : this.plugins) {
            p.eventValue(context, eventID, parameters, value);
        }
    }

    /**
     * Runs once per instance, and plugins must already be loaded by applicationAttachBaseContext
     * to receive init. The first event is sent only when the stored int read here is 0, after
     * writing 1 to the store; the second event is sent on every first init.
     */
    public void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            if (this.worker != null) {
                this.worker.start();
            }
            for (StatsAdapter p : this.plugins) {
                p.init(context);
            }
            if (MmkvStore.getInt(StringDecoder2.decodeString(new byte[0], 193), 0) == 0) {
                MmkvStore.putInt(StringDecoder.decodeString(new byte[0], 167), 1);
                event(context, StringDecoder.decodeString(new byte[0], 75));
            }
            event(context, StringDecoder.decodeString(new byte[0], 212));
        }
    }

    /**
     * Mutates the given map, and only for names starting with the decoded prefix. Worked cases: 55
     * elapsed seconds puts "40" under one key, a fixed decoded value under another and "55000"
     * under the millisecond key; 12 seconds puts "12" under a different key and "12000" under the
     * millisecond key. The millisecond value uses the uncapped seconds in int arithmetic, so above
     * 2147483 seconds it wraps.
     */
    public void sdkExtendParameters(String eventName, HashMap<String, String> parameters) {
        try {
            if (!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecoder2.decodeString(new byte[0], 2))) {
                int elapsedSeconds = InstallTimer.obtain().getElapsedSeconds();
                if (elapsedSeconds > 40) {
                    parameters.put(StringDecoder.decodeString(new byte[0], 113), "" + 40);
                    parameters.put(StringDecoder.decodeString(new byte[0], 87), StringDecoder2.decodeString(new byte[0], 66));
                } else {
                    parameters.put(StringDecoder2.decodeString(new byte[0], 248), "" + elapsedSeconds);
                }
                parameters.put(StringDecoder2.decodeString(new byte[0], 23), "" + (elapsedSeconds * 1000));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Forwarded synchronously in registration order with no error handling, so an exception from
     * one plugin reaches the caller and skips the rest.
     */
    public void activityOnResume(Activity activity) {
        for (StatsAdapter p : this.plugins) {
            p.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (StatsAdapter p : this.plugins) {
            p.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsAdapter p : this.plugins) {
            p.onDestroy(activity);
        }
    }

    public void onPageStart(String name) {
        for (StatsAdapter p : this.plugins) {
            p.onPageStart(name);
        }
    }

    public void onPageEnd(String name) {
        for (StatsAdapter p : this.plugins) {
            p.onPageEnd(name);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (StatsAdapter p : this.plugins) {
            p.onCreate(activity);
        }
    }

    public void applicationOnCreate(Application application) {
        for (StatsAdapter p : this.plugins) {
            p.applicationOnCreate(application);
        }
    }

    /**
     * Level calls also record an event named by a decoded prefix joined to the level name, e.g.
     * the prefix followed by "3" for level "3"; the result argument is not recorded.
     */
    public void startLevel(String levelName) {
        for (StatsAdapter p : this.plugins) {
            p.startLevel(levelName);
        }
        recordEvent(StringDecoder2.decodeString(new byte[0], 32) + levelName, null);
    }

    public void finishLevel(String levelName, String result) {
        for (StatsAdapter p : this.plugins) {
            p.finishLevel(levelName, result);
        }
        recordEvent(StringDecoder2.decodeString(new byte[0], 252) + levelName, null);
    }

    public void failLevel(String levelName, String result) {
        for (StatsAdapter p : this.plugins) {
            p.failLevel(levelName, result);
        }
        recordEvent(StringDecoder2.decodeString(new byte[0], 65) + levelName, null);
    }

    /**
     * The level number is appended as text, so level 7 is recorded as the prefix followed by "7".
     */
    public void setPlayerLevel(int level) {
        for (StatsAdapter p : this.plugins) {
            p.setPlayerLevel(level);
        }
        recordEvent(StringDecoder2.decodeString(new byte[0], 35) + level, null);
    }

    public void setFirstLaunchEvent(Context context, List<String> webViewKitClass) {
        for (StatsAdapter p : this.plugins) {
            p.setFirstLaunchEvent(context, webViewKitClass);
        }
    }

    public void setOpenGLContext(GL10 context) {
        for (StatsAdapter p : this.plugins) {
            p.setOpenGLContext(context);
        }
    }

    public void profileSignIn(String uid) {
        for (StatsAdapter p : this.plugins) {
            p.profileSignIn(uid);
        }
    }

    public void profileSignIn(String provider, String uid) {
        for (StatsAdapter p : this.plugins) {
            p.profileSignIn(provider, uid);
        }
    }

    public void profileSignOff() {
        for (StatsAdapter p : this.plugins) {
            p.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (StatsAdapter p : this.plugins) {
            p.setAccountId(accountId);
        }
    }

    public void trackCustomParameter(String key) {
        for (StatsAdapter p : this.plugins) {
            p.trackCustomParameter(key);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (StatsAdapter p : this.plugins) {
            p.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void trackCommonParameter(Map<String, Object> eventParams) {
        for (StatsAdapter p : this.plugins) {
            p.trackCommonParameter(eventParams);
        }
    }

    /**
     * Must run before init: it fills the plugin list, then calls each plugin with the application,
     * not base. Calling it again loads and adds the same classes a second time, since the list is
     * never cleared.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        loadPlugins(application);
        for (StatsAdapter p : this.plugins) {
            p.applicationAttachBaseContext(application);
        }
    }

    // Forwards the event to EventManager once it is known to be available.
    public void recordEvent(String eventName, HashMap<String, String> parameters) {
        // The probe runs once: state becomes 0 first, so a failing getInstance leaves it at 0 and
        // later calls skip EventManager without retrying.
        if (this.state == -1) {
            this.state = 0;
            try {
                EventManager.getInstance();
                this.state = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.state == 1) {
            // Parameters may be null here, as passed by the two-argument event and the level
            // methods.
            EventManager.getInstance().keyBehaviorEvent(eventName, parameters);
        }
    }
}
