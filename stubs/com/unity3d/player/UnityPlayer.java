// Stand-in for the Unity engine's UnityPlayer, which loads the plug-ins: it holds the current activity,
// and keeps and logs each message that a plug-in sends to a GameObject.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	/** Each message sent, as "GameObject.method: message". */
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ": " + message;
		Log.i("Unity", line);
		messages.add(line);
	}
}
