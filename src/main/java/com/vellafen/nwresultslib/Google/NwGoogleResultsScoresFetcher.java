/*
 * Maps a library time scope to a Play Games leaderboard span and loads enough top public scores to
 * cover the requested window. In the result callback it trims those scores to the window, filters
 * them, and passes an array of NwResultsScoreData to the delegate. One lazily created shared
 * instance serves all calls. fetchScore returns at once; the delegate later receives the scores,
 * the leaderboard id and the status success flag.
 */
package com.vellafen.nwresultslib.Google;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.vellafen.nwresultslib.Model.NwResultsScoreData;
import com.vellafen.nwresultslib.NwResultsLibConstants.NwResultsTimeScope;
import com.vellafen.nwresultslib.Utils.NwLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a leaderboard's top public scores in a time scope for a delegate.
 */
public class NwGoogleResultsScoresFetcher {
	private static final String TAG = "NWRL_GOOGLE_SCORES";
	private static NwGoogleResultsScoresFetcher sharedInstance = null;

	public static NwGoogleResultsScoresFetcher getSharedInstance() {
		// Creates the instance on the first call and returns that same instance on every later
		// call.
		if (sharedInstance == null)
			sharedInstance = new NwGoogleResultsScoresFetcher();

		return sharedInstance;
	}

	/**
	 * Returns whether the load started; the scores of the time scope ranked rangeStartIndex (0 for
	 * the best) to rangeStartIndex + rangeCount - 1, best first, arrive in onScoresFetched. When
	 * userIds lists any players, only their scores among those are kept.
	 */
	public boolean fetchScore(GoogleApiClient client, final String leaderboardId, final NwGoogleResultsGetScoresDelegate delegate, final int rangeStartIndex, int rangeCount, NwResultsTimeScope timeScope, String[] userIds) {
		// DAY maps to daily and WEEK to weekly; any other scope, ALL_TIME included, maps to
		// all-time.
		int span = timeScope == NwResultsTimeScope.NWRL_TIME_SCOPE_DAY ? LeaderboardVariant.TIME_SPAN_DAILY
				: timeScope == NwResultsTimeScope.NWRL_TIME_SCOPE_WEEK ? LeaderboardVariant.TIME_SPAN_WEEKLY : LeaderboardVariant.TIME_SPAN_ALL_TIME;
		// A null or empty id array becomes null, so the filter below is skipped and every entry in
		// the window is kept.
		final List<String> users = userIds == null || userIds.length == 0 ? null : Arrays.asList(userIds);
		try {
			// loadTopScores always begins at the best score, so the request asks for
			// rangeStartIndex + rangeCount entries. Example: start 10 with count 5 requests 15
			// entries and keeps indices 10 to 14.
			Games.Leaderboards.loadTopScores(client, leaderboardId, span, LeaderboardVariant.COLLECTION_PUBLIC, rangeStartIndex + rangeCount)
					.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
						@Override
						public void onResult(Leaderboards.LoadScoresResult result) {
							LeaderboardScore[] loaded = result.getScores();
							List<NwResultsScoreData> scores = new ArrayList<>();
							// The loop stops at however many scores came back. A short board
							// therefore yields fewer than rangeCount entries, or none when it
							// holds no more than rangeStartIndex. The user filter can only drop
							// entries from this window.
							for (int i = rangeStartIndex; i < loaded.length; i++) {
								if (users != null && !users.contains(loaded[i].getScoreHolder().getPlayerId()))
									continue;
								// isMe is never set here, so it stays false on every entry.
								NwResultsScoreData score = new NwResultsScoreData();
								score.setUserId(loaded[i].getScoreHolder().getPlayerId());
								score.setName(loaded[i].getScoreHolderDisplayName());
								score.setScore(loaded[i].getRawScore());
								score.setScoreTag(loaded[i].getScoreTag());
								scores.add(score);
							}
							// The list is converted to an array in rank order. The leaderboard id
							// passed back is the caller's own argument.
							delegate.onScoresFetched(scores.toArray(new NwResultsScoreData[0]), leaderboardId, result.getStatus().isSuccess());
						}
					});
			// True means only that the request was issued; the scores arrive later through the
			// delegate.
			return true;
		} catch (IllegalStateException e) {
			NwLog.e(TAG, "fetchScore: " + e.getMessage());
			return false;
		}
	}
}
