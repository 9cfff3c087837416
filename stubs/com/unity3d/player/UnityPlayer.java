// Stand-in for the Unity engine's player view (the engine is not in the tree): an empty view in place of the
// game's rendering. Messages to the game's objects are printed instead of delivered; destroy ends the hosting
// activity, as the engine's shutdown ends the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("[UnitySendMessage] " + gameObject + "." + methodName + "(" + message + ")");
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        System.out.println("[UnityPlayer] destroy");
        removeAllViews();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
