/*
 * Parameterless command identified to the client by its simple class name.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {
}
