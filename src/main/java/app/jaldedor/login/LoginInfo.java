/*
 * Holds the token, user name and openId filled in by the account login callback, and renders them
 * as a quoted, brace-closed string.
 */
package app.jaldedor.login;

import app.injector.callback.LoginInfoBase;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 登录信息
 */
public class LoginInfo implements LoginInfoBase {
    public String token;
    public String userName;

    public String openId;

    public void setToken(String token) {
        this.token = token;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Each value is followed by a single quote. A null field shows as "null" through string
        // concatenation.
        return StringDecoder2.decodeString(new byte[]{}, 98) + token + '\''
                + StringDecoder.decodeString(new byte[]{}, 10) + openId + '\''
                + StringDecoder.decodeString(new byte[]{}, 160) + userName + '\'' +
                '}';
    }
}
