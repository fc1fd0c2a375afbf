/*
 * Thin wrappers over android.util.Log; d builds its message with String.format before logging it.
 */
package com.vellafen.nwresultslib.Utils;

import android.util.Log;

public class NwLog {
	public static void d(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
