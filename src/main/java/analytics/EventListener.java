/*
 * Defines what each reporting backend supplies so a central manager can pass it named events,
 * payments and activity lifecycle callbacks; EventManager adds a backend to its listeners only
 * when its init returns true.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class EventListener {

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String value);

    public abstract void event(Context context, String eventName, HashMap<String, String> hashMap);

    /**
     * Unlike the other members this has an empty default body, so subclasses need not override it;
     * EventManager never calls it.
     */
    public void trackEvent(Context context, String eventName, HashMap<String, String> map) {
    }

    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double currencyAmount, double currencyType, int paymentType);

    public abstract void pay(double amount, String currency, int quantity, double price, int transactionId);
}
