/*
 * Command carrying an account, a token and two extra strings, each under its own key.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String account, String token, String extra1, String extra2) {
        put("account", account);
        put("token", token);
        put("extra1", extra1);
        put("extra2", extra2);
    }
}
