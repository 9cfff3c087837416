/*
 * Obtains a device identifier for the anti-fraud SDK, preferring a server-issued id and falling
 * back to a saved id, a locally cached id, or a freshly generated value. A lazily created
 * singleton wires three parts together: a polling task that waits out the server config's wait
 * count, an HTTP callback that parses replies, and a Request2 that pulls the encoded device state
 * and app key on each send. requestDeviceId runs on its own thread and either returns the current
 * id or sends a request at once. A successful reply goes through handleResponse, which stores the
 * id and notifies the registered server-id callback; failures are mapped to negative error codes
 * before that callback is told.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.util.BytesEncoder;
import com.vivo.mobilead.antifraud.util.StringCodec;
import com.vivo.mobilead.antifraud.device.DeviceRootChecker;
import com.vivo.mobilead.antifraud.net.HttpSender;
import com.vivo.mobilead.antifraud.net.RequestFactory;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ErrorReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.ServerIdHolder;
import com.vivo.mobilead.antifraud.report.ConfigStore;
import com.vivo.mobilead.antifraud.report.store.FailureRecorder;
import com.vivo.mobilead.antifraud.thread.PeriodicTask;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 管理设备号的获取
 */
public class DeviceIdManager {

    /**
     * Starting value for Request2's sessionId and token, so both stay null until a dispatch fills
     * them from the supplier and provider.
     */
    private static final String UNSET_KEY = null;

    /**
     * Codes passed to onError: -1 and -2 come from failure codes 0–1 and 2–3, -3 covers every
     * other failure, and -4 covers setup errors or exceptions in requestDeviceId.
     */
    private static final int ERROR_NOT_READY = -1;
    private static final int ERROR_SERVER_REJECT = -2;
    private static final int ERROR_INVALID = -3;
    private static int ERROR_UNKNOWN = -4;

    private Request2 request;

    private HttpSender.Callback2 responseHandler;
    /**
     * Counts one-pass waits inside pollTask; it is reset to 0 once the wait count is exceeded or
     * when no wait applies, so the next poll starts from zero.
     */
    private AtomicInteger attemptCount = new AtomicInteger(0);
    private PeriodicTask pollTask;


    /**
     * The JVM initializes Holder, and so builds the single instance, once, on the first call to
     * getInstance.
     */
    private static final class Holder {
        private static final DeviceIdManager instance = new DeviceIdManager();

        // prevent from initialing
        private Holder() {
        }

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }

