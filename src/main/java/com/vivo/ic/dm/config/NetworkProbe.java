/*
 * Checks whether the app can get an expected reply from an HTTP endpoint, with one shared instance
 * per mode (1 from getDefault, 2 from getAlternate). startProbe marks the instance running and
 * runs probeNetwork, either on a ThreadManager worker when called on the main thread or inline on
 * other threads. probeNetwork settles the URL, checks the network type and hands off to
 * probeWithRetries, which opens connections through openConnection and lets readProbeResponse
 * judge each reply. Redirects travel back to the retry loop as a RedirectSignal, with the next URL
 * stored in a ProbeState. The outcome is written to state and networkId under lock, which wakes
 * callers blocked in awaitProbe.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/*
 * App网络探测。可设置模式。
 * */
public class NetworkProbe {
    /**
     * Lazily created by getDefault and getAlternate respectively.
     */
    private static NetworkProbe sDefault;
    private static NetworkProbe sAlternate;

    /**
     * Monitor that a finishing probe notifies and awaitProbe waits on; state and networkId are
     * written together while holding it.
     */
    private final Object lock = new Object();

    /**
     * Shares the value 0 with STATE_NONE, so probeIfIdle treats an instance that has never started
     * a probe as idle.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_NONE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int TIMEOUT_MS = 6000;
    /**
     * Number of socket timeouts after which probeWithRetries gives up; it also sets that loop's
     * bound of MAX_RETRIES + 7 = 10 attempts.
     */
    private static final int MAX_RETRIES = 3;
    public static final String PROBE_LABEL = StringDecoder.decodeString(new byte[]{}, 239);
    private static final String LOG_TAG = StringDecoder2.decodeString(new byte[]{}, 81);
    /**
     * Regular expressions matched case-insensitively against the response body; a find in any one
     * of them makes the probe succeed.
     */
    private static final String[] PROBE_PATTERNS = new String[]{};
    /**
     * Cap on redirects followed in one probe, counted in ProbeState.redirectCount.
     */
    public static final int MAX_REDIRECTS = 7;
    private static final int SIM_DIGITS_LIMIT = 6;
    private static final String PREF_KEY = StringDecoder2.decodeString(new byte[]{}, 184);
    /**
     * Null means not yet resolved, and probeNetwork then builds it from ConfigStore; an empty
     * string afterwards means no URL is available.
     */
    public String probeUrl;
    /**
     * Passed through to ConnectionFactory; mode 2 also skips the network-type checks in
     * probeNetwork.
     */
    private int mode;
    /**
     * Volatile because the probing thread writes it while other threads read it outside lock.
     */
    private volatile int state = STATE_NONE;
    /**
     * Network identity (SSID or operator code) recorded when the last probe finished; awaitProbe
     * compares it to decide whether an earlier failure still applies.
     */
    private String networkId = null;

    /**
     * The system property read here picks the URL source: unless it equals one fixed value a
     * built-in URL is used, otherwise probeUrl stays null until probeNetwork builds it.
     */
    private NetworkProbe(int md) {
        this.probeUrl = null;
        this.mode = md;
        String iml = readSystemProperty(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder2.decodeString(new byte[]{}, 58));
        if (!iml.equals(StringDecoder.decodeString(new byte[]{}, 131))) {
            this.probeUrl = StringDecoder.decodeString(new byte[]{}, 22);
        }

    }

