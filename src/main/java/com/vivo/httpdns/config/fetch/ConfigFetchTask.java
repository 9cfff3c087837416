/*
 * Fetches remote configuration over HTTP and applies it to the Config object taken from the
 * interceptor chain's context. ConfigFetchTask.intercept builds an HttpConnection from the
 * context's request, config, SSL socket factory and hostname verifier, and runs it. A transport
 * failure, an error response or a non-success status returns the config without involving the
 * handler. A non-empty body that parses as JSON goes to ConfigResponseHandler, which reads the
 * first entry of a data array, writes domain lists, timing values, switches and server IPs into
 * the config, decrypts credentials with AesCipher and calls success. The same Config instance is
 * edited in place and returned, so callers see the update through the object they already hold.
 */
package com.vivo.httpdns.config.fetch;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpConnection;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interceptor step whose result is always the context's Config, whatever the outcome of the fetch.
 */
public class ConfigFetchTask extends BaseFetchTask<Config> {
    private static final String logTag = null;

    public ConfigFetchTask() {
        // The superclass receives a string decoded at construction time; nothing else is set up
        // here.
        super(StringDecoder2.decodeString(new byte[]{}, 82));
    }

    /**
     * Each early return below hands back the config without building the handler; only a parsed,
     * non-null JSON body reaches the code that edits it.
     */
    @Override
    public Config intercept(Interceptors.Chain chain) throws IOException {
        Config config = chain.getContext().getConfig();
        DnsRequest request = chain.getContext().getRequest();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        // A new connection is built from context values on every call, and nothing from it is kept
        // in fields.
        HttpConnection connection = new HttpConnection(request, config, sslSocketFactory, hostnameVerifier);
        HttpResponse response;
        // Only HttpException is caught here; any other IOException from execute leaves intercept
        // through its throws clause.
        try {
            response = connection.execute();
        } catch (HttpException e) {
            if (Logger.verboseEnabled) {
                String errorMsg = StringDecoder.decodeString(new byte[]{}, 192) + e;
                Logger.error(StringDecoder.decodeString(new byte[]{}, 42), errorMsg);
            }
            return config;
        }
        // A response can carry its own exception instead of throwing, so isError is checked
        // separately and the stored exception is logged with its trace.
        if (response.isError()) {
            if (Logger.verboseEnabled) {
                HttpException exception = response.exception;
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 156),
                        StringDecoder.decodeString(new byte[]{}, 199), exception);
            }
            return config;
        }

        // For a non-success reply the numeric status code is appended to the logged message.
        if (!response.isSuccess()) {
            if (Logger.verboseEnabled) {
                String errorMsg = StringDecoder.decodeString(new byte[]{}, 192) + response.statusCode;
                Logger.error(StringDecoder.decodeString(new byte[]{}, 181), errorMsg);
            }
            return config;
        }
        // The full response body is logged only in verbose mode.
        if (Logger.verboseEnabled) {
            String infoMsg = StringDecoder.decodeString(new byte[]{}, 27) + response.body;
            Logger.info(StringDecoder2.decodeString(new byte[]{}, 156), infoMsg);
        }
        JSONObject jsonObject = null;
        if (response.isSuccess()) {
            // A null or empty body leaves jsonObject null, as does malformed JSON, whose
            // JSONException is only logged; in both cases the handler is skipped.
            if (!TextUtils.isEmpty(response.body)) {
                try {
                    jsonObject = new JSONObject(response.body);
                } catch (JSONException e) {
                    if (Logger.verboseEnabled) {
                        Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 110),
                                StringDecoder2.decodeString(new byte[]{}, 150), e);
                    }
                }
            }
        }

        if (jsonObject != null) {
            // The handler receives the same config instance that is returned on the next line.
            new ConfigResponseHandler(jsonObject, config).run();
        }
        return config;
    }


    /**
     * Applies one parsed configuration reply to a Config; the reply and config are fixed at
     * construction and the JSON is only read, never modified.
     */
    public static class ConfigResponseHandler extends BaseTask {

        private static final String reservedStringA = null;
        private static final String reservedStringB = null;
        private static final String reservedStringC = null;
        private static final String reservedStringD = null;
        private static final String reservedStringE = null;
        private static final String reservedStringF = null;
        private static final String reservedStringG = null;
        private static final String reservedStringH = null;
        private static final String reservedStringI = null;
        private static final String reservedStringJ = null;
        private static final String reservedStringK = null;
        private static final String reservedStringL = null;
        private static final String reservedStringM = null;
        private static final String reservedStringN = null;
        private static final String reservedStringO = null;
        private static final String reservedStringP = null;
        private static final String reservedStringQ = null;
        private static final String reservedStringR = null;
        private static final String reservedStringS = null;
        private static final String reservedStringT = null;
        private static final String reservedStringU = null;
        /**
         * A ret code of 30000 is accepted alongside 0 as a usable reply.
         */
        private static final int successCode = 30000;
        private static final int initialCode = 0;
        /**
         * Integer switches count as on only when they equal this value, so 2 or -1 reads as off.
         */
        private static final int enabledFlag = 1;
        private static final int activeFlag = 1;
        private static final String reservedStringV = null;
        private static final String reservedStringW = null;
        private static final String reservedStringX = null;
        private static final String reservedStringY = null;
        private static final String reservedStringZ = null;
        public final JSONObject response;
        public final Config config;

        public ConfigResponseHandler(JSONObject response, Config config) {
            super(StringDecoder2.decodeString(new byte[]{}, 9));
            this.response = response;
            this.config = config;
        }

        @Override
        public void execute() {
            // A null or empty JSON object returns without touching config, so success is not
            // signalled.
            if (this.response != null) {
                if (this.response.length() > 0) {
                    // optInt yields 0 when the key is absent or not numeric, so a reply without a
                    // ret code is treated as accepted.
                    int retCode = response.optInt(StringDecoder.decodeString(new byte[]{}, 165));
                    if (retCode == 0 || retCode == successCode) {
                        String version = response.optString(StringDecoder2.decodeString(new byte[]{}, 0));
                        JSONArray dataArray = response.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 135));
                        // A missing or empty data array still calls config.success() but writes no
                        // field.
                        if (dataArray == null || dataArray.length() == 0) {
                            if (Logger.verboseEnabled) {
                                String errorMsg = StringDecoder2.decodeString(new byte[]{}, 235) + retCode;
                                Logger.error(StringDecoder2.decodeString(new byte[]{}, 51), errorMsg);
                            }
                            this.config.success();
                            return;
                        }
                        // Only the first element is read and any further entries are ignored;
                        // optJSONObject returns null when that element is not an object.
                        JSONObject userConfigInfo = dataArray.optJSONObject(0);
                        if (userConfigInfo == null) {
                            if (Logger.verboseEnabled) {
                                String errorMsg = StringDecoder2.decodeString(new byte[]{}, 234) + retCode;
                                Logger.error(StringDecoder.decodeString(new byte[]{}, 83), errorMsg);
                            }
                            this.config.success();
                            return;
                        }
                        JSONArray updateArray;
                        // Each list is stored as its JSON text; when the key is absent or not an
                        // array, the setter is not called.
                        updateArray = userConfigInfo.optJSONArray(StringDecoder.decodeString(new byte[]{}, 250));
                        if (updateArray != null) {
                            config.setBackDomains(updateArray.toString());
                        }
                        updateArray = userConfigInfo.optJSONArray(StringDecoder.decodeString(new byte[]{}, 173));
                        if (updateArray != null) {
                            config.setWhiteList(updateArray.toString());
                        }
                        updateArray = userConfigInfo.optJSONArray(StringDecoder.decodeString(new byte[]{}, 243));
                        if (updateArray != null) {
                            config.setPreParseDomains(updateArray.toString());
                        }
                        updateArray = userConfigInfo.optJSONArray(StringDecoder.decodeString(new byte[]{}, 192));
                        if (updateArray != null) {
                            config.setGuaranteedDomainIps(updateArray.toString());
                        }
                        // delayRange reads as 0 when missing, which makes the jitter below always
                        // 0, because 1 * random truncates to 0.
                        int delayRange = userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 66));
                        boolean debug = Logger.verboseEnabled;
                        if (debug) {
                            String debugInfo = StringDecoder.decodeString(new byte[]{}, 137) + delayRange;
                            Logger.info(StringDecoder2.decodeString(new byte[]{}, 118), debugInfo);
                        }
                        int expireTimeLong = userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 201));
                        // random jitter in [-delayRange, delayRange]
                        int randomDelay = (int) ((double) ((delayRange + delayRange + 1)) * Math.random() - (double) delayRange);
                        // Example: delayRange 10 gives 21 * random - 10; a draw of 0.3 yields
                        // -3.7, truncated toward zero to -3, so delayTime is 3 while the signed -3
                        // is what adjusts the expire time.
                        int delayTime = Math.abs(randomDelay);

                        if (debug) {
                            String debugInfo = StringDecoder.decodeString(new byte[]{}, 168)
                                    + delayTime;
                            Logger.info(StringDecoder.decodeString(new byte[]{}, 176), debugInfo);
                        }

                        // Jitter applies only when the expire time exceeds the range. For expire
                        // 600 and jitter -3 the stored value is 597, while an expire of 10 with
                        // range 10 is kept as is. For a non-negative range this keeps the adjusted
                        // value above zero.
                        if (expireTimeLong > delayRange) {
                            expireTimeLong = expireTimeLong + randomDelay;
                        }

                        // Missing numeric fields read as 0 and missing strings as empty, and these
                        // defaults are written into config just like supplied values.
                        int dnsProvider = userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 3));
                        int strategy = userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 226));
                        int cacheTime = userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 44));
                        int schemeSwitch = userConfigInfo.optInt(StringDecoder.decodeString(new byte[]{}, 199));
                        int forbidden = userConfigInfo.optInt(StringDecoder.decodeString(new byte[]{}, 97));
                        boolean monitorSwitch = (userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 248)) == enabledFlag);
                        boolean preParseSwitch = (userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 76)) == enabledFlag);
                        boolean ipGuaranteed = (userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 159)) == enabledFlag);
                        boolean allowHttpOnly = (userConfigInfo.optInt(StringDecoder2.decodeString(new byte[]{}, 86)) == enabledFlag);
                        String sampleRatio = userConfigInfo.optString(StringDecoder2.decodeString(new byte[]{}, 193));
                        String errorIps = userConfigInfo.optString(StringDecoder.decodeString(new byte[]{}, 7));
                        // Each setter returns the config, so all values land in one chain; the
                        // version string is stored even when empty.
                        config.setDataVersion(version).setDelayTime(delayTime).setExpireTime(expireTimeLong)
                                .setProvider(dnsProvider).setStrategy(strategy).setCacheTime(cacheTime)
                                .setScheme(schemeSwitch).setForbiden(forbidden).setErrorIpsStr(errorIps)
                                .setMonitorSwitch(monitorSwitch).setPreParseSwitch(preParseSwitch)
                                .setIpGuaranteedEnable(ipGuaranteed).setAllowHttpOnly(allowHttpOnly)
                                .setSampleRatio(sampleRatio);

                        // Server IPs and credentials are applied only when this nested object is
                        // present; otherwise their setters are not called.
                        JSONObject userInfo = userConfigInfo.optJSONObject(StringDecoder.decodeString(new byte[]{}, 176));
                        if (userInfo != null) {
                            String accID = userInfo.optString(StringDecoder.decodeString(new byte[]{}, 138));
                            String accSK = userInfo.optString(StringDecoder.decodeString(new byte[]{}, 168));
                            String token = userInfo.optString(StringDecoder2.decodeString(new byte[]{}, 203));

                            // The raw, still encrypted values are logged only in verbose mode.
                            if (debug) {
                                String debugInfo = StringDecoder2.decodeString(new byte[]{}, 230)
                                        + accID + StringDecoder.decodeString(new byte[]{}, 168)
                                        + accSK + StringDecoder2.decodeString(new byte[]{}, 67)
                                        + token;
                                Logger.info(StringDecoder.decodeString(new byte[]{}, 116), debugInfo);
                            }

                            String httpIpsDiff = userInfo.optString(StringDecoder2.decodeString(new byte[]{}, 145));
                            String httpsIpsDiff = userInfo.optString(StringDecoder.decodeString(new byte[]{}, 20));
                            // Server IPs are set before decryption starts, so a decryption failure
                            // below does not prevent them from being stored.
                            config.setHttpServerIps(NetUtils.trimOrEmpty(httpIpsDiff))
                                    .setHttpsServerIps(NetUtils.trimOrEmpty(httpsIpsDiff));

                            // The chain alternates decrypt and setter, so if decrypting the secret
                            // throws, the account id is already set while the secret and token
                            // setters are not reached; the exception is only printed.
                            try {
                                config.setAccountId(AesCipher.decrypt(accID, StringDecoder.decodeString(new byte[]{}, 234),
                                                StringDecoder.decodeString(new byte[]{}, 183)))
                                        .setSecret(AesCipher.decrypt(accSK, StringDecoder.decodeString(new byte[]{}, 255),
                                                StringDecoder.decodeString(new byte[]{}, 31)))
                                        .setToken(AesCipher.decrypt(token, StringDecoder2.decodeString(new byte[]{}, 199),
                                                StringDecoder2.decodeString(new byte[]{}, 244)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Update time and success are recorded even when the nested object was
                        // absent or decryption failed.
                        config.setUpdateTime(System.currentTimeMillis());
                        config.success();
                        if (Logger.verboseEnabled) {
                            Logger.info(StringDecoder2.decodeString(new byte[]{}, 209), StringDecoder2.decodeString(new byte[]{}, 205));
                        }
                    } else {
                        // Any other ret code is only logged: config is left untouched and success
                        // is not called.
                        if (Logger.verboseEnabled) {
                            String errorMsg = StringDecoder.decodeString(new byte[]{}, 140) + retCode;
                            Logger.error(StringDecoder2.decodeString(new byte[]{}, 233), errorMsg);

                        }
                    }
                }
            }
        }
    }
}