    private DeviceIdManager() {
        pollTask = new PeriodicTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ServerConfig cfg = AppContextHolder.getInstance().getServerConfig();
                    // Waiting applies only with a config, a positive wait count and a non-emulator
                    // build. With a wait count of 3, runs 1 to 3 repost the task with a delay of
                    // 1000 and return; run 4 sees 4 > 3, resets the counter and falls through to
                    // dispatch.
                    if (cfg != null && cfg.getWaitCount() > 0 && !DeviceRootChecker.isEmulatorBuild()) {
                        int cnt = attemptCount.incrementAndGet();
                        if (cnt > cfg.getWaitCount()) {
                            attemptCount.set(0);
                        } else {
                            ThreadDispatcher.getInstance().postDelayed(this, 1, 1000, false);
                            return; // continue wait
                        }
                    } else {
                        attemptCount.set(0);
                    }
                    // Sends with the request's own retry flag, and only while server ids are
                    // enabled; any exception is swallowed, so a failed pass just ends polling.
                    Request2 r = request;
                    boolean dispatch = r.retryEnabled;
                    if (VivoAntiFraud.option.isServerIdEnabled()) {
                        r.dispatch(dispatch);
                    }
                } catch (Exception e) {
                    // ignore;
                }
            }
        };

        responseHandler = new HttpSender.Callback2<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Any reply code other than 1100 is treated as a failure and passed to
                    // onFailure with that code.
                    int rc = result.getInt(StringDecoder.decode(new byte[]{}, 250));
                    if (rc != 1100) {
                        onFailure("", rc);
                        return;
                    }
                    // state comes from the Callback2 superclass; when it is marked invalidated,
                    // ERROR_INVALID is reported without reading the reply.
                    if (state.invalidated) {
                        VivoAntiFraud.IServerSmidCallback cb = VivoAntiFraud.getServerIdCallback();
                        cb.onError(ERROR_INVALID);
                    } else if (!handleResponse(result)) {
                        onFailure("", rc);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public final boolean onFailure(String errMsg, int errCode) {
                // For code 1902 with attempts left, the body is regenerated so the retry carries
                // fresh state; only the emulator bit is set here, unlike the two-bit flags in
                // getEncodedState.
                if (errCode == 1902) {
                    if (state.attempt + 1 < state.maxAttempts) {
                        boolean isEmulator = VivoAntiFraud.option.isEmulatorMode();
                        String ios = DeviceIdFactory.getInstance()
                                .generate(isEmulator ? 1 : 0);
                        state.body = ios.getBytes();
                    }
                }
                // The superclass decides the result; the failure is recorded and the callback is
                // told only when it returns true.
                boolean hasNext = super.onFailure(errMsg, errCode);
                if (hasNext) {
                    int cb = -1;
                    // Worked mapping: code 1 gives -1, code 3 gives -2, and 1902 or 1100 give -3.
                    switch (errCode) {
                        case 0:
                        case 1:
                            cb = ERROR_NOT_READY;
                            break;
                        case 2:
                        case 3:
                            cb = ERROR_SERVER_REJECT;
                            break;
                        default:
                            cb = ERROR_INVALID;
                            break;
                    }
                    // Stores the body that was sent, as text, under the request's tag.
                    FailureRecorder.getInstance().record(new String(state.body),
                            state.tag);
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(cb);
                    }
                }
                return hasNext;
            }
        };

        // 接口嵌套在本类内部，无法直接实现，改用方法引用传入
        request = new Request2(this::getEncodedState, this::getAppKey,
                true, 1, responseHandler, "");
    }


    /**
     * 获取该类的实例
     * 单例模式
     */
    public static DeviceIdManager getInstance() {
        // Delegates to Holder so that the instance is created only on first use.
        return Holder.getInstance();
    }

    /**
     * 拼接两段字符串，按需加上前缀；tail 为空时返回 null
     */
    public static String join(String head, String tail, boolean primaryPrefix) {
        // Returns null for an empty tail. An empty head is replaced by a decoded default, and a
        // tail that starts with a decoded marker is returned unchanged.
        if (TextUtils.isEmpty(tail)) {
            return null;
        }
        if (TextUtils.isEmpty(head)) {
            head = StringDecoder2.decode(new byte[]{}, 12);
        }
        if (tail.startsWith(StringDecoder.decode(new byte[]{}, 132))) {
            return tail;
        }
        StringBuilder builder;
        // When head starts with a second decoded marker, no prefix is added. Otherwise a head
        // equal to tail is swapped for another decoded value, and primaryPrefix picks one of two
        // decoded prefixes; the result is prefix + head + tail.
        if (head.startsWith(StringDecoder2.decode(new byte[]{}, 31))) {
            builder = new StringBuilder();
        } else {
            if (head.equals(tail)) {
                head = StringDecoder.decode(new byte[]{}, 241);
            }
            builder = primaryPrefix ? new StringBuilder(StringDecoder2.decode(new byte[]{}, 154))
                    : new StringBuilder(StringDecoder2.decode(new byte[]{}, 26));
        }
        return builder.append(head).append(tail).toString();
    }


    /**
     * Both values default to -1 when missing, so the limits are stored only if both keys hold
     * non-negative numbers; note that setLimits receives them in reverse order.
     */
    private static void applyLimits(JSONObject result) {
        int limit0 = result.optInt(StringDecoder2.decode(new byte[]{}, 19), -1);
        int limit1 = result.optInt(StringDecoder.decode(new byte[]{}, 55), -1);
        if (limit0 >= 0 && limit1 >= 0) {
            ConfigStore.getInstance().setLimits(limit1, limit0);
        }
    }

    /**
     * Work runs on a new thread, so the result reaches the caller only through callback or the
     * registered server-id callback.
     */
    public final void requestDeviceId(VivoAntiFraud.IServerSmidCallback callback,
                                      boolean isImmediately) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerConfig cfg = AppContextHolder.getInstance().getServerConfig();
                    // Waiting is ruled out when there is no config, the wait count is zero or
                    // less, or the build is an emulator build; in that case a disabled server id
                    // is reported as ERROR_UNKNOWN.
                    boolean running = cfg == null || cfg.getWaitCount() <= 0
                            || DeviceRootChecker.isEmulatorBuild();
                    if (running && !VivoAntiFraud.option.isServerIdEnabled()) {
                        if (callback != null) {
                            callback.onError(ERROR_UNKNOWN);
                        }
                    }
                    String did = getDeviceId();
                    // When isImmediately is false, the current id from getDeviceId is handed to
                    // callback. When it is true, a request is sent, and its outcome arrives
                    // through VivoAntiFraud's registered callback rather than the one passed here.
                    if (did != null && !isImmediately) {
                        if (callback != null) {
                            callback.onSuccess(did);
                        }
                    } else if (!isImmediately) {
                        startPolling();
                    } else {
                        request.execute();
                    }
                } catch (Exception err) {
                    // Any exception in the steps above is reported as ERROR_UNKNOWN.
                    if (callback != null) {
                        callback.onError(ERROR_UNKNOWN);
                    }
                }
            }
        });
        thread.start();
    }

    public final boolean handleResponse(JSONObject result) {
        String deviceIdBase64;
        try {
            // Keys are decoded twice, first by StringDecoder and then by StringCodec; a missing
            // data object throws, and the method returns false.
            JSONObject data = result.getJSONObject(StringCodec
                    .decode(StringDecoder.decode(new byte[]{}, 93)));
            deviceIdBase64 = data.optString(StringCodec
                    .decode(StringDecoder.decode(new byte[]{}, 74)));
            // Limits from the data object are applied even when the id turns out to be empty,
            // using the same both-non-negative rule as applyLimits.
            int limit0 = data.optInt(StringDecoder2.decode(new byte[]{}, 126), -1);
            int limit1 = data.optInt(StringDecoder2.decode(new byte[]{}, 100), -1);
            if (limit0 >= 0 && limit1 >= 0) {
                ConfigStore.getInstance().setLimits(limit1, limit0);
            }
            // False for an empty id or any parse error makes the response handler call onFailure.
            if (TextUtils.isEmpty(deviceIdBase64)) {
                return false; // failed
            }
        } catch (Exception e) {
            return false;
        }
        // Once a non-empty id is found, the method returns true even if saving it or notifying the
        // callback throws.
        try {
            String id = deviceIdBase64;
            IdentifierManager.getInstance().saveToAll(id);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The id is cached in ServerIdHolder only when a callback is registered;
                // getDeviceId checks that cache first.
                ServerIdHolder.serverId = id;
                VivoAntiFraud.getServerIdCallback().onSuccess(
                        StringDecoder2.decode(new byte[]{}, 184)
                                + id);
            }
            // Called only after the id has been saved and reported.
            ThreadDispatcher.releaseAll();
            return true; // ok
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 依次读取服务器下发的 id、已保存的 id、本地缓存的 id，
     * 都没有时在本地生成，并加上对应的前缀返回
     */
    public final synchronized String getDeviceId() {
        // Synchronized, so concurrent callers do not interleave the cache check with the copy from
        // settings below.
        String cv = ServerIdHolder.serverId;
        if (!TextUtils.isEmpty(cv)) {
            return StringDecoder2.decode(new byte[]{}, 191) + cv;
        }
        cv = IdentifierManager.getInstance().getSettingsId();
        if (!TextUtils.isEmpty(cv)) {
            // Copies the settings id into the server-id cache; the next call then takes the first
            // branch, which uses a different decoded prefix for the same id.
            ServerIdHolder.serverId = cv;
            return StringDecoder.decode(new byte[]{}, 128) +
                    ServerIdHolder.serverId;
        }
        // Reached only when both the server-id cache and the settings id are empty.
        cv = DeviceIdFactory.getInstance().getLocalId();
        if (!TextUtils.isEmpty(cv)) {
            return StringDecoder2.decode(new byte[]{}, 150) + cv;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options, the result is an encoded error report instead of an id. If building
        // that report throws, the message, a decoded separator and the exception are
        // Base64-encoded instead.
        if (option == null) {
            String message = StringCodec.decode(StringDecoder.decode(new byte[]{}, 140));
            try {
                Exception err = new IllegalAccessException(message);
                String data = BytesEncoder.encode(ErrorReporter.getInstance().buildErrorJson(err).getBytes());
                return StringDecoder.decode(new byte[]{}, 227) + data;
            } catch (Exception e) {
                return StringDecoder.decode(new byte[]{}, 206) +
                        Base64.encodeToString((message
                                        + StringDecoder2.decode(new byte[]{}, 240) + e).getBytes(),
                                Base64.DEFAULT);
            }
        }
        // Generation flag 1 means emulator mode and 0 means normal. A non-empty result is encoded
        // behind a decoded prefix; if encoding throws, an encoded error report is used, and
        // failing that, the Base64 exception text is used.
        boolean emulator = option.isEmulatorMode();
        cv = DeviceIdFactory.getInstance()
                .generate(emulator ? 1 : 0);
        String result;
        if (!TextUtils.isEmpty(cv)) {
            try {
                result = StringDecoder2.decode(new byte[]{}, 101) +
                        BytesEncoder.encode((cv).getBytes());
            } catch (Exception e) {
                try {
                    result = StringDecoder2.decode(new byte[]{}, 110) +
                            BytesEncoder.encode(ErrorReporter.getInstance().buildErrorJson(e).getBytes());
                } catch (Exception ex) {
                    result = StringDecoder.decode(new byte[]{}, 55) +
                            Base64.encodeToString(ex.toString().getBytes(), Base64.DEFAULT);
                }
            }
        } else {
            // An empty generated value is reported by encoding an IllegalStateException report.
            try {
                result = StringDecoder.decode(new byte[]{}, 247) +
                        BytesEncoder.encode(ErrorReporter.getInstance()
                                .buildErrorJson(new IllegalStateException()).getBytes());
            } catch (IOException ignored1) {
                result = StringDecoder2.decode(new byte[]{}, 235) +
                        Base64.encodeToString(ignored1.toString().getBytes(), Base64.DEFAULT);
            }
        }
        return result;
    }

    public String getEncodedState() {
        // Extra info is included unless a config exists and turns it off. Bit 0 is emulator mode
        // and bit 1 is extra info; for example, emulator mode with no config gives 1 | 2 = 3.
        ServerConfig cfg = AppContextHolder.getInstance().getServerConfig();
        int extra = cfg != null && !cfg.includeExtraInfo() ? 0 : 1;
        int flags = (VivoAntiFraud.option.isEmulatorMode() ? 1 : 0) | (extra != 0 ? 2 : 0);
        return DeviceIdFactory.getInstance().generate(flags);
    }

    public final void startPolling() {
        // Submits pollTask, which waits and then dispatches the shared request.
        pollTask.submit();
    }

    public String getAppKey() {
        return VivoAntiFraud.option.getAppKey();
    }

    /**
     * Holds method references back to DeviceIdManager so that every send reads the current encoded
     * state and app key instead of values captured at construction time.
     */
    public static class Request2 {
        private Supplier supplier;
        private String tag;
        private String sessionId = UNSET_KEY;
        private String token = UNSET_KEY;
        private Provider source = null;
        public HttpSender.Callback2<?> callback = null;
        public int retryCount;
        public boolean retryEnabled;

        private static boolean debugFlag = false;
        private static boolean enabledFlag = false;
        private static String cachedMessage = "";
        private static int cachedCode = -1;
        private static String cachedDeviceId = "";
        private static String BUILD_TYPE = "release";
        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";

        public interface Provider {
            String getAppKey();
        }

        public interface Supplier {
            String getEncodedState();
        }

        public Request2() {

        }

        public Request2(Supplier supplier, Provider source,
                        boolean retryEnabled, int retryCount,
                        HttpSender.Callback2<?> callback,
                        String tag) {
            this.supplier = supplier;
            this.source = source;
            this.retryEnabled = retryEnabled;
            this.retryCount = retryCount;
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * Does nothing while server ids are disabled. Otherwise it submits a new task built from
         * this request's retry settings, and each run refetches sessionId and token.
         */
        private void dispatch(boolean retryEnabled) {
            if (!VivoAntiFraud.option.isServerIdEnabled()) {
                return;
            }
            new PeriodicTask(
                    retryEnabled, retryCount, false, 0, false) {
                @Override
                public final void run() {
                    try {
                        if (supplier != null) {
                            sessionId = supplier.getEncodedState();
                        }
                        if (source != null) {
                            token = source.getAppKey();
                        }
                        // The request is built from the app key, app id and app version; if the
                        // provider is missing, token keeps its earlier value, which is null before
                        // any dispatch.
                        RequestFactory request =
                                RequestFactory.create(token,
                                        VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppVersion());
                        // The private flag depends on a decoded marker inside sessionId. A null
                        // supplier leaves sessionId null, so this line throws, and the catch below
                        // drops the send.
                        boolean isPrivate = sessionId.contains(
                                StringDecoder2.decode(new byte[]{}, 240));
                        byte[] content = sessionId.getBytes(StringDecoder2.decode(new byte[]{}, 132));
                        // Posts the bytes with responseHandler as the callback, so replies go to
                        // onResponse and onFailure.
                        new HttpSender().withRequest(request)
                                .send(content, isPrivate, null, callback);
                    } catch (Exception err) {
                    }
                }
            }.submit();
        }

        /**
         * Sends immediately with the retry flag given at construction, skipping the wait that
         * pollTask applies.
         */
        public final void execute() {
            dispatch(retryEnabled);
        }
    }
}
