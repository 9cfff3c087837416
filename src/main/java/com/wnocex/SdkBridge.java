package com.wnocex;

import com.unity3d.player.UnityPlayer;

/**
 * Hands an order to the game when only one pay-choice channel is there, so the game pays through it. The game-side
 * object and method names are not in the tree: these are this class's own.
 */
public final class SdkBridge {
    public static final String GAME_OBJECT = "SdkBridge";

    private SdkBridge() {
    }

    public static void sendPayJson(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "sendPayJson", json);
    }
}
