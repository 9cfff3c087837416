/*
 * Decides whether a payment must be blocked by a monthly spending cap and tracks how much has been
 * spent, with amounts kept as integers in hundredths (20000 is shown as 200 after dividing by
 * 100). initPrefs must run first, because prefs starts null and every usage method reads or writes
 * it. recordUsage resets the total on a new calendar month, adds a successful payment's amount and
 * syncs the total with ComponentRegistry.uiRouter when one is set. checkAndShowLimit compares the
 * pending amount against caps picked by a cached level and posts a tip dialog to the main thread
 * when it refuses.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gdjxhs.toubnk;
import com.jh.mhyymj.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.assets.loader.MmkvStore;
import app.boot.init.SdkManager;
import app.injector.ComponentRegistry;
import app.injector.hooks.ConfigChangeListener;
import app.splash.promo.SplashPromoManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class UsageQuota {

    /**
     * Running spent total for the current month, overwritten from uiRouter's total whenever that
     * call succeeds.
     */
    public int usedAmount;
    /**
     * -1 means not loaded yet; checkAndShowLimit then parses it once from MMKV and keeps it.
     */
    public int level;
    public SharedPreferences prefs;

    public UsageQuota() {
        prefs = null;
        level = -1;
        usedAmount = 0;
    }

    /**
     * Only a status code of 0 counts; the month check runs first so a stale total is cleared
     * before adding.
     */
    public void recordUsage(PayParams payParams) {
        resetIfNewMonth();

        if (payParams.getStatusCode() == 0) {
            addUsage(payParams.getPayMode());
            prefs.edit().putLong(StringDecoder.decodeString(new byte[]{}, 149), System.currentTimeMillis()).apply();
            // Any Throwable from the router is swallowed, leaving the locally added total in
            // place.
            try {
                ConfigChangeListener configChangeListener = ComponentRegistry.uiRouter;
                if (configChangeListener != null) {
                    configChangeListener.onUsageAdded(payParams.getPayMode());
                    usedAmount = ComponentRegistry.uiRouter.getTotalUsage();
                }
            } catch (Throwable th) {
            }
        }
    }

    public int getSavedUsage() {
        return prefs.getInt(StringDecoder.decodeString(new byte[]{}, 16), 0);
    }

    // Shows a tip dialog and returns true when the payment of the given amount must be blocked.
    public boolean checkAndShowLimit(int amount) {
        String channelValue = toubnk.getValue(StringDecoder.decodeString(new byte[]{}, 236));
        int remaining = 0;
        // && binds tighter than ||, so the check runs when the channel value is present and
        // differs from the compared string, or when skip is enabled; otherwise nothing is blocked.
        if (channelValue != null && !channelValue.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 186)) || SplashPromoManager.getInstance().isSkipEnabled()) {
            try {
                ConfigChangeListener configChangeListener = ComponentRegistry.uiRouter;
                if (configChangeListener != null) {
                    usedAmount = configChangeListener.getTotalUsage();
                }
            } catch (Throwable th) {
            }
            // The key and its default depend on whether another MMKV string is empty; a
            // non-numeric stored value makes parseInt throw out of this method.
            if (this.level == -1) {
                String levelKey;
                String defaultLevel;
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 71), ""))) {
                    levelKey = StringDecoder.decodeString(new byte[]{}, 126);
                    defaultLevel = StringDecoder2.decodeString(new byte[]{}, 103);
                } else {
                    levelKey = StringDecoder.decodeString(new byte[]{}, 76);
                    defaultLevel = StringDecoder2.decodeString(new byte[]{}, 57);
                }
                this.level = Integer.parseInt(MmkvStore.getString(levelKey, defaultLevel));
            }
            String str = StringDecoder.decodeString(new byte[]{}, 130) + this.usedAmount + StringDecoder2.decodeString(new byte[]{}, 162) + this.level + StringDecoder.decodeString(new byte[]{}, 91) + (this.usedAmount + amount);
            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 111), str);
            int i = this.level;
            // Levels map to rules: below 0 and 0 to 7 always block with a fixed message, 8 to 15
            // allow single payments up to 5000 and a monthly total up to 20000, 16 and 17 allow
            // 10000 and 40000, and 18 or more are never blocked.
            if (i < 0) {
                str = StringDecoder.decodeString(new byte[]{}, 249);
            } else if (i < 8) {
                str = StringDecoder2.decodeString(new byte[]{}, 120);
            } else {
                StringBuilder sb;
                String suffix;
                if (i < 16) {
                    if (amount <= 5000 && this.usedAmount + amount <= 20000) {
                        return false;
                    }
                    // Example: usedAmount 18000 and amount 3000 give a total of 21000 over 20000,
                    // so it blocks with 2000 left, formatted from 20.0; when usedAmount already
                    // exceeds the cap, remaining stays 0.
                    int left = 20000 - this.usedAmount;
                    if (left >= 0) {
                        remaining = left;
                    }
                    String format = new DecimalFormat(StringDecoder2.decodeString(new byte[]{}, 47)).format(remaining / 100.0f);
                    sb = new StringBuilder();
                    sb.append(StringDecoder2.decodeString(new byte[]{}, 35));
                    sb.append(format);
                    suffix = StringDecoder2.decodeString(new byte[]{}, 107);
                } else {
                    // The i >= 18 test sits here because levels from 16 upward all reach this
                    // branch.
                    if (i >= 18 || amount <= 10000 && this.usedAmount + amount <= 40000) {
                        return false;
                    }
                    int left = 40000 - this.usedAmount;
                    if (left >= 0) {
                        remaining = left;
                    }
                    String format = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 183)).format(remaining / 100.0f);
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decodeString(new byte[]{}, 200));
                    sb.append(format);
                    suffix = StringDecoder.decodeString(new byte[]{}, 62);
                }
                str = sb.append(suffix).toString();
            }
            showTipDialog(str);
            return true;
        }
        return false;
    }

    /**
     * Writes the new running total under one key and, under a second key, the value getSavedUsage
     * returns plus amount, so the second count grows by the same step.
     */
    public void addUsage(int amount) {
        this.usedAmount += amount;
        prefs.edit().putInt(StringDecoder.decodeString(new byte[]{}, 40), getUsedAmount()).apply();
        prefs.edit().putInt(StringDecoder2.decodeString(new byte[]{}, 227), getSavedUsage() + amount).apply();
    }

    /**
     * Calendar field 2 is MONTH and 1 is YEAR; comparing both keeps January of different years
     * apart. A missing stored time defaults to now, so it never triggers a reset.
     */
    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        int month = instance.get(2);
        int year = instance.get(1);
        instance.setTimeInMillis(prefs.getLong(StringDecoder2.decodeString(new byte[]{}, 17), currentTimeMillis));
        if (month != instance.get(2) || year != instance.get(1)) {
            // Only this key and the in-memory total are cleared; the count written by addUsage's
            // second key is left as it is.
            prefs.edit().putInt(StringDecoder2.decodeString(new byte[]{}, 124), 0).apply();
            this.usedAmount = 0;
        }
    }

    public int getUsedAmount() {
        return this.usedAmount;
    }

    public void initPrefs(String prefsName) {
        // Mode 0 is Context.MODE_PRIVATE; the loaded total is then checked against the month so an
        // old total is not reused.
        this.prefs = PayManager.getPayManager().getApplication().getApplicationContext().getSharedPreferences(prefsName, 0);
        this.usedAmount = this.prefs.getInt(StringDecoder2.decodeString(new byte[]{}, 62), 0);
        resetIfNewMonth();
    }

    public final void showTipDialog(final String str) {
        // The dialog is built inside a Runnable on the main thread, so this can be called from any
        // thread.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getSharedInstance().getContext(), R.style.akm);
                // The back key closes it but a touch outside does not, so the OK button or back is
                // needed.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and gravity 17 centers the window on screen.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SdkManager.getSharedInstance().getContext()).inflate(R.layout.zuh, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int width = DeviceUtil.getInstance(SdkManager.getSharedInstance().getContext()).getScreenWidth();
                // The content is four fifths of the screen width, for example 864 pixels on a
                // 1080-pixel-wide screen.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((width * 4) / 5, -2));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(str);
                dialog.show();
            }
        });
    }
}
