// Stand-in for the vendor's channel-reader library result (not in this tree): a channel and whether
// it was read correctly.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    public Exception mException;
    private final boolean right;
    private final String channel;

    public ChannalInfo(boolean right, String channel, Exception exception) {
        this.right = right;
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return right;
    }

    public String getChannel() {
        return channel;
    }
}
