// Stand-in for the Flurry Analytics SDK's FlurryAgent: keeps the current session and the events
// logged in it in memory for a run to read, and logs them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";
	/** API key given to init. */
	public static String apiKey;
	/** API key of the running session; null when none runs. */
	public static String session;
	/** Events of the current session in order: name, and a copy of the parameters (null without). */
	public static final ArrayList<Map.Entry<String, Map<String, String>>> events = new ArrayList<Map.Entry<String, Map<String, String>>>();

	public static String getReleaseVersion()
	{
		return "stand-in";
	}

	public static void init(Context ctx, String key)
	{
		apiKey = key;
		Log.i(TAG, "init " + key);
	}

	public static void onStartSession(Context ctx, String key)
	{
		session = key;
		events.clear();
		Log.i(TAG, "session started " + key);
	}

	public static void onEndSession(Context ctx)
	{
		Log.i(TAG, "session ended " + session);
		session = null;
	}

	public static void logEvent(String event)
	{
		logEvent(event, null);
	}

	public static void logEvent(String event, Map<String, String> params)
	{
		Map<String, String> copy = params == null ? null : new HashMap<String, String>(params);
		events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, String>>(event, copy));
		Log.i(TAG, "event " + event + (copy == null ? "" : " " + copy));
	}
}
