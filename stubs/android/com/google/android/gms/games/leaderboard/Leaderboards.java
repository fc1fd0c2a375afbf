// Stand-in for Google Play services: submits the signed-in player's scores to PlayServicesStandIn
// and loads them back, best first, for a time span; one public collection per leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

public class Leaderboards {
	public static class SubmitScoreResult extends Status {
		SubmitScoreResult() { super(true); }
	}

	public static class LoadPlayerScoreResult extends Status {
		private final LeaderboardScore score;

		LoadPlayerScoreResult(LeaderboardScore score) {
			super(true);
			this.score = score;
		}

		/** The player's entry, or null when the player has none. */
		public LeaderboardScore getScore() { return score; }
	}

	public static class LoadScoresResult extends Status {
		private final LeaderboardScore[] scores;

		LoadScoresResult(LeaderboardScore[] scores) {
			super(true);
			this.scores = scores;
		}

		public LeaderboardScore[] getScores() { return scores; }
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		Person me = PlayServicesStandIn.account(client);
		PlayServicesStandIn.submitScore(leaderboardId, me.getId(), me.getDisplayName(), score, System.currentTimeMillis());
		return new PendingResult<>(new SubmitScoreResult());
	}

	/**
	 * leaderboardCollection is ignored; Play services keeps separate public and social
	 * collections, while this stub has one list per leaderboard.
	 */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		PlayServicesStandIn.account(client);
		LeaderboardScore[] all = PlayServicesStandIn.scores(leaderboardId, span);
		return new PendingResult<>(new LoadScoresResult(Arrays.copyOf(all, Math.min(maxResults, all.length))));
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
		String me = PlayServicesStandIn.account(client).getId();
		LeaderboardScore mine = null;
		for (LeaderboardScore score : PlayServicesStandIn.scores(leaderboardId, span)) {
			if (score.getScoreHolder().getPlayerId().equals(me))
				mine = score;
		}
		return new PendingResult<>(new LoadPlayerScoreResult(mine));
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		PlayServicesStandIn.account(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		PlayServicesStandIn.account(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
