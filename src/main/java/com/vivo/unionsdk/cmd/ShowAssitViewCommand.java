/*
 * Command carrying an x and y position, a full-screen flag and a from tag, all as strings.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        put("x", x);
        put("y", y);
        put("fullScreen", fullScreen);
        put("from", from);
    }
}
