package com.sdk.bridge;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the results of RouterServiceImpl's prompt dialog to the game. The game-side object and method names are not
 * in the tree: these are this class's own.
 */
public final class NativeBridge {

    public static final String GAME_OBJECT = "NativeBridge";

    private NativeBridge() {
    }

    public static void deliverPrimary(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "deliverPrimary", message);
    }

    public static void deliverSecondary(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "deliverSecondary", message);
    }
}