    /**
     * After any probe has started the state is running, failed or succeeded, so this only ever
     * triggers the first probe.
     */
    public void probeIfIdle(final Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false at once if DownloadManager is not initialised; otherwise may start a probe and
     * blocks for up to five seconds for its result.
     */
    public boolean awaitProbe(final Context context){
        if(!DownloadManager.getInstance().isInit()){
            return false;
        }

        String newNetworkId = getNetworkIdentity(context);
        // A failure is reused only while the network identity is unchanged; a previous success, an
        // unknown or changed network, or a running probe all go to startProbe, which returns early
        // if a probe is already running.
        if(networkId == null || !networkId.equals(newNetworkId) || state != STATE_FAILED){
            startProbe(context);

            // When startProbe ran inline on a worker thread the state is already final and the
            // wait is skipped; on the main thread the probe was posted and this blocks until
            // notifyAll or the timeout.
            synchronized (lock) {
                if((state != STATE_FAILED) && (state != STATE_SUCCESS)){
                    try {
                        lock.wait(5000);  // 最多等待 5 秒
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early; the result then comes from whatever
                        // state holds, and a still-running probe gives false.
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_SUCCESS;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one mode-2
     * instance.
     */
    public static NetworkProbe getAlternate() {
        if(sAlternate == null){
            synchronized (NetworkProbe.class){
                if(sAlternate == null){
                    sAlternate = new NetworkProbe(2);
                }
            }
        }
        return sAlternate;
    }

    /**
     * Same lazy creation as getAlternate, for the mode-1 instance.
     */
    public static NetworkProbe getDefault() {
        if(sDefault == null){
            synchronized (NetworkProbe.class){
                if(sDefault == null){
                    sDefault = new NetworkProbe(1);
                }
            }
        }
        return sDefault;
    }

    // Wi-Fi SSID when available, otherwise the SIM operator code.
    private String getNetworkIdentity(Context context){
        // On an active Wi-Fi connection the SSID is used; on cellular the SSID is null and an
        // operator code such as 46011 is used instead; with a null context both helpers give null.
        String ssid = getWifiSsid(context);
        return TextUtils.isEmpty(ssid) ? getSimOperatorCode(context) : ssid;
    }

    private String getWifiSsid(Context context){
        if(context == null){
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 115));
            if(cm == null){
                return null;
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Any other network type, or no active network, falls through to null.
            if (networkInfo != null && android.net.ConnectivityManager.TYPE_WIFI == networkInfo.getType()){
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decodeString(new byte[]{}, 38));
                if(wifi == null){
                    return null;
                }
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if(wifiInfo == null){
                    return null;
                }

                return wifiInfo.getSSID();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Leading digits (at most SIM_DIGITS_LIMIT) of the SIM operator, "0" if unavailable.
    private String getSimOperatorCode(Context context){
        if(context == null){
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(StringDecoder.decodeString(new byte[]{78, 70, 119, 122, 88, 84, 103, 61, 10}, 68));
            if(manager == null){
                return String.valueOf(0);
            }
            String mcc_mnc = manager.getSimOperator();
            // Operator strings shorter than five characters are treated as unavailable.
            if(mcc_mnc == null || mcc_mnc.length() < 5){
                return String.valueOf(0);
            }
            StringBuilder ret = new StringBuilder();
            try {
                // Digits are taken from the first SIM_DIGITS_LIMIT characters, skipping non-digits
                // before the first digit and stopping at the first non-digit after one: 4601123
                // gives 460112, and 46-011 gives 46.
                int limit = mcc_mnc.length();
                if(limit > SIM_DIGITS_LIMIT){
                    limit = SIM_DIGITS_LIMIT;
                }
                for(int i = 0; i < limit; ++i){
                    if(Character.isDigit(mcc_mnc.charAt(i))){
                        ret.append(mcc_mnc.charAt(i));
                    }else if(ret.length() > 0){
                        break;
                    }
                }
                return ret.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
            return String.valueOf(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Failures outside the digit loop return null rather than "0".
        return null;
    }

    private boolean probeNetwork(Context context, int mode) {
        // The URL is built once as a fixed prefix, the ConfigStore value and a fixed suffix.
        if(this.probeUrl == null){
            ConfigStore configStore = ConfigStore.getInstance();
            String url = configStore.getString(StringDecoder2.decodeString(new byte[]{}, 30), null);
            if (url == null) {
                // Caching the empty string means ConfigStore is not consulted again for this
                // instance, and later probes return false at the check below.
                this.probeUrl = "";
            } else {
                String pUrl = StringDecoder.decodeString(new byte[]{}, 77);
                this.probeUrl = pUrl + url + StringDecoder2.decodeString(new byte[]{}, 3);
            }
        }

        if ( TextUtils.isEmpty(this.probeUrl) ) {
            return false;
        }

        // Alternate mode probes whatever the network type.
        if (mode == 2) {
            return this.probeWithRetries(mode);
        }

        // 用 connectivity 检测是否是 Wifi 网络
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 244));
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // Outside mode 2 a mobile data connection is never probed and counts as failure.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }

        // Only a connected Wi-Fi network is probed; no active network or any other type gives
        // false.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return this.probeWithRetries(mode);
        }

        return false;
    }

    // Reads a system property via reflection; falls back to def when missing or empty.
    private static String readSystemProperty(String key, String def) {
        String val = def;
        try {
            // A missing class or method, or a failing call, is caught by the Throwable handler and
            // leaves def in place.
            Class<?> systemProperties = Class.forName(StringDecoder2.decodeString(new byte[]{}, 51));

            Method get = systemProperties.getMethod(StringDecoder2.decodeString(new byte[]{}, 232), String.class);
            // The null target means the looked-up method is static.
            val =  (String) get.invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (val == null || val.length() == 0) {
            val = def;
        }
        return val;
    }

    /**
     * Runs the request loop for one probe, starting from probeUrl, and returns the verdict of the
     * last response that was read.
     */
    private boolean probeWithRetries(int mode) {
        HttpURLConnection urlConnection = null;
        ProbeState state = new ProbeState();
        state.originalUrl = this.probeUrl;
        state.url = state.originalUrl;
        boolean success = false;

        // The loop continues while no final answer exists (retry == 0) and redirectNum is below
        // 10; redirects and timeouts both add to redirectNum, so two timeouts, a 302, then a 200
        // ends after four attempts with the 200's verdict.
        for (int retry = 0, redirectNum = 0, maxRetries = MAX_RETRIES + 7;
                    (retry == 0) && (redirectNum < maxRetries); ) {
            try {
                urlConnection = openConnection(state.url, mode);
                // Without a connection from ConnectionFactory the probe fails at once.
                if (urlConnection == null) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }

                    return false;
                }

                // A normal return ends the loop with its verdict, including false for non-matching
                // bodies, other status codes and the IO errors readProbeResponse absorbs.
                success = readProbeResponse(state, urlConnection);

                urlConnection.disconnect();

                retry = 1;
            } catch (RedirectSignal signal) {
                VLog.i(StringDecoder2.decodeString(new byte[]{}, 217), StringDecoder2.decodeString(new byte[]{}, 236) + redirectNum);
                redirectNum++;

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (SocketTimeoutException e) {
                VLog.i(StringDecoder2.decodeString(new byte[]{}, 208), StringDecoder2.decodeString(new byte[]{}, 42) + redirectNum);
                // The shared counter means a timeout can also stop the loop early when redirects
                // came before it, e.g. two redirects then one timeout.
                if (++redirectNum >= MAX_RETRIES) {
                    retry = 1;
                    success = false;
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                VLog.i(StringDecoder.decodeString(new byte[]{}, 255), StringDecoder2.decodeString(new byte[]{}, 133) + e);
                e.printStackTrace();
                success = false;
                break;
            }

        }
        VLog.i(StringDecoder.decodeString(new byte[]{}, 26), StringDecoder.decodeString(new byte[]{}, 2) + success + StringDecoder2.decodeString(new byte[]{}, 113) + mode);
        return success;
    }

    /**
     * Reads the status code and decides: a matching body gives true, a followable redirect throws
     * RedirectSignal, and anything else gives false.
     */
    private boolean readProbeResponse(ProbeState state, HttpURLConnection urlConnection) throws RedirectSignal, SocketTimeoutException {
        boolean ret = false;

        InputStream ins = null;
        BufferedReader reader = null;
        try {
            int resCode = urlConnection.getResponseCode();
            VLog.d(StringDecoder2.decodeString(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 57) + resCode);

            // An empty body, as a 204 reply normally has, yields false; lines are joined without
            // their line breaks before matching.
            if (resCode == HttpURLConnection.HTTP_NO_CONTENT || resCode == HttpURLConnection.HTTP_OK) {
                ins = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(ins, StringDecoder2.decodeString(new byte[]{}, 14)));

                StringBuilder buf = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }

                String body = buf.toString();
                VLog.d(StringDecoder.decodeString(new byte[]{}, 104), StringDecoder2.decodeString(new byte[]{}, 167) + body);

                ret = false;

                if (!TextUtils.isEmpty(body)) {
                    boolean matched = false;

                    for (String matchPattern : PROBE_PATTERNS) {
                        Pattern pattern = Pattern.compile(matchPattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(body);
                        if (matcher.find()) {
                            VLog.d(StringDecoder.decodeString(new byte[]{}, 62), StringDecoder.decodeString(new byte[]{}, 204) + matcher.group());
                            matched = true;
                            break;
                        }
                    }

                    if (matched) {
                        ret = true;
                    }
                }
            } else if (resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_SEE_OTHER || resCode == 307) {
                followRedirect(state, urlConnection, resCode);
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder.decodeString(new byte[]{}, 243), StringDecoder2.decodeString(new byte[]{}, 155) + e);
            ret = false;
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown so probeWithRetries can count them and retry; other
            // IOExceptions are logged and end with false.
            throw e;
        } catch (IOException e) {
            VLog.i(StringDecoder2.decodeString(new byte[]{}, 96), StringDecoder.decodeString(new byte[]{}, 158) + e);
            e.printStackTrace();
        } finally {
            if (ins != null)
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Returns normally, leaving the probe false, when the redirect cap is reached, the Location
     * header is missing or the URIs cannot be parsed; otherwise records the new URL and throws
     * RedirectSignal.
     */
    private void followRedirect(ProbeState state, HttpURLConnection urlConnection, int resCode) throws RedirectSignal {
        VLog.i(StringDecoder2.decodeString(new byte[]{}, 177), StringDecoder2.decodeString(new byte[]{}, 143) + resCode);

        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = urlConnection.getHeaderField(StringDecoder.decodeString(new byte[]{}, 74));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        VLog.d(StringDecoder.decodeString(new byte[]{}, 223), StringDecoder.decodeString(new byte[]{}, 9)  + location);

        try {
            // Relative locations are resolved against the first probe URL, not the URL just
            // requested, taking its scheme, host and directory.
            URI last = new URI(state.originalUrl);
            URI current = last.resolve(new URI(location));
            location = current.toString();
        } catch (URISyntaxException e) {
            VLog.d(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 17) + location + StringDecoder2.decodeString(new byte[]{}, 181) + state.originalUrl);
            return;
        }
        // The count rises only for redirects actually followed, so once seven have been followed
        // the next one is ignored and the probe reports false.
        state.redirectCount += 1;
        state.url = location;

        throw new RedirectSignal();
    }

    /**
     * new URL throws on a malformed address, which the retry loop treats as a final failure.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        ConnectionFactory factory = ConnectionFactory.getInstance();
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) factory.createConnection(u, null, mode);
        if (connection == null) {
            return null;
        }

        // Both limits are in milliseconds, so a stalled connect or read throws
        // SocketTimeoutException after six seconds.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder2.decodeString(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 124));
        connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder.decodeString(new byte[]{}, 1));
        connection.setDoOutput(true);
        connection.setDoInput(true);

        return connection;
    }

    // Thrown to restart the probe loop on the redirected URL.
    public static class RedirectSignal extends Throwable {
    }

    /**
     * Per-probe context shared by probeWithRetries and followRedirect: url is the next address to
     * open, originalUrl the base for resolving redirects, redirectCount the redirects followed.
     */
    public static class ProbeState {
        public int redirectCount;
        public String url;
        public String originalUrl;
    }

    /**
     * Does nothing before DownloadManager is initialised; otherwise runs one probe and publishes
     * its result.
     */
    public void startProbe(Context context){
        if(!DownloadManager.getInstance().isInit()){
            return;
        }

        // A running probe is not duplicated; callers get its result through state.
        if (state == STATE_RUNNING) {
            VLog.i(StringDecoder.decodeString(new byte[]{}, 86), StringDecoder2.decodeString(new byte[]{}, 23) + mode);
            return;
        }

        // Set before the work is posted so that awaitProbe, reaching its wait, sees a non-final
        // state and blocks.
        state = STATE_RUNNING;

        Runnable command = new Runnable() {
            @Override
            public void run() {
                boolean success = probeNetwork(context, NetworkProbe.this.mode);

                // State and networkId are published together under lock, and notifyAll wakes every
                // awaitProbe caller waiting on this instance.
                synchronized (lock){
                    state = success ? STATE_SUCCESS : STATE_FAILED;
                    // Read after the probe, so the identity reflects the network at completion
                    // time.
                    networkId = getNetworkIdentity(context);
                    VLog.i(StringDecoder2.decodeString(new byte[]{}, 183), StringDecoder2.decodeString(new byte[]{}, 212) + networkId + StringDecoder.decodeString(new byte[]{}, 139) + state);
                    lock.notifyAll();
                }
            }
        };

        // On the main thread the network work moves to a ThreadManager worker; any other thread
        // runs the probe inline and blocks until it ends.
        if(Looper.myLooper() == Looper.getMainLooper()){
            ThreadManager.getInstance().post(command,StringDecoder.decodeString(new byte[]{}, 47));
        }else{
            command.run();
        }
    }
}
