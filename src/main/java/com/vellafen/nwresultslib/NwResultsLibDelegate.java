/*
 * Callbacks that a results manager makes when its requests finish, each one tagged with the
 * manager type. The score and achievement callbacks echo the request's identifiers, such as the
 * score and leaderboard id or the achievement id and progress, along with a success flag.
 * NwGoogleResultsSendScoreDelegate and NwGoogleResultsSendAchievementDelegate show this. The two
 * dismiss callbacks carry no success flag.
 */
package com.vellafen.nwresultslib;

import com.vellafen.nwresultslib.Model.NwResultsAchievementData;
import com.vellafen.nwresultslib.Model.NwResultsScoreData;
import com.vellafen.nwresultslib.Model.NwResultsUserData;

/**
 * Receives the outcomes of a results manager's requests.
 */
public interface NwResultsLibDelegate {
	void nwResultsLogInFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, NwResultsUserData user, boolean success);
	void fetchCurrentPlayerDetailsFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, NwResultsUserData user);
	void sendScoreFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, long score, String leaderboardID, boolean success);
	void getScoresFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, NwResultsScoreData[] scores, String leaderboardID, boolean success);
	void leaderboardViewControllerDismissCallback(NwResultsLibConstants.NwResultsManagerType type, String leaderboardID);
	void sendAchievementFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, String achievementID, int progress, boolean success);
	void getAchievementsFinishedCallback(NwResultsLibConstants.NwResultsManagerType type, NwResultsAchievementData[] achievements, boolean success);
	void achievementsViewControllerDismissCallback(NwResultsLibConstants.NwResultsManagerType type);
}
