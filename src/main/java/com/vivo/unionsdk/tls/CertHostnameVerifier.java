package com.vivo.unionsdk.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Hosts that match this pattern are checked as IP addresses, and all other hosts as DNS names.
     */
    private static final Pattern hostPattern = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 116));
    /**
     * Set once at construction. When true, a wildcard pattern must leave at least two labels after
     * the wildcard.
     */
    private final boolean strictWildcard;

    public CertHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String host) {
        return hostPattern.matcher(host).matches();
    }

    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            // Matching here is an exact, case-insensitive string comparison, with no wildcard
            // handling for addresses.
            if (host.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        if (isIpAddress(host)) {
            return verifyIpAddress(host, certificate);
        }
        return verifyDnsName(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate, the one presented for the host, is checked. An
            // SSLException while reading the certificates makes verification fail instead of
            // propagating.
            return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate certificate) {
        // Hosts containing spaces, control characters or non-ASCII characters are rejected before
        // any comparison.
        if (!isPrintableAscii(host)) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> altNames = getSubjectAltNames(certificate, 2);
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            if (matchHostname(lowerHost, altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each alternative-name entry is a list whose first element is the Integer type and whose
     * second is the value. A certificate with no extension, or one that cannot be parsed, yields
     * an empty list, so the host never matches.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> next : subjectAltNames) {
                if (next != null && next.size() >= 2) {
                    Integer altNameType = (Integer) next.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        String altName = (String) next.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Both host and pattern are given a trailing dot, so that "a.b" and "a.b." compare equal. A
     * pattern without a wildcard must then equal the lower-cased host exactly.
     */
    private boolean matchHostname(String host, String pattern) {
        if (host != null && host.length() != 0 && !host.startsWith(StringDecoder.decodeString(new byte[]{}, 56)) && !host.endsWith(StringDecoder2.decode(new byte[]{5, 43}, 43)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecoder2.decode(new byte[]{-41}, 249)) && !pattern.endsWith(StringDecoder.decodeString(new byte[]{}, 123))) {
            if (!host.endsWith(StringDecoder2.decode(new byte[]{81}, 127))) {
                host = host + ".";
            }
            if (!pattern.endsWith(StringDecoder2.decode(new byte[]{90}, 116))) {
                pattern = pattern + ".";
            }
            if (!isPrintableAscii(pattern)) {
                return false;
            }
            String lowerPattern = pattern.toLowerCase(Locale.US);
            if (!lowerPattern.contains(StringDecoder2.decode(new byte[]{-96}, 138))) {
                return host.equals(lowerPattern);
            }
            // only a single leading wildcard label is accepted
            if (lowerPattern.startsWith(StringDecoder.decodeString(new byte[]{}, 151)) && lowerPattern.indexOf(42, 1) == -1) {
                // The host must be at least as long as the pattern, so that the wildcard covers at
                // least one character.
                if (host.length() < lowerPattern.length()) {
                    return false;
                }
                if (StringDecoder.decodeString(new byte[]{}, 106).equals(lowerPattern)) {
                    return false;
                }
                // With strict wildcards, the pattern text between its first two characters and its
                // trailing dot must itself contain a dot (char 46). A wildcard directly over a
                // single label is therefore refused.
                if (this.strictWildcard && lowerPattern.substring(2, lowerPattern.length() - 1).indexOf(46) < 0) {
                    return false;
                }
                String suffix = lowerPattern.substring(1);
                if (!host.endsWith(suffix)) {
                    return false;
                }
                // the wildcard must not span more than one label
                int prefix = host.length() - suffix.length();
                if (prefix <= 0 || host.lastIndexOf(46, prefix - 1) == -1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rejects every character at or below space (32) and every one at or above 127. An empty
     * string has no characters to reject, so it returns true.
     */
    public static boolean isPrintableAscii(String input) {
        if (input == null) {
            return false;
        }
        for (char c : input.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
