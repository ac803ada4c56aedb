package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the Unity engine is not part of this project): each message
 * meant for a Unity object is logged under the tag "Unity" as object.method(message).
 */
public class UnityPlayer {

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
