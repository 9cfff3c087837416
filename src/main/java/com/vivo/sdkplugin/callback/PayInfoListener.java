/*
 * Callback that is handed a VivoPayInfo through onPayInfo.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayInfoListener {
    void onPayInfo(VivoPayInfo payInfo);
}
