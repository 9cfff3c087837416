/*
 * Static helpers for DNS records: checking IP addresses and host names, hex digests, building
 * cache keys and filtering a record's IP list against lists of entries. buildCacheKey ties keys to
 * the current network description from NetworkStatus. filterRecordIps and isAllowed match entries
 * the same way: an entry matches when it equals the IP, or when the IP matches it as a regular
 * expression after a prefix is added to entries that start with a marker string. md5 and sha1 both
 * turn their digests into text through toHex.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.core.IpStackType;
import com.vivo.httpdns.log.Logger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/*
 * 网络工具类：判断host合法性，ip合法性，md5
 */

public class NetUtils {

    /**
     * Compiled once and used with matches(), so the whole string must fit the pattern.
     */
    private static Pattern IP_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 81));

    public static final String EMPTY = StringDecoder.decode(new byte[]{}, 202);
    private static final String UTF8 = StringDecoder.decode(new byte[]{}, 33);

    private static final String CASH_SPLITTER = StringDecoder2.decode(new byte[]{}, 40);

    /**
     * toHex indexes this with nibble values 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] HEX_DIGITS = StringDecoder2.decode(new byte[]{}, 196).toCharArray();

    /**
     * A null array gives null and an empty array gives an empty string; the separator goes only
     * between elements, so {"a","b"} gives "a", the separator, then "b".
     */
    public static String join(String[] array) {
        if (array == null) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                buf.append(StringDecoder.decode(new byte[]{}, 229));
            }
            buf.append(array[i]);
        }
        return buf.toString();
    }

    public static boolean isIpAddress(String ip) {
        // Text shorter than 7 or longer than 15 characters is rejected before the regex runs, so a
        // literal such as "::1" fails whatever the pattern says.
        return ip != null && ip.length() >= 7 && ip.length() <= 15
                && !ip.equals("") && IP_PATTERN.matcher(ip).matches();
    }

    private boolean isReachable2(String host) {
        try {
            // ping 1000ms
            long begin = System.currentTimeMillis();
            // Name lookup can block before the 1000 ms probe starts, so the logged elapsed time
            // covers both steps.
            InetAddress geek = InetAddress.getByName(host);
            geek.isReachable(1000);
            long fin = System.currentTimeMillis();
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 171) + (fin - begin));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns "" when the digest algorithm is unavailable; otherwise toHex gives two characters
     * for each digest byte.
     */
    public static String md5(String value) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 189));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 58), e);
            }
        }

        if (md5 == null) {
            return "";
        }
        md5.update(value.getBytes(), 0, value.length());
        byte[] bytes = md5.digest();
        return toHex(bytes);
    }

    /**
     * Null or empty input gives an empty array; String.split treats the separator as a regex and
     * drops trailing empty pieces.
     */
    public static String[] splitComma(String s) {
        if (TextUtils.isEmpty(s)) {
            return new String[0];
        }
        return s.split(StringDecoder.decode(new byte[]{}, 195));
    }

    /**
     * Works like md5, with a different algorithm name, and returns "" when that algorithm is
     * missing.
     */
    public static String sha1(String value) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 34));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 41), e);
            }
        }

        if (sha1 == null) {
            return "";
        }
        sha1.update(value.getBytes(), 0, value.length());
        byte[] bytes = sha1.digest();
        return toHex(bytes);
    }

    public static String trimOrEmpty(String str) {
        // Null becomes "", so callers never get null back.
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    /**
     * Null or empty input gives a new empty array, and a null or empty remove list returns the
     * input array itself. Otherwise order and duplicates are kept: {"a","b","a"} minus {"a"} gives
     * {"b"}.
     */
    public static String[] removeAll(String[] from, String[] remove) {
        if (from == null || from.length <= 0) {
            from = new String[0];
            return from;
        }

        if (remove != null && remove.length > 0) {
            List<String> rl = Arrays.asList(remove);
            ArrayList<String> leftList = new ArrayList<String>();
            for (String s : from) {
                if (!rl.contains(s)) {
                    leftList.add(s);
                }
            }
            from = leftList.toArray(new String[0]);
        }
        return from;
    }

    /**
     * The result starts with every entry of remove and then adds the entries of from that are not
     * in remove: from {"a","b"} with remove {"b","c"} gives {"b","c","a"}.
     */
    public static String[] removeAll2(String[] from, String[] remove) {
        if (from == null || from.length <= 0) {
            from = new String[0];
            return from;
        }

        if (remove != null && remove.length > 0) {
            List<String> rl = Arrays.asList(remove);
            List leftList = new ArrayList<>();
            leftList.addAll(rl);
            for (String s : from) {
                if (!rl.contains(s)) {
                    leftList.add(s);
                }
            }
            from = (String[]) leftList.toArray(new String[0]);
        }
        return from;
    }

    /**
     * NONE is rejected with IllegalArgumentException. Other types give the network description, a
     * separator, the host, and two suffix parts chosen by stack type. Because the network is read
     * at each call, a key built on one network will not match a lookup made on another.
     */
    public static String buildCacheKey(String host, IpStackType ipStackType) {
        if (ipStackType == IpStackType.NONE) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 147));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        switch (ipStackType) {
            case IPV4:
                sb.append(StringDecoder.decode(new byte[]{}, 61));
                sb.append(StringDecoder2.decode(new byte[]{}, 210));
                break;
            case IPV6:
                sb.append(StringDecoder2.decode(new byte[]{}, 108));
                sb.append(StringDecoder.decode(new byte[]{}, 123));
                break;
            // Reached by any stack type other than IPV4, IPV6 and NONE.
            default:
                sb.append(StringDecoder2.decode(new byte[]{}, 180));
                sb.append(StringDecoder.decode(new byte[]{}, 173));
                break;
        }

        String cacheKey = NetworkStatus.getNetworkDescription() +
                StringDecoder.decode(new byte[]{}, 149) +
                sb.toString();
        return cacheKey;
    }

    /**
     * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'. Label
     * structure is not checked, so "a_b.com" fails on the underscore while ".." passes.
     */
    public static boolean isValidHost(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }

            char[] chars = key.toCharArray();
            if (chars.length <= 0 || chars.length > 255) {
                return false;
            }

            for (char c : chars) {
                if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                        || c >= '0' && c <= '9'
                        || c == '.' || c == '-') {
                    continue;
                }
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String toHex(byte[] data) {
        char[] sb = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int d = data[i];
            // Masking makes the signed byte 0 to 255, so byte -1 becomes 255 and both nibble
            // indexes are 15.
            d = d & 0xff;
            sb[2 * i] = HEX_DIGITS[d >>> 4];
            sb[2 * i + 1] = HEX_DIGITS[d & 0x0f];
        }
        return new String(sb);
    }

    public static boolean filterRecordIps(DnsRecord record, String[] allowIPs) {
        if (record == null || record.isEmptyOrInvalid()) {
            return false;
        }

        // With no entries the record keeps all its IPs and counts as usable.
        if (allowIPs == null || allowIPs.length == 0) {
            return true;
        }

        List<String> allowedIPs = new ArrayList<String>();

        for (String current : record.getIps()) {
            if (TextUtils.isEmpty(current)) {
                continue;
            }
            boolean allow = false;
            for (String allow_ip : allowIPs) {
                if (TextUtils.isEmpty(allow_ip)) {
                    continue;
                }
                if (allow_ip.startsWith(StringDecoder.decode(new byte[]{}, 177))) {
                    // Only the loop variable is rewritten; the caller's array is not changed.
                    allow_ip = StringDecoder2.decode(new byte[]{}, 183) + allow_ip;
                }
                if (allow_ip.equals(current) || current.matches(allow_ip)) {
                    allow = true;
                    break;
                }
            }
            if (!allow) {
                allowedIPs.add(current);
            }
        }

        if (allowedIPs.isEmpty()) {
            return false;
        } else {
            String[] ips = new String[allowedIPs.size()];
            for (int i = 0; i < ips.length; i++) {
                ips[i] = allowedIPs.get(i);
            }
            // Replaces the record's IP array with the filtered copy, in the original order.
            record.setIps(ips);
        }

        return true;
    }

    public static boolean isAllowed(String ip, String[] notAllowIPs) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        if (notAllowIPs == null) {
            return true;
        }

        for (String notAllow : notAllowIPs) {
            if (TextUtils.isEmpty(notAllow)) {
                continue;
            }
            // Exact equality is checked before the rewrite, so an entry that equals the IP is
            // rejected even if it would not work as a regex.
            if (notAllow.equals(ip)) {
                return false;
            }

            if (notAllow.startsWith(StringDecoder.decode(new byte[]{}, 200))) {
                notAllow = StringDecoder.decode(new byte[]{}, 137) + notAllow;
            }
            if (ip.matches(notAllow)) {
                return false;
            }
        }
        return true;
    }
}
