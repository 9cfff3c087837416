/*
 * Tells whether a URL answers by opening a connection and treating any status from 200 to 399 as
 * reachable; no response body is read. When HTTP DNS is enabled by the constructor flag, a config
 * switch and a phone check, the host is resolved to an IP first. The request then goes to that IP,
 * keeps the original host for TLS SNI and certificate checks, and carries it in a request
 * property. If resolution gives no address, it falls back to a normal connection and posts a
 * report event with the stored app, slot, token and extra values. Every failure is logged and
 * yields false.
 */
package com.vivo.mobilead.network;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class UrlReachabilityChecker extends BaseRequest2 {


    /**
     * Only one of three conditions; the config switch must also be 1 and the phone check must
     * pass.
     */
    private boolean useHttpDns = false;
    /**
     * The four report values are used only for the event sent when DNS resolution returns no
     * address.
     */
    private String reportAppId;
    private String reportPosId;
    private String reportToken;
    private String reportExtra;

    /**
     * @param useHttpDns 是否开启HttpDns功能
     * @param reportAppId 表示appid
     * @param reportPosId 表示广告位id
     * @param reportToken 广告Token
     */
    public UrlReachabilityChecker(boolean useHttpDns, String reportAppId, String reportPosId, String reportToken, String reportExtra) {
        this.useHttpDns = useHttpDns;
        this.reportAppId = reportAppId;
        this.reportPosId = reportPosId;
        this.reportToken = reportToken;
        this.reportExtra = reportExtra;
    }

    /**
     * 使用 connection的responseCode 200-399判定是否为请求被回复
     * @param url1 待检测的地址
     * @return 是否可达；网络不可用时返回false
     */
    public boolean isUrlReachable(String url1) {
        boolean isReachable = false;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Context context = AdManager2.getInstance().getContext();
        // The early false needs a context; with a null context the network check is skipped and a
        // connection is still tried.
        if (context != null && NetworkUtils.isNetworkUnavailable(AdManager2.getInstance().getContext())) {
            return false;
        }
        try {
            URL url = new URL(url1);
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = url.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decodeString(new byte[]{},31), host);
                if (ips != null && ips.length > 0) {
                    String ipUrl = url1.replaceFirst(host, ips[0]);
                    url = new URL(ipUrl);
                    // isDns true makes the TLS layer use SNI and check the certificate against the
                    // original host, not the IP.
                    connection = openDnsConnection(url,true,host);
                    connection.setRequestProperty(StringDecoder2.decode(new byte[]{},55), host);
                }else {
                    // No address came back, so a plain connection is used and the report runs on a
                    // background pool, not on this thread.
                    connection = openConnection(url);
                    ThreadUtils.runOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil2.reportSimpleEvent(reportAppId, reportPosId, reportToken, reportExtra);
                        }
                    });
                }
            }else {
                connection = openConnection(url);
            }
            // Both connect and read give up after 10 seconds; a timeout ends in the IOException
            // branch and returns false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringDecoder.decodeString(new byte[]{},190));
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{},11), DeviceInfo.getInstance().getUserAgent());
            // The request is actually sent here; failures from this point on are caught below.
            int responseCode = connection.getResponseCode();
            LogUtils.verbose(StringDecoder2.decode(new byte[]{},188), StringDecoder.decodeString(new byte[]{},104) + responseCode);
            // The range is inclusive, e.g. 301 counts as reachable, while 404 or 500 do not.
            isReachable = (responseCode >= 200 && responseCode <= 399);
        }catch (EOFException e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{},56), StringDecoder.decodeString(new byte[]{},174), e);
        }catch (IOException e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{},31), StringDecoder.decodeString(new byte[]{},71), e);
        }catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{},102), StringDecoder.decodeString(new byte[]{},255), e);
        }finally {
            try {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
                // connection is still null if the URL could not be parsed, so it is only
                // disconnected when it was opened.
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtils.warn(StringDecoder2.decode(new byte[]{},64), StringDecoder2.decode(new byte[]{},141) + e);
            }
        }
        return isReachable;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        // With isDns false the host argument is unused, so passing "" is enough.
        return openDnsConnection(url,false,"");
    }

    private HttpURLConnection openDnsConnection(URL url,boolean isDns,String host) throws IOException {
        HttpURLConnection connection =(HttpURLConnection) url.openConnection();
        // Plain HTTP connections come back unchanged; only HTTPS gets a socket factory.
        if (connection instanceof HttpsURLConnection) {
            if (isDns) {
                HttpsURLConnection ssl = (HttpsURLConnection) connection;
                ssl.setSSLSocketFactory(new TlsSniSocketFactory(ssl));
                // 以IP直连时按原始域名校验证书
                ssl.setHostnameVerifier((hostname, session) -> {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(host, session);
                });
            }else {
                // Without DNS, HTTPS uses AdUtil's socket factory setup and the default hostname
                // check.
                AdUtil.applySslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
