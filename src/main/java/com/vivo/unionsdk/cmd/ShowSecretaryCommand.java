/*
 * Parameterless command, sent by its simple class name alone.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
}
