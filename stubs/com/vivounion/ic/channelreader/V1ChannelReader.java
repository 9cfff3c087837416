// Stand-in for the vendor channel-reader library's v1-signature reader (not in this tree): finds no channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V1ChannelReader {
    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo(false, "", null);
    }
}
