/*
 * Parameterless command; its class name is the command key.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
}
