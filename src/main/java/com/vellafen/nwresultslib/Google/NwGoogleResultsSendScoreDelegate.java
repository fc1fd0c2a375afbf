/*
 * Adapts a score-submission result from Play Games services to NwResultsLibDelegate. The manager
 * type, delegate, score and leaderboard id are captured at construction. When onResult runs, they
 * are passed back unchanged together with the status success flag, telling the delegate which
 * submission finished.
 */
package com.vellafen.nwresultslib.Google;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.vellafen.nwresultslib.NwResultsLibConstants;
import com.vellafen.nwresultslib.NwResultsLibDelegate;

/**
 * Reports a score submission's outcome to the results delegate.
 */
public class NwGoogleResultsSendScoreDelegate implements ResultCallback<Leaderboards.SubmitScoreResult> {
	private final NwResultsLibConstants.NwResultsManagerType type;
	private final NwResultsLibDelegate delegate;
	private final long score;
	private final String leaderboardID;

	public NwGoogleResultsSendScoreDelegate(NwResultsLibConstants.NwResultsManagerType type, NwResultsLibDelegate delegate, long score, String leaderboardID) {
		this.type = type;
		this.delegate = delegate;
		this.score = score;
		this.leaderboardID = leaderboardID;
	}

	@Override
	public void onResult(Leaderboards.SubmitScoreResult result) {
		delegate.sendScoreFinishedCallback(type, score, leaderboardID, result.getStatus().isSuccess());
	}
}
