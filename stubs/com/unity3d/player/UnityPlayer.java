// Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): the player's view, and the game's mailbox.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Hands a message to a method of a game object; here the game is not running, so the message is logged. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + ": " + message);
    }
}
