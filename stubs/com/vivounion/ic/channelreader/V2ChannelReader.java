// Stand-in for the vendor channel-reader library's v2-signature reader (not in this tree): finds no channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(false, "", null);
    }
}
