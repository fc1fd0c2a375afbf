/*
 * Mutable leaderboard entry filled in through its setters. isMe starts false, and setIsMe can only
 * set it, never clear it. toString joins the user id, name and score with spaces and appends "
 * (me)" for the marked entry.
 */
package com.vellafen.nwresultslib.Model;

/**
 * One leaderboard entry; isMe marks the current player's own.
 */
public class NwResultsScoreData {
	private String userId;
	private String name;
	private long score;
	private String scoreTag;
	private boolean isMe;

	public String getUserId() { return userId; }
	public String getName() { return name; }
	public long getScore() { return score; }
	public String getScoreTag() { return scoreTag; }
	public boolean isMe() { return isMe; }

	public void setUserId(String userId) { this.userId = userId; }
	public void setName(String name) { this.name = name; }
	public void setScore(long score) { this.score = score; }
	public void setScoreTag(String scoreTag) { this.scoreTag = scoreTag; }
	public void setIsMe() { isMe = true; }

	public String toString() { return userId + " " + name + " " + score + (isMe ? " (me)" : ""); }
}
