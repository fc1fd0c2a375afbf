// Stand-in for Google Play services: a games player, the holder of a leaderboard score.
package com.google.android.gms.games;

public class Player {
	private final String playerId;

	public Player(String playerId) { this.playerId = playerId; }

	public String getPlayerId() { return playerId; }
}
