/*
 * Command carrying a name and a data string, both passed as given.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String name, String data) {
        put("name", name);
        put("data", data);
    }
}
