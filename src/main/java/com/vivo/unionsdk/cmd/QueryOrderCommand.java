/*
 * Command with no params; only its key and "{}" are sent.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
}
