/*
 * Decides whether an account-center or recharge request can go to an installed client package,
 * based on that package's version code, and then either hands the request over or fails it.
 * startPayFlow, startPay and startPayOrFallback each clear old state and store a request as
 * payType (0 user center, 1 recharge, 2 recharge with channel), together with the activity, order
 * and callback. They then check version codes against thresholds and either send a jump command or
 * deep link, or call exitPayPage. Later, startPayByType replays the stored request, or
 * notifyPayFailed reports its failure, once exitPayPage, handleStateChange or onResume picks an
 * outcome. jumpInProgress and payInProgress block repeat calls until resetFlags or a failure
 * clears them.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.TimestampStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.channel2.PluginServiceConnection;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PayProcessor {
    /**
     * Version-code boundary used throughout: below it, off the matching device or with login
     * channel 2, requests are failed; at or above it, a jump command is sent.
     */
    private static final int CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE = 600;
    private final Context context;
    /**
     * Set by startPayFlow and cleared only by resetFlags or a type-0 failure; while true,
     * startPayFlow returns true at once.
     */
    private boolean jumpInProgress;
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * -1 means no stored request; startPayByType and notifyPayFailed both switch on this value, so
     * it must be set before either runs.
     */
    private int payType = -1;
    /**
     * Repeat-call guard for startPay, cleared by resetFlags or a type-1 failure.
     */
    private boolean payInProgress = false;
    private int payChannel = -1;

    /**
     * Set by handleStateChange when the SDK is supported and consumed by the next onResume.
     */
    private boolean pendingResume = false;
    /**
     * Ability id mapped to an enabled flag, written by both updateAbility overloads.
     */
    private final android.util.SparseBooleanArray abilities = new android.util.SparseBooleanArray();

    public PayProcessor(Context context) {
        // Only the application context is kept here, while the Activity lives in its own field
        // that resetState clears.
        this.context = context.getApplicationContext();
    }

    /**
     * Clears the stored request, but resets the repeat-call guards only when the looked-up version
     * code is zero or negative, so a guard set by a running flow normally survives this reset.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        callback = null;
        payChannel = -1;
        activity = null;
        if (Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 33)) <= 0) {
            resetFlags();
        }
    }

    /**
     * A negative version code counts as not old. For example, version 599 on a matching device
     * returns true, and startPayFlow then returns without doing anything.
     */
    private boolean isOldVivoVersion() {
        String packageName = StringDecoder.decode(new byte[]{}, 110);
        int version = Helpers.getAppVersionCode(context, packageName);
        if (version < 0) {
            return false;
        }
        return  version < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE && Helpers.isVivoMobile();
    }

    public void resetFlags() {
        jumpInProgress = false;
        payInProgress = false;
    }

    /**
     * Returns true when it neither fails nor jumps: a repeat call, an old version, or an accepted
     * version below 600. It returns false after exitPayPage or after a jump command has been sent.
     */
    public boolean startPayFlow(Activity activity, int loginChannel) {
        LOG.i(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 245) + loginChannel
                + StringDecoder2.decode(new byte[]{}, 21) + activity);
        // The reset runs before the guard check, so the old request is cleared but jumpInProgress
        // still blocks a second concurrent call.
        resetState();
        pendingResume = false;

        if (jumpInProgress || isOldVivoVersion()) {
            return true;
        }
        jumpInProgress = true;

        payType = 0;
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 226));
        String vivoCenterMinVersionName = ConfigCache.getInstance()
                .getString(StringDecoder2.decode(new byte[]{}, 39), "");
        boolean hasOtherHandler = Boolean.parseBoolean(
                ConfigCache.getInstance()
                .getString(StringDecoder.decode(new byte[]{}, 225), ""));
        // Stays -1 when the config value is empty or not numeric, so the last failure clause
        // cannot match, because versionCode is already known to be at least 0 there.
        int minVersionCode = -1;
        if (!TextUtils.isEmpty(vivoCenterMinVersionName)) {
            try {
                minVersionCode = Integer.parseInt(vivoCenterMinVersionName);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 18),
                        StringDecoder2.decode(new byte[]{}, 102),
                        e);
            }
        }
        // Any clause fails the request. For example, login channel 0 at version 5 fails. So does
        // an off-device version of 700 when the other-handler flag is true and the configured
        // minimum is 800.
        if (versionCode < 0
                || (loginChannel == 0 && versionCode < 9)
                || (loginChannel == 2 && versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE)
                || (!Helpers.isVivoMobile() && versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE)
                || (!Helpers.isVivoMobile() && hasOtherHandler && versionCode < minVersionCode)) {
            // With request code 0, exitPayPage deep-links back with the toast flag if the activity
            // is still alive, and otherwise reports failure.
            exitPayPage(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 74));
        } else {
            // Accepted versions below 600 return true without a jump, leaving jumpInProgress set
            // and the request stored.
            if (versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE) {
                LOG.i(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 187));
                return true;
            } else if (versionCode >= CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 52));
                sendJumpCommand(activity);
            }
        }

        return false;
    }


    /**
     * Uses the given activity's context for the lookup; below version 3370 it stores the activity
     * so that exitPayPage has one to act on, then returns false.
     */
    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 65));
        if (versionCode < 3370) {
            exitPayPage(0, true);
            return false;
        }
        return true;
    }

    public void updateAbility(int ability, boolean enabled) {
        abilities.put(ability, enabled);
    }

    /**
     * Stores true only when both flags are true; for example, (true, false, 5) records ability 5
     * as disabled.
     */
    public void updateAbility(boolean payEnabled, boolean clientEnabled, int ability) {
        abilities.put(ability, payEnabled && clientEnabled);
    }

    /**
     * Signing a withhold agreement goes through the client's pay pages.
     */
    public boolean checkSignPaySupported(Activity activity) {
        return hasPayAbility();
    }

    /**
     * Each of these ability checks asks CommandClient whether the installed package reports the
     * ability named by its key.
     */
    public boolean hasPayAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 72))) {
            return true;
        }
        return false;
    }

    public boolean hasClientAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 27))) {
            return true;
        }
        return false;
    }

    public boolean hasSecondaryAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 245))) {
            return true;
        }
        return false;
    }

    /**
     * Replays the stored request only if handleStateChange set pendingResume; the flag is cleared
     * either way, so one resume replays at most once.
     */
    public void onResume() {
        LOG.i(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 194) + payType
                + StringDecoder.decode(new byte[]{}, 59) + pendingResume);
        if (pendingResume) {
            startPayByType();
        }
        pendingResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25 is sent to the server under the calling activity's package name.
        JumpCommand mClientJumpCmd = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), mClientJumpCmd);
    }

    /**
     * Needs a stored activity. After dispatching by payType it resets state, so the same request
     * is not replayed twice.
     */
    private void startPayByType() {
        LOG.i(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 37) + payType);
        if (activity == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 145));
            return;
        }
        switch (payType) {
            case 0:
                // open the user center
                UnionSdkManager.getInstance().openUserCenter(activity);
                break;
            case 1:
                // plain recharge
                UnionSdkManager.getInstance().startPay(activity, payInfo, callback);
                break;
            case 2:
                // recharge with a pay channel
                UnionSdkManager.getInstance().startPayWithType(activity, payInfo, callback, payChannel);
                break;
            default:
                break;
        }
        resetState();
    }


    /**
     * Same gate as startPayFlow, with checks on the order first; returns true for a repeat call, a
     * legacy block or an accepted version below 600.
     */
    public boolean startPay(Activity activity, VivoPayInfo orderInfo, VivoPayCallback callBack, int loginChannel) {
        resetState();
        pendingResume = false;
        if (payInProgress || isLegacyBlocked(loginChannel)) {
            return true;
        }
        payInProgress = true;
        payType = 1;
        this.activity = activity;
        payInfo = orderInfo;
        callback = callBack;

        int versionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 79));
        String vivoCenterMinVersionName = ConfigCache.getInstance()
                .getString(StringDecoder.decode(new byte[]{}, 244), "");
        boolean hasOtherHandler = Boolean.parseBoolean(
                ConfigCache.getInstance()
                        .getString(StringDecoder.decode(new byte[]{}, 189), ""));
        int minVersionCode = -1;
        if (!TextUtils.isEmpty(vivoCenterMinVersionName)) {
            try {
                minVersionCode = Integer.parseInt(vivoCenterMinVersionName);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 16),
                        StringDecoder2.decode(new byte[]{}, 28),
                        e);
            }

        }
        // && binds tighter than ||, so this reads orderInfo != null && ((order number set &&
        // version < 1800) || (withhold && version < 2110)). For example, a withhold order at
        // version 2000 fails here.
        if (orderInfo != null
                && (!TextUtils.isEmpty(orderInfo.getCpOrderNo()) && versionCode < 1800
                || orderInfo.isWithHoldPay() && versionCode < 2110)
        ) {
            exitPayPage(0, true);
        } else if (versionCode < 0
                || (loginChannel == 0 && versionCode < 9)
                || (loginChannel == 2 && versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE)
                || (!Helpers.isVivoMobile() && versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE)
                || (!Helpers.isVivoMobile() && hasOtherHandler && versionCode < minVersionCode)) {
            exitPayPage(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 62));
        } else {
            if (versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE) {
                LOG.i(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 113));
                return true;
            } else if (versionCode >= CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 148));
                sendJumpCommand(activity);
            }
        }

        return false;
    }

    /**
     * Same pattern as checkPayVersion, with a threshold of 4200.
     */
    public boolean checkSdkVersion(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 96));
        if (versionCode < 4200) {
            exitPayPage(0, true);
            return false;
        }
        return true;
    }

    /**
     * Read-only check that the version code is at least 5320; it stores nothing.
     */
    public boolean supportsNewPay(Context context) {
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 37));
        return versionCode >= 5320;
    }
    /**
     * Returns true when no fallback is needed or there is no top activity, leaving no request
     * stored. Otherwise it stores a type-2 request and deep-links from the top activity. For
     * example, force with version 1200 needs a fallback.
     */
    public boolean startPayOrFallback(Activity activity, VivoPayInfo orderInfo, VivoPayCallback callback, int loginChannel, int payType, boolean force) {
        resetState();
        pendingResume = false;
        boolean needFallback = false;

        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 169));
        LOG.i(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 195) + versionCode);

        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getCpOrderNo())
                && versionCode < 1800) {
            needFallback = true;
        }
        if (versionCode < 21) {
            needFallback = true;
        }
        if (versionCode < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE && !Helpers.isVivoMobile()) {
            needFallback = true;
        }

        if (force && versionCode < 1500) {
            needFallback = true;
        }

        Activity cmdServiceActivity = UnionSdkManager.getInstance()
                .getTopActivity();
        // State was already reset above, so returning here leaves payType at -1.
        if (!needFallback || cmdServiceActivity == null) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 15) + needFallback
                    + StringDecoder.decode(new byte[]{}, 36) + cmdServiceActivity);
            return true;
        }

        this.payType = 2;
        this.activity = activity;
        payInfo = orderInfo;
        this.callback = callback;
        // The login channel is what startPayByType later passes to startPayWithType as the pay
        // channel.
        payChannel = loginChannel;

        // The deep link carries code 26 and a true flag as query parameters.
        HashMap<String, String> otherParams = new HashMap<>();
        otherParams.put(StringDecoder.decode(new byte[]{}, 94),
                String.valueOf(26));
        otherParams.put(StringDecoder.decode(new byte[]{}, 158), String.valueOf(true));
        String targetUri = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 90), otherParams);
        // The jump starts from the current top activity, not from the caller's activity.
        JumpUtils.jumpToClientActivity(cmdServiceActivity, targetUri,
                context.getPackageName(), null);
        return false;
    }

    /**
     * Without a stored activity it only logs, so callers must store the activity first; the
     * request stays stored.
     */
    public void exitPayPage(int requestCode, boolean needToast) {
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 133));
            return;
        }
        boolean isActivityFinishing = activity.isFinishing();
        LOG.i(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 45) + requestCode
                + StringDecoder2.decode(new byte[]{}, 133) + needToast
                + StringDecoder2.decode(new byte[]{}, 43) + payType
                + StringDecoder.decode(new byte[]{}, 133) + isActivityFinishing);
        // Reads as isFinishing || (requestCode != 0 && requestCode != 101). For example, code 101
        // on a live activity deep-links, while code 5 either reports failure (toast) or replays.
        if (isActivityFinishing
                || requestCode != 0
                && requestCode != 101) {
            if (needToast) {
                notifyPayFailed();
            } else {
                startPayByType();
            }
        } else {
            HashMap<String, String> otherParams = new HashMap<>();
            otherParams.put(StringDecoder2.decode(new byte[]{}, 52),
                    String.valueOf(26));
            otherParams.put(StringDecoder2.decode(new byte[]{}, 46), String.valueOf(needToast));
            String targetUri = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 245), otherParams);
            JumpUtils.jumpToClientActivity(activity, targetUri, context.getPackageName(), null);
        }
    }

    /**
     * The unsupported branch replays or fails depending on needLogin; the supported branch defers
     * to onResume.
     */
    public void handleStateChange(boolean isSdkSupport, boolean needLogin, int source) {
        LOG.i(StringDecoder.decode(new byte[]{}, 220),
                StringDecoder2.decode(new byte[]{}, 162) + isSdkSupport
                        + StringDecoder.decode(new byte[]{}, 211) + needLogin
                        + StringDecoder2.decode(new byte[]{}, 152) + source);
        if (!isSdkSupport) {
            if (!needLogin) {
                startPayByType();
            } else {
                notifyPayFailed();
            }

            if (!needLogin) {
                // The timestamp is saved only on the replay path, not on failure.
                TimestampStore.getInstance(context).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            // A PluginServiceConnection login state replays at once, and pendingResume is still
            // set afterwards.
            if (UnionSdkManager.getInstance().getLoginState()
                    instanceof PluginServiceConnection) {
                startPayByType();
            }
            pendingResume = true;
        }
    }

    /**
     * Types 0 and 1 also clear their own guard. Type 2 has no guard, and for payType -1 this only
     * resets state.
     */
    private void notifyPayFailed() {
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().notifyAccountLogin(StringDecoder.decode(new byte[]{}, 129));
                jumpInProgress = false;
                Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 177), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // -1 is passed as the result code, together with an OrderResultInfo built from the
                // stored order.
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                payInProgress = false;
                Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 213), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, 118),
                        Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * Blocks only versions in [9, 600) with login channel 0 on a matching device; a negative
     * version is never blocked. For example, version 300 on channel 0 makes startPay return true.
     */
    private boolean isLegacyBlocked(int loginChannel) {
        String packageName = StringDecoder2.decode(new byte[]{}, 172);
        int version = Helpers.getAppVersionCode(context, packageName);
        if (version < 0) {
            return false;
        }
        boolean isBlockRecharge = (loginChannel == 0
                && version < CRITICAL_VERSION_OF_BLOCK_OPEN_PAGE &&
                version >= 9);
        return isBlockRecharge && Helpers.isVivoMobile();
    }
}
