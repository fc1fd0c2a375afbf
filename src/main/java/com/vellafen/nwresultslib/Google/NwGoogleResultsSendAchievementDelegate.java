/*
 * Adapts an achievement-update result from Play Games services to NwResultsLibDelegate. The
 * manager type, delegate, achievement id and progress are captured at construction. When onResult
 * runs, they are passed back unchanged together with the status success flag, so the delegate
 * learns which update finished.
 */
package com.vellafen.nwresultslib.Google;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.vellafen.nwresultslib.NwResultsLibConstants;
import com.vellafen.nwresultslib.NwResultsLibDelegate;

/**
 * Reports an achievement update's outcome to the results delegate.
 */
public class NwGoogleResultsSendAchievementDelegate implements ResultCallback<Achievements.UpdateAchievementResult> {
	private final NwResultsLibConstants.NwResultsManagerType type;
	private final NwResultsLibDelegate delegate;
	private final String achievementID;
	private final int progress;

	public NwGoogleResultsSendAchievementDelegate(NwResultsLibConstants.NwResultsManagerType type, NwResultsLibDelegate delegate, String achievementID, int progress) {
		this.type = type;
		this.delegate = delegate;
		this.achievementID = achievementID;
		this.progress = progress;
	}

	@Override
	public void onResult(Achievements.UpdateAchievementResult result) {
		delegate.sendAchievementFinishedCallback(type, achievementID, progress, result.getStatus().isSuccess());
	}
}
