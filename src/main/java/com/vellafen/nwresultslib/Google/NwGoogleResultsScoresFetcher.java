package com.vellafen.nwresultslib.Google;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.vellafen.nwresultslib.Model.NwResultsScoreData;
import com.vellafen.nwresultslib.Utils.NwLog;

/**
 * Loads a leaderboard's top all-time public scores for a delegate.
 */
public class NwGoogleResultsScoresFetcher {
	private static final String TAG = "NWRL_GOOGLE_SCORES";
	private static NwGoogleResultsScoresFetcher sharedInstance = null;

	public static NwGoogleResultsScoresFetcher getSharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new NwGoogleResultsScoresFetcher();

		return sharedInstance;
	}

	/**
	 * Returns whether the load started; the scores, best first, arrive in onScoresFetched.
	 */
	public boolean fetchScore(GoogleApiClient client, final String leaderboardId, final NwGoogleResultsGetScoresDelegate delegate, int rangeCount) {
		try {
			Games.Leaderboards.loadTopScores(client, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, rangeCount)
					.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
						@Override
						public void onResult(Leaderboards.LoadScoresResult result) {
							LeaderboardScore[] loaded = result.getScores();
							NwResultsScoreData[] scores = new NwResultsScoreData[loaded.length];
							for (int i = 0; i < loaded.length; i++) {
								scores[i] = new NwResultsScoreData();
								scores[i].setUserId(loaded[i].getScoreHolder().getPlayerId());
								scores[i].setName(loaded[i].getScoreHolderDisplayName());
								scores[i].setScore(loaded[i].getRawScore());
								scores[i].setScoreTag(loaded[i].getScoreTag());
							}
							delegate.onScoresFetched(scores, leaderboardId, result.getStatus().isSuccess());
						}
					});
			return true;
		} catch (IllegalStateException e) {
			NwLog.e(TAG, "fetchScore: " + e.getMessage());
			return false;
		}
	}
}
