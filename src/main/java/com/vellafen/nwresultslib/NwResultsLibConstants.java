/*
 * Google is the only manager type; each time scope selects a leaderboard span.
 */
package com.vellafen.nwresultslib;

public class NwResultsLibConstants {
	public enum NwResultsManagerType {
		NWRL_TYPE_GOOGLE
	}

	public enum NwResultsTimeScope {
		NWRL_TIME_SCOPE_DAY,
		NWRL_TIME_SCOPE_WEEK,
		NWRL_TIME_SCOPE_ALL_TIME
	}
}
