// Stand-in for the vendor channel-reader library's network reader (not in this tree), which asks the
// vendor's server for the channel. The server is not reachable here: it answers an empty channel.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {
    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        callback.onReadResult("");
    }
}
