// Stand-in for the vendor's channel-reader library (not in this tree), which reads the channel the
// vendor store wrote into the APK signing block. The format is the vendor's, so no channel is found:
// mode 0 (none) and a result that is not right.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {
    public static int getMode(File apk, String packageName) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo(false, "", null);
    }
}
