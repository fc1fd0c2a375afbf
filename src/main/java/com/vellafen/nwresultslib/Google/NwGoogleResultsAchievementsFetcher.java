/*
 * Starts asynchronous achievement loads through Google Play Games services and hands the results
 * to a NwGoogleResultsGetAchievementsDelegate. One lazily created shared instance serves all
 * callers. Each fetch method calls Achievements.load, registers a result callback and returns at
 * once, and the delegate is called later from that callback. fetchAchievements turns every loaded
 * achievement into a NwResultsAchievementData with a percentage. fetchAchievementForLib looks up
 * one achievement by id and passes the caller's achId and progress through unchanged.
 */
package com.vellafen.nwresultslib.Google;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.vellafen.nwresultslib.Model.NwResultsAchievementData;
import com.vellafen.nwresultslib.Utils.NwLog;

/**
 * Loads the player's achievements for a delegate.
 */
public class NwGoogleResultsAchievementsFetcher {
	private static final String TAG = "NWRL_GOOGLE_ACH";
	private static NwGoogleResultsAchievementsFetcher sharedInstance = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static NwGoogleResultsAchievementsFetcher getSharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new NwGoogleResultsAchievementsFetcher();

		return sharedInstance;
	}

	/**
	 * Returns whether the load started; every achievement, with its progress in percent, arrives
	 * in onAchievementsFetched.
	 */
	public boolean fetchAchievements(GoogleApiClient client, final NwGoogleResultsGetAchievementsDelegate delegate) {
		try {
			// The false argument to load does not force a reload. load throws
			// IllegalStateException when the client cannot serve the request; that exception is
			// caught below and turned into a false return.
			Games.Achievements.load(client, false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(Achievements.LoadAchievementsResult result) {
					Achievement[] loaded = result.getAchievements();
					NwResultsAchievementData[] achievements = new NwResultsAchievementData[loaded.length];
					for (int i = 0; i < loaded.length; i++) {
						Achievement ach = loaded[i];
						int progress;
						// Example: an unlocked achievement gives 100. An incremental one at 3 of 8
						// steps gives 3 * 100 / 8 = 37, because of integer division. Any other
						// locked achievement gives 0.
						if (ach.getState() == Achievement.STATE_UNLOCKED)
							progress = 100;
						else if (ach.getType() == Achievement.TYPE_INCREMENTAL)
							progress = ach.getCurrentSteps() * 100 / ach.getTotalSteps();
						else
							progress = 0;
						achievements[i] = new NwResultsAchievementData(ach.getAchievementId(), ach.getName(), progress);
					}
					// The array keeps the order in which the achievements were loaded, and the
					// success flag comes from the result's status.
					delegate.onAchievementsFetched(achievements, result.getStatus().isSuccess());
				}
			});
			// True means only that the request was issued; the outcome arrives later through the
			// delegate.
			return true;
		} catch (IllegalStateException e) {
			NwLog.e(TAG, "fetchAchievements: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Returns whether the load started; the achievement of id achId, or null when there is none,
	 * arrives in onAchievementBufferFetched with achId and progress.
	 */
	public boolean fetchAchievementForLib(GoogleApiClient client, final NwGoogleResultsGetAchievementsDelegate delegate, final String achId, final int progress) {
		try {
			Games.Achievements.load(client, false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(Achievements.LoadAchievementsResult result) {
					Achievement found = null;
					// Scans the loaded achievements for an exact id match and stops at the first
					// match; found stays null when no id matches.
					for (Achievement ach : result.getAchievements()) {
						if (ach.getAchievementId().equals(achId)) {
							found = ach;
							break;
						}
					}
					delegate.onAchievementBufferFetched(found, achId, progress);
				}
			});
			return true;
		} catch (IllegalStateException e) {
			NwLog.e(TAG, "fetchAchievementForLib: " + e.getMessage());
			return false;
		}
	}
}
