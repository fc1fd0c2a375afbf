// Stand-in for Google Play services: loads and updates the achievements defined on
// PlayServicesStandIn. An update fails (status) for an unknown id, and setting steps also for a
// standard achievement.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Achievements {
	public static class UpdateAchievementResult extends Status {
		UpdateAchievementResult(boolean success) { super(success); }
	}

	public static class LoadAchievementsResult extends Status {
		private final Achievement[] achievements;

		LoadAchievementsResult(Achievement[] achievements) {
			super(true);
			this.achievements = achievements;
		}

		public Achievement[] getAchievements() { return achievements; }
	}

	/**
	 * forceReload is ignored here; in Play services it clears the locally cached data before
	 * fetching again.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		PlayServicesStandIn.account(client);
		return new PendingResult<>(new LoadAchievementsResult(PlayServicesStandIn.achievements()));
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		PlayServicesStandIn.account(client);
		Achievement ach = PlayServicesStandIn.achievement(id);
		if (ach != null)
			ach.unlocked = true;
		return new PendingResult<>(new UpdateAchievementResult(ach != null));
	}

	/** Steps only grow, up to the total, which unlocks the achievement. */
	public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
		PlayServicesStandIn.account(client);
		Achievement ach = PlayServicesStandIn.achievement(id);
		boolean success = ach != null && ach.getType() == Achievement.TYPE_INCREMENTAL;
		if (success) {
			ach.currentSteps = Math.max(ach.currentSteps, Math.min(numSteps, ach.getTotalSteps()));
			if (ach.currentSteps == ach.getTotalSteps())
				ach.unlocked = true;
		}
		return new PendingResult<>(new UpdateAchievementResult(success));
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		PlayServicesStandIn.account(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
