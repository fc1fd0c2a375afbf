// Stand-in for Google Play services: a player's entry on a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final Player holder;
	private final String holderName;
	private final long rawScore, timestampMillis;

	public LeaderboardScore(Player holder, String holderName, long rawScore, long timestampMillis) {
		this.holder = holder;
		this.holderName = holderName;
		this.rawScore = rawScore;
		this.timestampMillis = timestampMillis;
	}

	public Player getScoreHolder() { return holder; }
	public String getScoreHolderDisplayName() { return holderName; }
	public long getRawScore() { return rawScore; }
	public long getTimestampMillis() { return timestampMillis; }
	/** Scores are submitted without a tag. */
	public String getScoreTag() { return null; }
}
