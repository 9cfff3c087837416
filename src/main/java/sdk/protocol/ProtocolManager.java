package sdk.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvatec.ProtocolDialogActivity;

import app.boot.init.SdkManager;

/**
 * The privacy consent flow: {@link #show} starts ProtocolDialogActivity, which answers through
 * {@link #notifyAgreed()} / {@link #notifyClosed()} and the {@link #callback}; the answer is kept for {@link #isAgreed()}
 * and handed to {@link SdkManager#setPrivacyAgreed}, which the login SDK's privacy gate reads.
 */
public class ProtocolManager {

    public interface Callback {
        void onAgreed();

        void onClosed();
    }

    private static final String PREFS = "sdk_protocol";
    private static final String KEY_AGREED = "agreed";

    private static ProtocolManager instance;

    private final Context context;
    public Callback callback;

    private ProtocolManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ProtocolManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProtocolManager(context);
        }
        return instance;
    }

    /** Starts the consent dialog; {@code callback} hears whether the user agreed or closed it. */
    public void show(Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, ProtocolDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public void notifyAgreed() {
        prefs().edit().putBoolean(KEY_AGREED, true).apply();
        SdkManager.getSharedInstance().setPrivacyAgreed(true);
    }

    public void notifyClosed() {
        prefs().edit().putBoolean(KEY_AGREED, false).apply();
        SdkManager.getSharedInstance().setPrivacyAgreed(false);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
