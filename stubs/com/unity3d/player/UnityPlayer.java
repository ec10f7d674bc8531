package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayer: only what the plug-in calls. A message to a
 * GameObject is printed as one line instead of reaching a game.
 */
public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName,
			String message) {
		System.out.println(gameObject + "." + methodName + " " + message);
	}

}
