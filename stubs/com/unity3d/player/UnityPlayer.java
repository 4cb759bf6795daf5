// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): logs each message, tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		// Only logs, unlike Unity, which delivers the message to the GameObject.
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
