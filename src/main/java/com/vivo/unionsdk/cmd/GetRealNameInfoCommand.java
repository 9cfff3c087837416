/*
 * Parameterless command; its key is the simple class name and its arg is "{}".
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
}
