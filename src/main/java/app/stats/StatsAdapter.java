/*
 * Abstract base of each analytics plugin. Every subclass must implement each abstract method, so
 * adding one here breaks every plugin until it does. The five concrete hooks at the end have empty
 * bodies, and a plugin that does not override them drops those calls without error.
 */
package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// An analytics plugin of com.talmetec.AnalyticsManager, which hands every event and lifecycle step to each one.
// The upload and tracking hooks at the end are optional.
public abstract class StatsAdapter {
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract boolean init(Context context);

    public abstract void event(Context context, String eventId);

    /**
     * A call such as event(ctx, id, null) is ambiguous between this overload and the HashMap one
     * and does not compile without a cast.
     */
    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> parameters);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> parameters, int value);

    public abstract void bonus(double amount, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * The two pay overloads take three and five arguments, so a call picks one without casts.
     */
    public abstract void pay(double amount, double virtualAmount, int source);

    public abstract void pay(double amount, String item, int quantity, double price, int source);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String result);

    public abstract void failLevel(String level, String result);

    public abstract void setPlayerLevel(int level);

    public abstract void onPageStart(String page);

    public abstract void onPageEnd(String page);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Gets the activity result unchanged; the Intent may be null, as Android allows for results
     * without data.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean debug);

    public abstract void setFirstLaunchEvent(Context context, List<String> classes);

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * These upload hooks take Object-valued maps, unlike the String-valued maps of the event
     * methods.
     */
    public void realTimeUpload(String fileName, HashMap<String, Object> params) {
    }

    public void crashUpload(String fileName, HashMap<String, Object> params) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCustomParameter(String key) {
    }

    /**
     * Takes any Map, not only a HashMap, unlike the other map-taking methods here.
     */
    public void trackCommonParameter(Map<String, Object> params) {
    }
}
