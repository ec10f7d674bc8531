/*
 * Runs a scripted sequence of plug-in calls in one Robolectric test. It gives
 * UnityPlayer.currentActivity an Activity, then for each call resolves a method, converts the
 * words and invokes it, printing a note and moving on when nothing matches.
 */
package com.obreto.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: calls NasUnityPlugin's static methods as the C# side does, by name, with
 * the words of each call in the system property "calls" (separated by ';') as its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class)
				.setup().get();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			// An unset property or an empty entry between ';' separators yields a single empty
			// word and is skipped.
			if (words[0].isEmpty())
				continue;
			// Matching uses only the name and the argument count, so where overloads share a
			// count, whichever one getMethods lists first is used.
			Method method = find(words[0], words.length - 1);
			if (method == null) {
				System.out.println("no method " + words[0] + " with "
						+ (words.length - 1) + " arguments");
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = words[i + 1];
				if (types[i] == boolean.class)
					args[i] = Boolean.parseBoolean(word);
				else if (types[i] == int.class)
					args[i] = Integer.parseInt(word);
				else
					args[i] = word;
			}
			method.invoke(null, args);
		}
	}

	private static Method find(String name, int count) {
		for (Method method : NasUnityPlugin.class.getMethods())
			if (method.getName().equals(name)
					&& method.getParameterCount() == count)
				return method;
		return null;
	}

}
