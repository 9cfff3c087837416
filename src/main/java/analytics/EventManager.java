/*
 * Collects analytics events and passes them to reporting listeners that are created by reflection
 * from class names read out of XML asset entries. Events with a parameter map go into a locked
 * queue that one background thread drains in batches, delivering each event to every listener,
 * then to SessionTracker and EventFacade. Plain string events, payments and activity callbacks
 * reach the listeners at once on the caller's thread. Call order matters: applicationOnCreate must
 * run before init, because init loads the preload class list that only loadConfig, run from
 * applicationOnCreate, fills.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.base.singleton.Singleton;
import app.boot.init.SdkManager;
import app.secure.SecureStringHelper;
import app.splash.promo.SplashPromoManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.w3c.dom.Element;

public class EventManager extends Singleton {

    /**
     * 事件接收列表
     */
    private final List<EventListener> listeners = new ArrayList();
    /**
     * Guards init so the worker thread is started only once, since Thread.start on a thread
     * already started throws IllegalThreadStateException.
     */
    private boolean initialized = false;
    /**
     * Set by applicationAttachBaseContext or applicationOnCreate; loadConfig does nothing while it
     * is null, and it is the context handed to listeners.
     */
    private Application application = null;

    /**
     * 需要预加载的事件上报监听器
     */
    private static final List<String> preloadClasses = new ArrayList<>();

    /**
     * 需要进行延迟加载的事件上报监听器
     */
    private static final List<String> deferredClasses = new ArrayList<>();

    /**
     * 待处理队列
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();

    /**
     * event模块激活策略
     */
    private int activeFlag = 0;

    /**
     * 事件上报线程
     */
    private Thread worker = new Thread() {
        // Loops forever: copies the queue into a local list and clears it under the queue lock,
        // then dispatches outside that lock so callers of event() are not blocked by slow
        // listeners.
        @Override
        public void run() {
            super.run();

            ArrayList<Map.Entry<String, HashMap<String, String>>> params = new ArrayList<>();
            while (true) {
                try {
                    synchronized (pendingEvents) {
                        params.addAll(pendingEvents);
                        pendingEvents.clear();
                    }
                    if (params.size() > 0) {
                        dispatchEvents(SdkManager.getInstance().getApplication(), params);
                        params.clear();
                    }
                    // The emptiness check and the wait both happen while holding the worker
                    // monitor, and event() must take that monitor to notify, so an event queued
                    // after the check cannot signal before wait() begins; one queued before the
                    // check makes idle false and the loop runs again without waiting.
                    synchronized (worker) {
                        // Only wait when nothing was queued while dispatching
                        boolean idle;
                        synchronized (pendingEvents) {
                            idle = pendingEvents.isEmpty();
                        }
                        if (idle) {
                            worker.wait();
                        }
                    }
                    // The pause after waking lets events posted in quick succession pile up so the
                    // next pass dispatches them as one batch.
                    Thread.sleep(200);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logPlain(StringDecoder.decodeString(new byte[]{},13), StringDecoder.decodeString(new byte[]{},160) + e);
                }
            }

        }
    };

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventListener listener : this.listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Listeners get the callback before SessionTracker does; pause, resume and destroy keep the
     * same order.
     */
    public void activityOnCreate(Activity activity) {
        for (EventListener listener : this.listeners) {
            listener.onCreate(activity);
        }
        Logger.logInfo(StringDecoder.decodeString(new byte[]{},133), StringDecoder2.decodeString(new byte[]{},39));
        SessionTracker.getInstance().onActivityCreated();
    }

    public void activityOnDestroy(Activity activity) {
        for (EventListener listener : this.listeners) {
            listener.onDestroy(activity);
        }
        SessionTracker.getInstance().onActivityDestroyed(activity);
    }

    public void activityOnPause(Activity activity) {
        for (EventListener listener : this.listeners) {
            listener.onPause(activity);
        }
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},31), StringDecoder.decodeString(new byte[]{},199));
        SessionTracker.getInstance().onActivityPaused();
    }

    public void activityOnResume(Activity activity) {
        for (EventListener listener : this.listeners) {
            listener.onResume(activity);
        }
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},53), StringDecoder.decodeString(new byte[]{},16));
        SessionTracker.getInstance().onActivityResumed();
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        this.application = app;
        Logger.logInfo(StringDecoder.decodeString(new byte[]{},161), StringDecoder.decodeString(new byte[]{},100));
    }

    /**
     * loadConfig clears and refills both static class lists, so only the deferred listeners are
     * created here; the preload list is left for init.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        loadConfig();
        for (String className : deferredClasses) {
            loadListener(className);
        }
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},86), StringDecoder2.decodeString(new byte[]{},191) + deferredClasses.size() + StringDecoder2.decodeString(new byte[]{},136) + preloadClasses.size());
    }

    /**
     * Goes straight to the listeners on the calling thread, skipping the queue, SessionTracker and
     * EventFacade that the map-based overload reaches.
     */
    public void event(String eventName, String value) {
        for (EventListener listener : this.listeners) {
            listener.event(getApplication(), eventName, value);
        }
    }

    /**
     * A null map becomes an empty one, and the map is copied before queuing so later changes by
     * the caller do not alter the queued event.
     */
    public void event(String str, HashMap<String, String> hashMap) {
        if (hashMap == null)
            hashMap = new HashMap<>();
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},184), StringDecoder.decodeString(new byte[]{},37) + str + StringDecoder2.decodeString(new byte[]{},25) + hashMap);
        try {
            synchronized (this.pendingEvents) {
                this.pendingEvents.add(new AbstractMap.SimpleEntry(str, new HashMap(hashMap)));
            }
            // The entry is added before the worker monitor is taken, so the notify always follows
            // the queue change the worker will look for.
            synchronized (this.worker) {
                this.worker.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logPlain(StringDecoder.decodeString(new byte[]{},138), StringDecoder2.decodeString(new byte[]{},191) + e);
        }
    }

    /**
     * Each event gets its own params map, and that same map object goes to every listener, then
     * keyBehaviorEvent and EventFacade, so a change made by one receiver is seen by the next.
     */
    private void dispatchEvents(Application app, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) {
                return;
            }
            for (Map.Entry<String, HashMap<String, String>> entry : events) {
                String key = entry.getKey();
                HashMap<String, String> value = entry.getValue();
                HashMap<String, String> params = new HashMap<>();
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{},147), StringDecoder2.decodeString(new byte[]{},102) + key);
                // A throw from one listener skips the remaining listeners for this event only; the
                // SessionTracker and EventFacade steps below still run.
                try {
                    if (value.size() > 0) {
                        params.putAll(value);
                    }
                    for (EventListener listener : this.listeners) {
                        listener.event(getApplication(), key, params);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                keyBehaviorEvent(key, params);
                EventFacade.getInstance().dispatchEvent(key, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logPlain(StringDecoder.decodeString(new byte[]{},150), StringDecoder2.decodeString(new byte[]{},114) + e);
        }
    }

    /**
     * A remote value wins over the locally stored one, which defaults to 0 when absent; for
     * example a remote "3" returns 3 and is also pushed to SessionTracker, while a remote "abc"
     * fails parseInt and returns the activeFlag field, 0 unless setActiveFlag changed it.
     */
    public int getActiveFlag() {
        try {
            String mapValue = SplashPromoManager.getInstance().getMapValue(StringDecoder2.decodeString(new byte[]{},84));
            if (TextUtils.isEmpty(mapValue)) {//配置无法获取，读取本地。
                return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{},181), 0);
            } else {
                int parseInt = Integer.parseInt(mapValue);
                SessionTracker.getInstance().setActiveFlag(parseInt);
                return parseInt;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logPlain(StringDecoder2.decodeString(new byte[]{},209), StringDecoder2.decodeString(new byte[]{},9) + th);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    private void loadClasses() {
        Iterator it = preloadClasses.iterator();
        while (it.hasNext()) {
            loadListener((String) it.next());
        }
    }

    /**
     * Starts the worker so queued events begin flowing, runs Bootstrap, creates the preload
     * listeners, then initialises SessionTracker; later calls only log.
     */
    public void init() {
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},88), StringDecoder.decodeString(new byte[]{},75));
        if (!this.initialized) {
            this.initialized = true;
            if (this.worker != null) {
                this.worker.start();
            }
            Bootstrap.run();
            loadClasses();
            SessionTracker.getInstance().init();
        }
    }

    public boolean isQueryEventTrigger(String str) {
        return EventFacade.getInstance().getBooleanFlag(str);
    }

    /**
     * Each asset entry is an XML string; from each root the first element of each of two tags
     * gives one class name for each list, and a name already in a list is skipped.
     */
    private void loadConfig() {
        preloadClasses.clear();
        deferredClasses.clear();
        if (this.application == null) {
            return;
        }
        try {
            String hashString = SecureStringHelper.shared().hashString(StringDecoder.decodeString(new byte[]{},24));
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{},105), StringDecoder2.decodeString(new byte[]{},176) + hashString);
            List<String> entries = AssetLoader.loadEntriesForPath(application, hashString);
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{},21), StringDecoder2.decodeString(new byte[]{},191) + entries.size());
            // The catch sits outside the loop, so an entry that fails to parse stops reading of
            // every entry after it, while names already gathered stay in the lists.
            try {
                for (int i = 0; i < entries.size(); i++) {
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entries.get(i).getBytes())).getDocumentElement();
                    if (root != null) {
                        Element preloadElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{},7)).item(0);
                        if (preloadElement != null && !preloadClasses.contains(preloadElement.getTextContent())) {
                            preloadClasses.add(preloadElement.getTextContent());
                        }
                        Element deferredElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{},67)).item(0);
                        if (deferredElement != null && !deferredClasses.contains(deferredElement.getTextContent())) {
                            deferredClasses.add(deferredElement.getTextContent());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the class is an EventListener or ModuleInitializer and is built through
     * its no-arg constructor; an EventListener joins the listeners only if its init returns true,
     * though the result is true either way. Unknown classes, other types or construction errors
     * give false.
     */
    private boolean loadListener(String str) {
        if (str == null) {
            return false;
        }
        Logger.logPlain(StringDecoder.decodeString(new byte[]{},53), str);
        try {
            Class<EventListener> listenerClass = EventListener.class;
            Class<?> loadedClass = Class.forName(str);
            if (listenerClass.isAssignableFrom(loadedClass)) {
                EventListener listener = (EventListener) loadedClass.newInstance();
                if (listener.init(this.application)) {
                    this.listeners.add(listener);
                }
                return true;
            } else if (ModuleInitializer.class.isAssignableFrom(loadedClass)) {
                ((ModuleInitializer) loadedClass.newInstance()).init(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the value as the fallback that getActiveFlag returns when the remote value fails to
     * parse, and passes it to SessionTracker.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        SessionTracker.getInstance().setActiveFlag(this.activeFlag);
    }

    /**
     * The worker calls this for every dispatched event; calling it directly reaches SessionTracker
     * without notifying any listener.
     */
    public void keyBehaviorEvent(String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{},134), StringDecoder.decodeString(new byte[]{},235) + str + StringDecoder.decodeString(new byte[]{},201) + hashMap);
        SessionTracker.getInstance().event(str, hashMap);
    }

    public static EventManager getInstance() {
        return (EventManager) Singleton.getInstance(EventManager.class);
    }

    /**
     * These query and registration methods only delegate to EventFacade, which receives every
     * dispatched event after the listeners.
     */
    public int queryAdTypeDisPlayCount(String type) {
        return EventFacade.getInstance().getIntValue(type);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String type) {
        return EventFacade.getInstance().getCount(type);
    }

    public long queryEventTriggerNewTime(String key) {
        return EventFacade.getInstance().getLongValue(key);
    }

    public void registerMonitorEvent(ArrayList<String> array) {
        EventFacade.getInstance().setAllowedEvents(array);
    }

    public void setAppointEventListener(EventFacade.EventListener listener) {
        EventFacade.getInstance().setListener(listener);
    }

    /**
     * Arguments pass unchanged, in the same order, to each listener's three-argument pay.
     */
    public void pay(double currencyAmount, double amount, int channel) {
        for (EventListener listener : this.listeners) {
            listener.pay(currencyAmount, amount, channel);
        }
    }

    /**
     * Forwards by position to EventListener.pay(double, String, int, double, int), so each value
     * lands in the parameter at the same position whatever it is called here.
     */
    public void pay(double currencyAmount, String transactionId, int iapProducts, double amount, int currency) {
        for (EventListener listener : this.listeners) {
            listener.pay(currencyAmount, transactionId, iapProducts, amount, currency);
        }
    }


}
