/*
 * Command with no params, sent as its class name and "{}".
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {
}
