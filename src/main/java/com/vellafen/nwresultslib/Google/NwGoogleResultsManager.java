/*
 * Connects the results library to Google Play Games. Each public operation first checks
 * connectivity and Google login through NwLoginLib, then calls the Games or Plus APIs on
 * NwLoginLib's shared Google API client. Most operations report their outcome later through the
 * NwResultsLibDelegate, not through their boolean return value. Score and achievement requests go
 * through fetcher singletons, which call back into this object's onScoresFetched,
 * onAchievementBufferFetched and onAchievementsFetched. The leaderboard and achievement views are
 * started with startActivityForResult, so the host activity must forward its results to
 * onActivityResult, which routes them by request code.
 */
package com.vellafen.nwresultslib.Google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.vellafen.nwloginlib.NwLoginLib;
import com.vellafen.nwloginlib.NwLoginLibConstants;
import com.vellafen.nwloginlib.NwLoginLibDelegate;
import com.vellafen.nwresultslib.Model.NwResultsAchievementData;
import com.vellafen.nwresultslib.Model.NwResultsScoreData;
import com.vellafen.nwresultslib.Model.NwResultsUserData;
import com.vellafen.nwresultslib.NwGenericResultsManager;
import com.vellafen.nwresultslib.NwResultsLibConstants;
import com.vellafen.nwresultslib.NwResultsLibDelegate;
import com.vellafen.nwresultslib.Utils.NwLog;
import com.vellafen.nwresultslib.Utils.NwResultsLibUtils;

/**
 * Concrete implementation of NwGenericResultsManager
 * 
 */
