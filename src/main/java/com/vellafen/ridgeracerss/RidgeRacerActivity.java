/*
 * Wires the game's services into a native activity. onCreate creates the input delegate,
 * analytics, billing and the Google results manager, then starts the expansion-file download if
 * one is required. Lifecycle calls are forwarded to these services in a fixed order around the
 * super calls. Activity results are routed to whichever handler claims them: billing first, then
 * the Facebook login code, then the results manager.
 */
package com.vellafen.ridgeracerss;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.vellafen.nwloginlib.NwLoginLib;
import com.vellafen.nwresultslib.Google.NwGoogleResultsManager;
import com.vellafen.nwresultslib.Model.NwResultsAchievementData;
import com.vellafen.nwresultslib.Model.NwResultsScoreData;
import com.vellafen.nwresultslib.Model.NwResultsUserData;
import com.vellafen.nwresultslib.NwResultsLibConstants.NwResultsManagerType;
import com.vellafen.nwresultslib.NwResultsLibDelegate;
import com.zalronex.tools.Credentials;
import com.zalronex.tools.FlurryUtility;
import com.zalronex.tools.GoogleBilling;

import java.util.Arrays;

/**
 * The game's activity. The native engine takes the billing and results callbacks; as it is not
 * part of this project, each one is only logged with its values.
 */
public class RidgeRacerActivity extends NativeActivity implements GoogleBilling.OnBillingFinishedListener, NwResultsLibDelegate
{
	private static final String TAG = "RidgeRacerActivity";

	private RRSSAndroidNwInputControllerDelegate mInput;
	private FlurryUtility mFlurry;
	private GoogleBilling mBilling;
	private NwGoogleResultsManager mResults;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The shared input delegate receives this activity before init is called on it.
		mInput = RRSSAndroidNwInputControllerDelegate.getInstance();
		mInput.setActivity(this);
		mInput.init();

		mFlurry = new FlurryUtility(this);
		// Billing receives the same public key that RRDownloaderService returns, and it takes this
		// activity as its listener.
		mBilling = new GoogleBilling(this, Credentials.PUBLIC_KEY, this);
		// This activity is passed as both the first and the second argument. Because it implements
		// NwResultsLibDelegate, the manager's callbacks arrive in the logging methods below.
		mResults = new NwGoogleResultsManager(this, this, false);

		try {
			// The download service starts only when the helper finds it is required. A
			// NameNotFoundException from the package lookup is printed, and startup continues
			// without the download.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(), RRDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The analytics session starts here and is stopped in onStop, so the two calls stay
		// paired.
		mFlurry.Start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Input resumes after super.onResume and pauses before super.onPause, so its active period
		// lies within the activity's.
		mInput.onResume();
	}

	@Override
	protected void onPause()
	{
		mInput.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		mFlurry.Stop();
		// The login library is told about onStop through a static call, made before super.onStop.
		NwLoginLib.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Input exits before super.onDestroy runs.
		mInput.exit();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A purchase goes to billing, Facebook's login to the login library, and the Google
		// sign-in and the games screens to the results manager.
		if (!mBilling.handleActivityResult(requestCode, resultCode, data)) {
			// Only Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE is checked here. Every request code
			// that billing declines and that is not this one reaches mResults.
			if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE)
				NwLoginLib.sharedInstance().onActivityResult(requestCode, resultCode, data);
			else
				mResults.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void OnBillingFinished(String id, String errorMessage)
	{
		Log.i(TAG, "OnBillingFinished: " + id + ", " + errorMessage);
	}

	@Override
	public void OnShopItemRefreshing(String id, String price)
	{
		Log.i(TAG, "OnShopItemRefreshing: " + id + ", " + price);
	}

	@Override
	public void nwResultsLogInFinishedCallback(NwResultsManagerType type, NwResultsUserData user, boolean success)
	{
		// user is printed with NwResultsUserData.toString, or as "null" when there is none.
		Log.i(TAG, "nwResultsLogInFinishedCallback: " + type + ", " + user + ", " + success);
	}

	@Override
	public void fetchCurrentPlayerDetailsFinishedCallback(NwResultsManagerType type, NwResultsUserData user)
	{
		Log.i(TAG, "fetchCurrentPlayerDetailsFinishedCallback: " + type + ", " + user);
	}

	@Override
	public void sendScoreFinishedCallback(NwResultsManagerType type, long score, String leaderboardID, boolean success)
	{
		Log.i(TAG, "sendScoreFinishedCallback: " + type + ", " + score + ", " + leaderboardID + ", " + success);
	}

	@Override
	public void getScoresFinishedCallback(NwResultsManagerType type, NwResultsScoreData[] scores, String leaderboardID, boolean success)
	{
		// Arrays.toString calls NwResultsScoreData.toString on each entry, so every score logs its
		// id, name and score, plus " (me)" when marked; a null array logs as "null".
		Log.i(TAG, "getScoresFinishedCallback: " + type + ", " + Arrays.toString(scores) + ", " + leaderboardID + ", " + success);
	}

	@Override
	public void leaderboardViewControllerDismissCallback(NwResultsManagerType type, String leaderboardID)
	{
		Log.i(TAG, "leaderboardViewControllerDismissCallback: " + type + ", " + leaderboardID);
	}

	@Override
	public void sendAchievementFinishedCallback(NwResultsManagerType type, String achievementID, int progress, boolean success)
	{
		Log.i(TAG, "sendAchievementFinishedCallback: " + type + ", " + achievementID + ", " + progress + ", " + success);
	}

	@Override
	public void getAchievementsFinishedCallback(NwResultsManagerType type, NwResultsAchievementData[] achievements, boolean success)
	{
		// Each achievement logs as its id, its name and its progress with a percent sign.
		Log.i(TAG, "getAchievementsFinishedCallback: " + type + ", " + Arrays.toString(achievements) + ", " + success);
	}

	@Override
	public void achievementsViewControllerDismissCallback(NwResultsManagerType type)
	{
		Log.i(TAG, "achievementsViewControllerDismissCallback: " + type);
	}
}
