/*
 * A broadcast receiver whose onReceive ignores every intent it gets, so a broadcast reaching it
 * has no effect.
 */
package com.zalronex.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver
{

	private static final String TAG = "InstallReferrerReceiver";

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
	}

}
