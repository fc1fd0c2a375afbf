package com.vellafen.nwresultslib.Google;

import com.google.android.gms.games.achievement.Achievement;
import com.vellafen.nwresultslib.Model.NwResultsAchievementData;

/**
 * Receives what NwGoogleResultsAchievementsFetcher loads.
 */
public interface NwGoogleResultsGetAchievementsDelegate {
	void onAchievementsFetched(NwResultsAchievementData[] achievements, boolean success);
	/** ach is the loaded achievement of id achId, or null. */
	void onAchievementBufferFetched(Achievement ach, String achId, int progress);
}
