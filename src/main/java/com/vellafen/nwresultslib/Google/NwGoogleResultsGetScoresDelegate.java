/*
 * Callback interface for score loads; leaderboardID echoes the board that the request named.
 */
package com.vellafen.nwresultslib.Google;

import com.vellafen.nwresultslib.Model.NwResultsScoreData;

/**
 * Receives what NwGoogleResultsScoresFetcher loads.
 */
public interface NwGoogleResultsGetScoresDelegate {
	void onScoresFetched(NwResultsScoreData[] scores, String leaderboardID, boolean success);
}
