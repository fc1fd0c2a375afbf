/*
 * Wraps FlurryAgent analytics for one activity: construction logs the SDK version and initialises
 * the agent with the app key, and Start and Stop bracket a session. Event parameters build up in
 * the public map through AddParameter and are cleared after either send, so each set of parameters
 * goes with exactly one event.
 */
package com.zalronex.tools;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryUtility
{
	private Activity mClientActivity;
	public HashMap<String, String> map;
	private String LOG_TAG = "FLURRY";
	
	public FlurryUtility(Activity classActivity)
	{
        Log.d(Credentials.VERSIONING_LOG_TAG, "FLURRY VERSION: " + FlurryAgent.getReleaseVersion());
		mClientActivity = classActivity;
		map = new HashMap<String, String>();

        FlurryAgent.init(mClientActivity, Credentials.FLURRY_APP_KEY);
	}
	
	public void Stop()
	{
		FlurryAgent.onEndSession(mClientActivity);
	}
	
	public void Start()
	{
		FlurryAgent.onStartSession(mClientActivity, Credentials.FLURRY_APP_KEY);
	}
	
	public void LogEventWithoutParameter(String event)
	{
		Log.i(LOG_TAG, "Sending event to Flurry: " + event);
		FlurryAgent.logEvent(event);
		
		// Clears the map here too, so pairs added before a parameterless event do not carry over
		// to the next parameterised one.
		PurgeParameterMap();
	}
	
	public void LogEventWithParameters(String event)
	{
		Log.i(LOG_TAG, "Sending event to Flurry: " + event + " with parameters: " + map.toString());
		FlurryAgent.logEvent(event, map);
		
		PurgeParameterMap();
	}
	
	public void AddParameter(String key, String param)
	{
		Log.i(LOG_TAG, "Addig parameters to Flurry map: " + key + " - " + param);
		map.put(key, param);
	}
	
	private void PurgeParameterMap()
	{
		map.clear();
	}
}
