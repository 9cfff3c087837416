/*
 * Runs one HTTP request described by a BaseRequest over HttpURLConnection and returns whatever
 * that request parses from a 200 response. execute checks connectivity and the request's state.
 * For type 2 it builds a form-encoded body from the header map. It then opens a connection, either
 * directly or to a resolved IP with SNI and certificate checks tied to the original host, writes
 * the body, and hands the response stream to the request's parser. Non-200 responses and caught
 * exceptions close what is open and end in a RequestException. requestWithRetry repeats execute on
 * the same request object, so that object's finished and cancelled flags are checked again on
 * every attempt.
 */
package com.vivo.mobilead.network;

import android.content.Context;
import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * HttpURLConnection 的任务执行
 */
public class HttpRequestTask extends BaseRequest2 {

    /**
     * Supplies the URL, type, header map and content type, and receives the parsed result through
     * deliverResult.
     */
    private BaseRequest requestParams;
    /**
     * The resolved-IP path can only be taken when this is true; the single-argument constructor
     * leaves it false.
     */
    private boolean useHttpDns = false;
    /**
     * The four report values are passed unchanged to AdReportUtil2.reportSimpleEvent, which runs
     * only when IP lookup returns nothing; with the single-argument constructor they stay null.
     */
    private String reportKey;
    private String reportUrl;
    private String reportKey1;
    private String reportUrl1;

    public HttpRequestTask(BaseRequest request) {
        this.requestParams = request;
    }

    public HttpRequestTask(BaseRequest request, boolean useHttpDns, String reportKey, String reportUrl, String reportKey1, String reportUrl1) {
        this.requestParams = request;
        this.useHttpDns = useHttpDns;
        this.reportKey = reportKey;
        this.reportUrl = reportUrl;
        this.reportKey1 = reportKey1;
        this.reportUrl1 = reportUrl1;
    }

