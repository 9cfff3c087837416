/*
 * Parameterless command, sent by its class name with empty params.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
}
