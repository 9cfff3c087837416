/*
 * Parameterless command, sent as its class name with the arg "{}".
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
}
