// Stand-in for the Unity engine's player view, which is not rebuilt here: a plain view, and
// UnitySendMessage, which hands a message to the game's scripts, logs it under tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        Log.i("Unity", gameObject + " " + method + " " + payload);
    }
}
