/*
 * Holds plugin account parameters on top of PluginParams and converts them to and from string
 * maps. fromMap reads an enabled flag and an extra value, then lets PluginParams.populateFromMap
 * fill the inherited fields. toMap writes the flag and extra, then calls fillMap for the inherited
 * ones. Both methods handle only the flag and extra themselves, and the account fields are plain
 * properties set one by one. hasKey and getKey are based on pluginPackage, and getKey falls back
 * to sourceId.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginParams2 extends PluginParams {
    /**
     * Defaults to false and becomes true in fromMap only when the value is "1".
     */
    public boolean enabled = false;

    private String extra;
    private String openId;
    private String token;
    private String authToken;
    private String sessionKey;
    private String accountNumber;
    private String userName;
    private String nickName;
    private String clientId;
    private String registerExtra1;
    private String registerExtra2;

    /**
     * Returns null for a null or empty map. Entries that are missing or empty leave the defaults,
     * so enabled stays false and extra stays null.
     */
    public static PluginParams2 fromMap(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 69), StringDecoder2.decodeString(new byte[]{}, 133));
            return null;
        }
        PluginParams2 params = new PluginParams2();

        String str = map.get(StringDecoder.decodeString(new byte[]{}, 198));

        if (!TextUtils.isEmpty(str)) {
            // Only the exact string "1" means enabled, so "true" and "0" both give false.
            params.setEnabled(String.valueOf(1).equals(str));
        }

        str = map.get(StringDecoder.decodeString(new byte[]{}, 61));
        if (!TextUtils.isEmpty(str)) {
            params.setExtra(str);
        }
        // Inherited fields are filled after the subclass ones, from the same map.
        PluginParams.populateFromMap(map, params);
        return params;
    }

    /**
     * True only when pluginPackage is non-empty, while getKey can still return sourceId when this
     * is false.
     */
    public boolean hasKey() {
        return (!TextUtils.isEmpty(pluginPackage));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Always written, as "1" or "0", even when false, unlike extra, which is left out when
        // empty.
        String value = String.valueOf(enabled ? 1 : 0);
        map.put(StringDecoder.decodeString(new byte[]{}, 62), value);

        if (!TextUtils.isEmpty(extra)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 28), extra);
        }

        fillMap(map);

        return map;
    }

    public String getKey() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            return pluginPackage;
        }
        return sourceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The access token is stored in authToken, which getAuthToken returns, so both names refer to
     * one value.
     */
    public void setAccessToken(String accessToken) {
        this.authToken = accessToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * The account's id on the vendor side, which is its open id.
     */
    public String getUserId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setRegisterExtra1(String registerExtra1) {
        this.registerExtra1 = registerExtra1;
    }

    public void setRegisterExtra2(String registerExtra2) {
        this.registerExtra2 = registerExtra2;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * The package of the plugin this account belongs to (its parent account's key).
     */
    public String getParentPackage() {
        return pluginPackage;
    }

    @Override
    public String toString() {
        // A field summary of sourceId, pluginPackage, channel, enabled and tag is built only when
        // LOG.DEBUG is set, and tokens and account names are never part of it. Otherwise the base
        // toString is used.
        if (LOG.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(new byte[]{}, 144)).append(sourceId);
            sb.append(StringDecoder.decodeString(new byte[]{}, 38)).append(pluginPackage);
            sb.append(StringDecoder.decodeString(new byte[]{}, 62)).append(channel);
            sb.append(StringDecoder.decodeString(new byte[]{}, 87)).append(enabled);
            sb.append(StringDecoder2.decodeString(new byte[]{}, 225)).append(tag);
            sb.append(StringDecoder2.decodeString(new byte[]{}, 109));
            return sb.toString();
        }
        return super.toString();
    }
}
