/*
 * Base of a results service backend. Each instance keeps the manager type and the delegate passed
 * to its constructor, and subclasses implement every operation: login, scores, achievements and
 * their screens. The operations return booleans and report their outcomes through
 * nwResultsLibDelegate. onActivityResult receives the activity results that the host forwards, as
 * RidgeRacerActivity does.
 */
package com.vellafen.nwresultslib;

import android.content.Intent;

import com.vellafen.nwresultslib.Model.NwResultsUserData;

/**
 * A results service (login, scores, achievements) that reports to its delegate.
 */
public abstract class NwGenericResultsManager {
	protected NwResultsLibConstants.NwResultsManagerType managerType;
	protected NwResultsLibDelegate nwResultsLibDelegate;
	/** The current player, once fetched. */
	protected NwResultsUserData me;

	protected NwGenericResultsManager(NwResultsLibConstants.NwResultsManagerType type, NwResultsLibDelegate delegate) {
		managerType = type;
		nwResultsLibDelegate = delegate;
	}

	public abstract boolean login();
	public abstract boolean isServiceLoggedIn();
	public abstract boolean logout();
	public abstract boolean fetchCurrentPlayerDetails();
	public abstract boolean sendScore(long score, String leaderboardID);
	public abstract boolean getScores(String leaderboardId, int rangeStartIndex, int rangeCount, NwResultsLibConstants.NwResultsTimeScope timeScope, String[] userIds);
	public abstract boolean showLeaderboard(String leaderboardId);
	public abstract boolean sendAchievement(String achievementID, int progressPercentage);
	public abstract boolean getAchievements();
	public abstract boolean showAchievements();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