    @Override
    public Object execute() throws RequestException {
        // 当前无网络时直接抛出异常
        AdManager2 adManager = AdManager2.getInstance();
        // With no context the connectivity check is skipped and the request goes ahead.
        Context context = adManager.getContext();
        if (context != null) {
            boolean isNetworkUnavailable = NetworkUtils.isNetworkUnavailable(context);
            if (isNetworkUnavailable) {
                throw new RequestException(40216,
                        StringDecoder.decodeString(new byte[]{}, 147));
            }
        }

        String url = requestParams.getUrl();
        // A request whose finished flag is set while not cancelled is refused before any
        // connection opens, and this holds for each attempt made by requestWithRetry too.
        if (requestParams.isFinished() && !requestParams.isCancelled()) {
            throw new RequestException(402127,
                    StringDecoder2.decodeString(new byte[]{}, 36));
        }
        String startRequest = StringDecoder2.decodeString(new byte[]{}, 203) + url + StringDecoder2.decodeString(new byte[]{}, 144);
        LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 39), startRequest);

        int method = requestParams.getType();
        Uri.Builder builder = new Uri.Builder();
        // For type 2 each header map entry becomes a URL-encoded query pair, in the map's
        // iteration order; for example {a=1, b=2} gives the body a=1&b=2.
        if (method == 2) {
            Map<String, String> headers = requestParams.getHeaders();
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // postBody is only written by the type-2 branch below.
        String postBody = builder.build().getEncodedQuery();
        String info = StringDecoder.decodeString(new byte[]{}, 61) + url;
        LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 13), info);

        // 走到这里无任何报错，说明可以请求了，执行 http/https 请求
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            URL mURL = new URL(url);
            // 接入 httpdns，开关开启且是 vivo 手机时接入 httpdns
            if (!useHttpDns || AdConfigManager.getInstance().getHttpDnsSwitch() != 1 || !SystemUtils.isVivoPhone()) {
                connection = openConnection2(url);
            } else {
                //接入httpdns,对原url进行替换
                String host = mURL.getHost();
                String dnsName = StringDecoder.decodeString(new byte[]{}, 73);
                // The lookup is synchronous, so it runs on whatever thread called execute.
                String[] ips = HttpDnsSDKService.getIpsByHostSync(dnsName, host);
                if (ips != null && ips.length > 0) {
                    String ipUrl = url.replaceFirst(host, ips[0]);
                    connection = openConnectionWithSni(ipUrl, true, host);
                    // Because the URL now names an IP, the original host name is set as a request
                    // property so the name still reaches the server.
                    connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 206), host);
                } else {
                    // With no addresses the request falls back to the plain URL, and the report
                    // event is queued on a background pool so reporting does not delay the
                    // request.
                    connection = openConnection2(url);

                    ThreadUtils.runOnSmallPool(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            AdReportUtil2.reportSimpleEvent(reportKey, reportUrl, reportKey1, reportUrl1);
                        }
                    });
                }
            }

            //设置超时时间
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (method == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming sends the body with a declared length instead of
                // buffering it all first, and it must be set before getOutputStream is called.
                connection.setFixedLengthStreamingMode(postBody.getBytes().length);
                connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 76));
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                // The body is encoded with the charset named by getContentType. Both streams are
                // then closed and nulled, so the error handlers below do not close them a second
                // time.
                bos.write(postBody.getBytes(requestParams.getContentType()));
                bos.flush();
                bos.close();
                bos = null;
                os.close();
                os = null;
            } else if (method == 1) {
                connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 84));
            }
            // 获取返回
            Map<String, String> wrapHeaders = AdUtil.firstValues(connection.getHeaderFields());
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 8), StringDecoder2.decodeString(new byte[]{}, 7) + connection.getResponseCode());
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // logged and falls through to the failure throw at the end.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                Object parsedObj;
                try {
                    // 解析
                    NetworkResponse networkResponse = new NetworkResponse(inputStream, wrapHeaders);
                    // A non-null result is delivered to the request, but the result is returned
                    // either way, so execute can return null.
                    parsedObj = requestParams.parseResponse(networkResponse);
                    if (parsedObj != null) {
                        requestParams.deliverResult(parsedObj);
                    }
                } catch (RequestException e) {
                    throw e;
                }
                // With no finally block, the stream and connection are released here before the
                // successful return; a close failure is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 218), StringDecoder2.decodeString(new byte[]{}, 33) + ex);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return parsedObj;
            } else {
                LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder2.decodeString(new byte[]{}, 226) + "false");
            }
        } catch (EOFException e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 40), StringDecoder.decodeString(new byte[]{}, 180), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 102), StringDecoder2.decodeString(new byte[]{}, 52) + ex);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 93) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 123) + ex);
                }
            }
        } catch (IOException e) {
            LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 184), StringDecoder2.decodeString(new byte[]{}, 64), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 132), StringDecoder.decodeString(new byte[]{}, 249) + ex);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 23) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 203) + ex);
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 208), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder2.decodeString(new byte[]{}, 238) + ex);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 187) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 83) + ex);
                }
            }
        } catch (Throwable e) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 235) + ex);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 11) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 129), StringDecoder2.decodeString(new byte[]{}, 48) + ex);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw e;
        }
        // Reached after a non-200 response or a caught exception; the connection is released
        // before the failure is thrown.
        if (connection != null) {
            connection.disconnect();
        }
        // 报错返回
        throw new RequestException(40216, StringDecoder2.decodeString(new byte[]{}, 61));
    }

    /***
     * 支持重试的请求
     * @param retryCount 重试的次数
     * @return 一次请求成功的对象解析结果
     */
    public Object requestWithRetry(int retryCount) throws RequestException {
        // Each attempt is a full execute. A RequestException is logged and the next attempt starts
        // with no delay, and the first success is returned. retryCount 3 allows at most three
        // calls; zero or a negative count makes no call and throws at once.
        for (int i = 0; i < retryCount; i++) {
            String info = StringDecoder.decodeString(new byte[]{}, 15) + i;
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 2), info);
            try {
                return execute();
            } catch (RequestException e) {
                LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 171));
            }
        }
        // 到这里说明重试请求失败了
        throw new RequestException(40216,
                StringDecoder2.decodeString(new byte[]{}, 108));
    }

    /**
     * SNI stays off and the host is empty, so an HTTPS connection gets AdUtil.applySslFactory
     * instead of the SNI setup.
     */
    private HttpURLConnection openConnection2(String requestUrl) throws IOException {
        return openConnectionWithSni(requestUrl, false, "");
    }

    private HttpURLConnection openConnectionWithSni(String requestUrl, boolean sni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        // Plain HTTP connections are returned without changes.
        if (connection instanceof HttpsURLConnection) {
            if (sni) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                // The socket factory is built from this connection, and the verifier checks the
                // certificate against the captured original host with the platform default
                // verifier, since the URL itself now names an IP.
                httpsConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsConnection));
                httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // 连接使用 IP 时，按原始域名校验证书
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, session);
                    }
                });
            } else {
                AdUtil.applySslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
