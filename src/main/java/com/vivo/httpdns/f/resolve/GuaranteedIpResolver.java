/*
 * Resolves a host from a per-host list of fixed IPs held in the config, as one step of a
 * DnsResponse interceptor chain. It checks in order whether resolution is forbidden, whether the
 * feature is enabled and whether the host has a non-empty list. A list with at least one address
 * accepted by the config's error-IP filter yields a success response (code 30, flags 8, marked as
 * from cache) around a new DnsRecord. Other cases get negative codes. Only the last two of those
 * may hand control to the next step, when the chain already carries a failure.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptors.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class GuaranteedIpResolver extends BaseFetchTask<DnsResponse> {

    private static final String TAG = null;

    public GuaranteedIpResolver() {
        super(StringDecoder.decode(new byte[]{}, 156));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        DnsResponse result;
        Config config = chain.getContext().getConfig();
        String message;
        String host = chain.getContext().getRequest().getHost();
        // This check comes first, so a forbidden config returns -2 without looking at the feature
        // switch, the chain's failure or the next step.
        if (config.isForbiden()) {
            //配置禁止解析
            message = StringDecoder.decode(new byte[]{}, 173);
            result = new DnsResponse.Builder(chain, this)
                    .setCode(-2)
                    .setMessage(message)
                    .build();
        } else if (!config.isIpGuaranteedEnable()) {
            //ipg功能没开启
            message = StringDecoder.decode(new byte[]{}, 208);
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder.decode(new byte[]{}, 197), message);
            }
            // Code -33 is returned directly; the failure check below is not reached in this
            // branch.
            result = new DnsResponse.Builder(chain, this)
                    .setCode(-33)
                    .setMessage(message)
                    .build();
        } else {
            //从配置中获取ip列表
            String ips = config.getGuaranteedIps(host);
            // A null or empty list gives -32, then still falls through to the error log and
            // failure check.
            if (TextUtils.isEmpty(ips)) {
                message = StringDecoder.decode(new byte[]{}, 212);
                result = new DnsResponse.Builder(chain, this)
                        .setCode(-32)
                        .setMessage(message)
                        .build();
            } else {
                //将ip字符串解析后放入DnsRecord, 进行错误ip判断
                String[] iparray = ips.split(StringDecoder.decode(new byte[]{}, 206));
                // String.split drops trailing empty strings, so a list made only of separators
                // gives length zero and ends at -31.
                if (iparray.length > 0) {
                    List<String> iplist = new ArrayList<String>();
                    for (String ip : iparray) {
                        // Each address is kept only if NetUtils.isAllowed accepts it against the
                        // config's error IPs or patterns; kept addresses stay in list order.
                        if (NetUtils.isAllowed(ip, config.getErrorIpsOrRegexs())) {
                            iplist.add(ip);
                        }
                    }

                    if (iplist.size() > 0) {
                        DnsRecord rs = DnsRecord.create(host, iplist.toArray(new String[iplist.size()]));
                        message = StringDecoder2.decode(new byte[]{}, 186) + host + StringDecoder2.decode(new byte[]{}, 223) + iplist;
                        if (Logger.verboseEnabled) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 128), message);
                        }

                        // Success returns at once, skipping the error log and the failure check
                        // below.
                        return new DnsResponse.Builder(chain, this)
                                .setFromCache(true)
                                .setCode(30)
                                .setRecord(rs)
                                .setFlags(8)
                                .setMessage(message)
                                .build();
                    }
                }
                // Reached when split gave nothing or every address was rejected.
                message = StringDecoder2.decode(new byte[]{}, 109);
                result = new DnsResponse.Builder(chain, this)
                        .setCode(-31)
                        .setMessage(message)
                        .build();
            }

            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 230), message);
            }

            //存在 Failure 时进入下一环节
            if (null != chain.getFailure()) {
                if (Logger.verboseEnabled) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 214) + chain.getFailure().getMessage() + StringDecoder2.decode(new byte[]{}, 112));
                }
                // The next step's response replaces the local -32 or -31 response; with no failure
                // on the chain the local one is returned.
                result = chain.proceed();
            }

        }
        return result;
    }
}
