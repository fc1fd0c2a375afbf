// Stand-in for Google Play services: the in-memory state behind the stand-in, which a run or test
// sets: the signed-in account (none at first), the defined achievements and the submitted scores.
package com.google.android.gms;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayServicesStandIn {
	/** Action of the sign-in screen that a failed connect's resolution starts. */
	public static final String SIGN_IN = "com.google.android.gms.SIGN_IN";
	private static Person account;
	private static final Map<String, Achievement> achievements = new LinkedHashMap<>();
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/** Leaderboard id to every score submitted there. */
	private static final Map<String, List<LeaderboardScore>> scores = new HashMap<>();

	/** Signs an account in: clients connect from now on, as this person and player. */
	public static void signIn(String id, String displayName) { account = new Person(id, displayName); }
	public static void signOut() { account = null; }
	/** The signed-in account, or null. */
	public static Person account() { return account; }

	/** The signed-in account for a call on client, which must be connected. */
	public static Person account(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return account;
	}

	/** type: Achievement.TYPE_STANDARD or TYPE_INCREMENTAL; totalSteps counts for incremental ones. */
	public static void defineAchievement(String id, String name, int type, int totalSteps) {
		achievements.put(id, new Achievement(id, name, type, totalSteps));
	}

	/** The achievement of that id, or null. */
	public static Achievement achievement(String id) { return achievements.get(id); }
	public static Achievement[] achievements() { return achievements.values().toArray(new Achievement[0]); }

	/** Keeps score as submitted by the player at timeMillis (as System.currentTimeMillis()). */
	public static void submitScore(String leaderboardId, String playerId, String name, long score, long timeMillis) {
		scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>()).add(new LeaderboardScore(new Player(playerId), name, score, timeMillis));
	}

	/**
	 * Each player's best entry on the leaderboard in the LeaderboardVariant time span, highest
	 * score first; the daily and weekly spans are the last day and the last seven days.
	 */
	public static LeaderboardScore[] scores(String leaderboardId, int span) {
		long since = span == LeaderboardVariant.TIME_SPAN_ALL_TIME ? Long.MIN_VALUE
				: System.currentTimeMillis() - (span == LeaderboardVariant.TIME_SPAN_DAILY ? DAY : 7 * DAY);
		Map<String, LeaderboardScore> best = new LinkedHashMap<>();
		for (LeaderboardScore score : scores.getOrDefault(leaderboardId, new ArrayList<>())) {
			if (score.getTimestampMillis() >= since)
				best.merge(score.getScoreHolder().getPlayerId(), score, (old, next) -> old.getRawScore() < next.getRawScore() ? next : old);
		}
		List<LeaderboardScore> list = new ArrayList<>(best.values());
		list.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));
		return list.toArray(new LeaderboardScore[0]);
	}

	/** Signs out and forgets every achievement and score. */
	public static void reset() {
		account = null;
		achievements.clear();
		scores.clear();
	}
}