public class NwGoogleResultsManager extends NwGenericResultsManager implements NwLoginLibDelegate,
		NwGoogleResultsGetAchievementsDelegate, NwGoogleResultsGetScoresDelegate {
	/**
	 * Request code for sign-in results; onActivityResult hands any result with this code to
	 * NwLoginLib.
	 */
	private static final int RC_SIGN_IN_GOOGLE_PLAY = 9001;
	private static final int RC_SIGN_IN_ACCEPT = Activity.RESULT_OK;
	private static final int RC_SIGN_IN_DENY = Activity.RESULT_CANCELED;

	/**
	 * Request codes passed to startActivityForResult for the two views; onActivityResult tells
	 * results apart only by these values, so they must differ from each other and from 9001.
	 */
	private static final int RC_DISPLAY_LEADERBOARD = 9100;
	private static final int RC_DISPLAY_ACHIEVEMENTS = 9200;

	private static final String TAG = "NWSL_TYPE_GOOGLE";

	/**
	 * Host activity used for connectivity checks and to launch the views; it stays null if the
	 * constructor was given null.
	 */
	private Activity mAppActivity;
	/** Id of the leaderboard the view was last opened with, "" for the list of all of them. */
	private String mShownLeaderboardId = "";

	/**
	 * Creates the Google client inside NwLoginLib for this activity, optionally with the Drive
	 * API, so it must run before login or any API call. A null activity is only logged, and no
	 * client is created.
	 */
	public NwGoogleResultsManager(NwResultsLibDelegate delegate, Activity currentActivity, boolean addDriveApi) {
		super(NwResultsLibConstants.NwResultsManagerType.NWRL_TYPE_GOOGLE, delegate);
		if (currentActivity == null) {
			NwLog.e(managerType.toString(), "You must provide a valid context");
		} else {
			mAppActivity = currentActivity;
			NwLoginLib.sharedInstance().onCreateGoogleClient(mAppActivity, addDriveApi);
		}
	}

	@Override
	public boolean login() {
		boolean success;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
			success = false;
		} else {
			NwLog.d(TAG, "login()");
			success = NwLoginLib.sharedInstance().requestLoginForObject(NwLoginLibConstants.NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE, this, null);
		}

		return success;
	}

	@Override
	public boolean isServiceLoggedIn() {
		boolean success;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
			success = false;
		} else {
			success = NwLoginLib.sharedInstance().isManagerLoggedIn(NwLoginLibConstants.NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE);
		}

		return success;
	}

	@Override
	public boolean logout() {
		boolean success;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
			success = false;
		} else {
			success = NwLoginLib.sharedInstance().requestLogoutForObject(NwLoginLibConstants.NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE);
		}

		return success;
	}

	@Override
	public boolean fetchCurrentPlayerDetails() {
		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else {
			NwLog.d(TAG, "fetchCurrentPlayerDetails()");

			if (!isServiceLoggedIn()) {
				NwLog.e(TAG, "User is not logged in. The call will be ignored");
			} else {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(NwLoginLib.getGoogleApiClient());
				if (currentPerson == null) {
					NwLog.e(TAG, "fetchCurrentPlayerDetails:error occured");
				} else {
					me = new NwResultsUserData(currentPerson.getId(), currentPerson.getDisplayName());
					nwResultsLibDelegate.fetchCurrentPlayerDetailsFinishedCallback(managerType, me);
					success = true;
				}
			}
		}

		return success;
	}

	@Override
	public boolean sendScore(long score, String leaderboardID) {
		boolean success;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
			success = false;
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
			success = false;
		} else {
			if (leaderboardID == null || leaderboardID.length() == 0) {
				NwLog.e(TAG, "sendScore:leaderboardID is null");
				success = false;
			} else {
				NwLog.d(TAG, "sendScore: leaderboardid %s", leaderboardID);
				try {
					if (NwLoginLib.getGoogleApiClient() == null) {
						NwLog.e(TAG, "sendScore: null google api client");
						success = false;
					} else {
						PendingResult<Leaderboards.SubmitScoreResult> result = Games.Leaderboards.submitScoreImmediate(NwLoginLib.getGoogleApiClient(), leaderboardID, score);
						result.setResultCallback(new NwGoogleResultsSendScoreDelegate(managerType, nwResultsLibDelegate, score, leaderboardID));
						success = true;
					}
				}
				catch (NullPointerException ex) {
					ex.printStackTrace();
					success = false;
				}
				catch (IllegalStateException e) {
					e.printStackTrace();
					success = false;
				}

			}
		}

		return success;
	}

	@Override
	public boolean getScores(String leaderboardId, int rangeStartIndex, int rangeCount, NwResultsLibConstants.NwResultsTimeScope timeScope, String[] userIds) {
		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
		} else {
			if (leaderboardId == null || leaderboardId.length() == 0) {
				NwLog.e(TAG, "getScores:leaderboardID is null");
			} else {
				NwLog.d(TAG, "getScores leaderboard %s", leaderboardId);
				success = NwGoogleResultsScoresFetcher.getSharedInstance().fetchScore(NwLoginLib.getGoogleApiClient(), leaderboardId, this, rangeStartIndex, rangeCount, timeScope, userIds);
			}
		}

		return success;
	}

	@Override
	public void onScoresFetched(NwResultsScoreData[] scores, String leaderboardID, boolean success) {
		if (success) {
			// Fills me here when fetchCurrentPlayerDetails was never called, so the isMe flag can
			// still be set.
			if (me == null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(NwLoginLib.getGoogleApiClient());
				if (currentPerson != null) {
					me = new NwResultsUserData(currentPerson.getId(), currentPerson.getDisplayName());
				}
			}

			// Only the first matching entry is flagged, because the loop breaks after it.
			for (int i = 0; i < scores.length; i++) {
				if (me != null && me.getUserId().equals(scores[i].getUserId())) {
					// Register the current user's score
					scores[i].setIsMe();
					break;
				}
			}

			// The extra entry always uses the all-time public variant, whatever timeScope
			// getScores was given.
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(NwLoginLib.getGoogleApiClient(), leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                            // Starts as a default entry and is filled only when a score came back.
                            // If the result or its score is null, this empty entry is still
                            // appended, without the isMe flag.
                            NwResultsScoreData currentUserScoreData = new NwResultsScoreData();

                            if (result != null) {
                                LeaderboardScore currentUserScore = result.getScore();
                                if (currentUserScore != null) {
                                    currentUserScoreData.setUserId(currentUserScore.getScoreHolder().getPlayerId());
                                    currentUserScoreData.setName(currentUserScore.getScoreHolderDisplayName());
                                    currentUserScoreData.setScore(currentUserScore.getRawScore());
                                    currentUserScoreData.setScoreTag(currentUserScore.getScoreTag());
                                    currentUserScoreData.setIsMe();
                                }
                            }

                            // success is the flag from the original fetch, captured by the
                            // anonymous callback, so it is always true on this path.
                            sendGetScoresCallback(scores, currentUserScoreData, leaderboardID, success);

                        }
                    });
		} else {
			nwResultsLibDelegate.getScoresFinishedCallback(managerType, scores, leaderboardID, success);
		}
	}

    /**
     * Copies scores into an array one element longer and puts currentUserScoreData in the last
     * slot. For 3 scores, indices 0 to 2 are copied and index 3 holds the current user.
     */
    private void sendGetScoresCallback(NwResultsScoreData[] scores, NwResultsScoreData currentUserScoreData, String leaderboardID, boolean success) {
        NwResultsScoreData[] scoresArray = new NwResultsScoreData[scores.length+1];
        for (int i=0; i<scores.length; i++) {
            scoresArray[i] = scores[i];
        }
        scoresArray[scores.length] = currentUserScoreData;

        nwResultsLibDelegate.getScoresFinishedCallback(managerType, scoresArray, leaderboardID, success);
    }

	@Override
	public boolean showLeaderboard(String leaderboardId) {
		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
		} else {
			Intent intent;
			if (leaderboardId == null || leaderboardId.length() == 0) {
				try {
					intent = Games.Leaderboards.getAllLeaderboardsIntent(NwLoginLib.getGoogleApiClient());
					mAppActivity.startActivityForResult(intent, RC_DISPLAY_LEADERBOARD);
					mShownLeaderboardId = "";
					success = true;
				} catch (SecurityException exception) {
					exception.printStackTrace();
				}
				catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					intent = Games.Leaderboards.getLeaderboardIntent(NwLoginLib.getGoogleApiClient(), leaderboardId);
					// The view does not echo this extra in its result, so onActivityResult reports
					// the id kept in mShownLeaderboardId.
					intent.putExtra("leaderboardId", leaderboardId);
					mAppActivity.startActivityForResult(intent, RC_DISPLAY_LEADERBOARD);
					mShownLeaderboardId = leaderboardId;
					success = true;
				} catch (SecurityException exception) {
					exception.printStackTrace();
				}
				catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
		}

		return success;
	}

	@Override
	public boolean sendAchievement(String achievementID, int progressPercentage) {
		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
		} else {
			if (achievementID == null || achievementID.length() == 0) {
				NwLog.e(TAG, "sendAchievement:achievementID is null");
			} else {
				if (progressPercentage == 0) {
					NwLog.e(TAG, "progressPercentage must be > 0");
				} else {
					success = NwGoogleResultsAchievementsFetcher.getSharedInstance().fetchAchievementForLib(NwLoginLib.getGoogleApiClient(), this, achievementID, progressPercentage);
				}
			}
		}

		return success;

	}

	@Override
	public void onAchievementBufferFetched(Achievement ach, String achId, int progress) {
		if (ach != null) {
			try {
				PendingResult<Achievements.UpdateAchievementResult> result;
				// Incremental achievements get the caller's percentage of their total steps. Other
				// types are unlocked whatever the value is.
				if (ach.getType() == Achievement.TYPE_INCREMENTAL) {
					// Multiplying before dividing keeps integer precision. For example, progress
					// 50 with 7 total steps gives 350 / 100 = 3 steps.
					result = Games.Achievements.setStepsImmediate(NwLoginLib.getGoogleApiClient(), ach.getAchievementId(), progress * ach.getTotalSteps() / 100);
				} else {
					result = Games.Achievements.unlockImmediate(NwLoginLib.getGoogleApiClient(), ach.getAchievementId());
				}
				// The delegate reports the fetched achievement's own id, while the failure paths
				// report the achId that was passed in.
				result.setResultCallback(new NwGoogleResultsSendAchievementDelegate(managerType, nwResultsLibDelegate, ach.getAchievementId(), progress));
			} catch (SecurityException ex) {
				ex.printStackTrace();
				nwResultsLibDelegate.sendAchievementFinishedCallback(managerType, achId, progress, false);
			}
		} else {
			nwResultsLibDelegate.sendAchievementFinishedCallback(managerType, achId, progress, false);
		}
	}

	@Override
	public boolean getAchievements() {

		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
		} else {
			NwLog.d(TAG, "getAchievements");
			try {
				NwGoogleResultsAchievementsFetcher.getSharedInstance().fetchAchievements(NwLoginLib.getGoogleApiClient(), this);
				success = true;
			} catch (SecurityException e) {
				NwLog.e(TAG, e.getMessage());
			}
		}

		return success;
	}

	@Override
	public void onAchievementsFetched(NwResultsAchievementData[] achievements, boolean success) {
		nwResultsLibDelegate.getAchievementsFinishedCallback(managerType, achievements, success);
	}

	@Override
	public boolean showAchievements() {
		boolean success = false;

		if (!NwResultsLibUtils.hasInternetConnection(mAppActivity)) {
			NwLog.e(TAG, "No internet connection. The call will be ignored");
		} else if (!isServiceLoggedIn()) {
			NwLog.e(TAG, "User is not logged in. The call will be ignored");
		} else {
			try {
				mAppActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(NwLoginLib.getGoogleApiClient()), RC_DISPLAY_ACHIEVEMENTS);
				success = true;
			} catch (SecurityException ex) {
				ex.printStackTrace();
			}
		}

		return success;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SIGN_IN_GOOGLE_PLAY) {
			NwLoginLib.sharedInstance().onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == RC_DISPLAY_LEADERBOARD) {
			// The dismiss callback gets the id the view was opened with, unless the result data
			// carries one.
			String leaderboardId = mShownLeaderboardId;
			if (data != null && data.hasExtra("leaderboardId")) {
				leaderboardId = data.getStringExtra("leaderboardId");
			}

			NwLog.d(TAG, "leaderboard view dismissed");
			nwResultsLibDelegate.leaderboardViewControllerDismissCallback(managerType, leaderboardId);

			// When a view returns RESULT_RECONNECT_REQUIRED, the client is disconnected, but only
			// if NwLoginLib still reports the Google manager as logged in.
			if ((resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) && NwLoginLib.sharedInstance().isManagerLoggedIn(NwLoginLibConstants.NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE)) {
				NwLoginLib.getGoogleApiClient().disconnect();
			}
		} else if (requestCode == RC_DISPLAY_ACHIEVEMENTS) {
			NwLog.d(TAG, "achievements view dismissed");
			nwResultsLibDelegate.achievementsViewControllerDismissCallback(managerType);

			if ((resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) && NwLoginLib.sharedInstance().isManagerLoggedIn(NwLoginLibConstants.NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE)) {
				NwLoginLib.getGoogleApiClient().disconnect();
			}
		} else if (requestCode == RC_DISPLAY_LEADERBOARD) {
			nwResultsLibDelegate.leaderboardViewControllerDismissCallback(managerType, null);
		}
	}

	@Override
	public void nwLogInFinishedCallback(NwLoginLibConstants.NwLoginServiceManager_Type loginManager, boolean result) {
		NwLog.d(TAG, "Google Results: nwLogInFinishedCallback with result "+result);
		nwResultsLibDelegate.nwResultsLogInFinishedCallback(managerType, null, result);
	}

}
