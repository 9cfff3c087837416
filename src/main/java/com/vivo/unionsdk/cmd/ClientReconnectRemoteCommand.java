/*
 * Parameterless command whose key is its simple class name.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
}
