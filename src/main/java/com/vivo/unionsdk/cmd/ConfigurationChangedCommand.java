/*
 * Command with no params, known to the client only by its class name.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
}
