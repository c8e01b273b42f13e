/*
 * Stand-in for Unity's UnityPlayer: not Unity's code. Unity hosts the game and can't run here:
 * a message to a game object goes to the Android log, tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
