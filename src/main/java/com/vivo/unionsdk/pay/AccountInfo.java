/*
 * Holds a logged-in account's name, token and open id. The fields are final and set once in the
 * constructor, so an instance never changes.
 */
package com.vivo.unionsdk.pay;

public class AccountInfo {
    private final String account;
    private final String token;
    private final String openId;

    public AccountInfo(String account, String token, String openId) {
        this.account = account;
        this.token = token;
        this.openId = openId;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }
}
