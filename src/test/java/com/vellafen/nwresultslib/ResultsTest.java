/*
 * Robolectric tests for the Google results manager and the Facebook login library as the game
 * activity wires them. Each test drives the activity's own mResults or the NwLoginLib singleton,
 * replays screen results through the activity's onActivityResult, and then checks what reached the
 * log under the activity's tag. Work done on other threads only shows up after idle(), which lets
 * it post and then runs the main looper. GameTestBase resets the singletons after each test.
 */
package com.vellafen.nwresultslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.games.achievement.Achievement;
import com.vellafen.nwloginlib.NwLoginLib;
import com.vellafen.nwloginlib.NwLoginLibConstants.NwLoginServiceManager_Type;
import com.vellafen.nwloginlib.NwLoginLibDelegate;
import com.vellafen.nwresultslib.Google.NwGoogleResultsManager;
import com.vellafen.ridgeracerss.GameTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class ResultsTest extends GameTestBase {
	private static final NwLoginServiceManager_Type FACEBOOK = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK;
	private NwGoogleResultsManager results;
	private final List<Boolean> facebookLogins = new ArrayList<>();
	/**
	 * Records each Facebook login result in order, so a test can check a whole sequence such as
	 * true then false.
	 */
	private final NwLoginLibDelegate facebookDelegate = (type, result) -> facebookLogins.add(result);

	@Before
	public void getResults() {
		// Read from a private field, so the tests exercise the manager instance that the activity
		// created.
		results = ReflectionHelpers.getField(activity, "mResults");
	}

	/**
	 * The callback lines that the results and login code logged under the activity's tag.
	 */
	private List<String> reported() {
		return log("RidgeRacerActivity");
	}

	/**
	 * An account is placed in PlayServicesStandIn first, unlike in
	 * googleSignInGoesThroughItsScreen, so the tests that call this run signed in once idle has
	 * delivered the connection.
	 */
	private void signIn() {
		PlayServicesStandIn.signIn("p1", "Pat");
		assertTrue(results.login());
		idle();
	}

	/**
	 * From this package onActivityResult cannot be called directly, so reflection passes it a null
	 * data Intent.
	 */
	private void result(int requestCode, int resultCode) {
		ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, requestCode),
				ReflectionHelpers.ClassParameter.from(int.class, resultCode),
				ReflectionHelpers.ClassParameter.from(Intent.class, null));
	}

	@Test
	public void googleSignInGoesThroughItsScreen() {
		// With no account signed in, login starts the sign-in screen with request code 9001.
		assertTrue(results.login());
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PlayServicesStandIn.SIGN_IN, screen.intent.getAction());
		assertEquals(9001, screen.requestCode);

		// Each result produces one callback: the cancel and code 10002 report false, and RESULT_OK
		// after an account exists reports true, giving the three expected lines.
		result(9001, Activity.RESULT_CANCELED);
		result(9001, 10002);
		PlayServicesStandIn.signIn("p1", "Pat");
		result(9001, Activity.RESULT_OK);
		idle();
		assertEquals(Arrays.asList("nwResultsLogInFinishedCallback: NWRL_TYPE_GOOGLE, null, false",
				"nwResultsLogInFinishedCallback: NWRL_TYPE_GOOGLE, null, false",
				"nwResultsLogInFinishedCallback: NWRL_TYPE_GOOGLE, null, true"), reported());
		assertTrue(results.isServiceLoggedIn());

		// Logout also clears the account, which account() returning null confirms.
		assertTrue(results.logout());
		assertFalse(results.isServiceLoggedIn());
		assertNull(PlayServicesStandIn.account());
	}

	@Test
	public void playerScoresAndLeaderboard() {
		signIn();
		// The player's id and display name appear in the logged callback.
		assertTrue(results.fetchCurrentPlayerDetails());
		assertTrue(reported().contains("fetchCurrentPlayerDetailsFinishedCallback: NWRL_TYPE_GOOGLE, p1 Pat"));

		long now = System.currentTimeMillis();
		// Two other players are put on the board, one above and one below the 500 sent next; an
		// empty leaderboard id is refused at once.
		PlayServicesStandIn.submitScore("lb", "p2", "Sam", 900, now);
		PlayServicesStandIn.submitScore("lb", "p3", "Lou", 100, now);
		assertTrue(results.sendScore(500, "lb"));
		assertFalse(results.sendScore(500, ""));
		idle();
		assertTrue(reported().contains("sendScoreFinishedCallback: NWRL_TYPE_GOOGLE, 500, lb, true"));

		// With start 0 and count 2 the expected list holds the top two, 900 and the player's 500,
		// followed by the player's own entry again, marked (me).
		assertTrue(results.getScores("lb", 0, 2, NwResultsLibConstants.NwResultsTimeScope.NWRL_TIME_SCOPE_ALL_TIME, null));
		idle();
		assertTrue(reported().contains("getScoresFinishedCallback: NWRL_TYPE_GOOGLE, [p2 Sam 900, p1 Pat 500 (me), p1 Pat 500 (me)], lb, true"));
		// The 1000 is dated eight days back, so the week scope drops it; with the p3 filter the
		// expected list holds only p3's 100 and then the player's own 500.
		PlayServicesStandIn.submitScore("lb", "p4", "Kim", 1000, now - 8 * 24 * 60 * 60 * 1000L);
		assertTrue(results.getScores("lb", 1, 2, NwResultsLibConstants.NwResultsTimeScope.NWRL_TIME_SCOPE_WEEK, new String[] {"p3"}));
		idle();
		assertTrue(reported().contains("getScoresFinishedCallback: NWRL_TYPE_GOOGLE, [p3 Lou 100, p1 Pat 500 (me)], lb, true"));

		assertTrue(results.showLeaderboard("lb"));
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The dismiss callback still arrives for result code 10001, and the manager then reports
		// itself signed out.
		result(screen.requestCode, 10001);
		assertTrue(reported().contains("leaderboardViewControllerDismissCallback: NWRL_TYPE_GOOGLE, lb"));
		assertFalse("reconnect required disconnects", results.isServiceLoggedIn());
	}

	@Test
	public void achievementsTakeStepsOrUnlock() {
		// laps needs 10 steps; win is a standard achievement with no steps.
		PlayServicesStandIn.defineAchievement("laps", "Laps", Achievement.TYPE_INCREMENTAL, 10);
		PlayServicesStandIn.defineAchievement("win", "Win", Achievement.TYPE_STANDARD, 0);
		signIn();
		// Percentages become steps: 40 percent of 10 steps gives the 4 checked below. win at 50
		// unlocks it, 0 is refused before any call, and the unknown id is accepted here but
		// reports false in its callback.
		assertTrue(results.sendAchievement("laps", 40));
		assertTrue(results.sendAchievement("win", 50));
		assertFalse(results.sendAchievement("win", 0));
		assertTrue(results.sendAchievement("none", 5));
		idle();
		assertEquals(4, PlayServicesStandIn.achievement("laps").getCurrentSteps());
		assertEquals(Achievement.STATE_UNLOCKED, PlayServicesStandIn.achievement("win").getState());
		assertTrue(reported().contains("sendAchievementFinishedCallback: NWRL_TYPE_GOOGLE, laps, 40, true"));
		assertTrue(reported().contains("sendAchievementFinishedCallback: NWRL_TYPE_GOOGLE, none, 5, false"));

		assertTrue(results.getAchievements());
		idle();
		// Progress is reported back as a percentage: 4 of 10 steps gives 40%, and the unlocked
		// standard achievement 100%.
		assertTrue(reported().contains("getAchievementsFinishedCallback: NWRL_TYPE_GOOGLE, [laps Laps 40%, win Win 100%], true"));
		assertTrue(results.showAchievements());
		result(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK);
		assertTrue(reported().contains("achievementsViewControllerDismissCallback: NWRL_TYPE_GOOGLE"));
	}

	@Test
	public void callsAreRefusedSignedOutOrOffline() {
		// Signed out, each call is refused at once by returning false.
		assertFalse(results.fetchCurrentPlayerDetails());
		assertFalse(results.sendScore(1, "lb"));
		assertFalse(results.getAchievements());
		signIn();
		// With no active network, even a signed-in manager refuses every call and reports itself
		// logged out.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(results.login());
		assertFalse(results.isServiceLoggedIn());
		assertFalse(results.showLeaderboard(null));
		assertFalse(results.sendAchievement("laps", 1));
	}

	/**
	 * Saves a token valid for an hour, with the given permissions, through the Facebook SDK's
	 * shared-preferences cache, so the session finds it when it opens.
	 */
	private static void cacheFacebookToken(Context context, String... permissions) {
		Bundle token = new Bundle();
		TokenCachingStrategy.putToken(token, "cached-token");
		TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 3600000));
		TokenCachingStrategy.putLastRefreshDate(token, new Date());
		TokenCachingStrategy.putSource(token, AccessTokenSource.FACEBOOK_APPLICATION_WEB);
		TokenCachingStrategy.putPermissions(token, Arrays.asList(permissions));
		new SharedPreferencesTokenCachingStrategy(context).save(token);
	}

	private List<String> askedPermissions() {
		// Reads the permissions of the active session's pending authorization request through
		// private members.
		Object request = ReflectionHelpers.getField(Session.getActiveSession(), "pendingAuthorizationRequest");
		return ReflectionHelpers.callInstanceMethod(request, "getPermissions");
	}

	@Test
	public void facebookLoginShowsItsScreenAndTheResultReachesTheSession() {
		NwLoginLib login = NwLoginLib.sharedInstance();
		login.onCreateFacebookClient(activity, facebookDelegate);
		assertTrue(login.requestLoginForObject(FACEBOOK, facebookDelegate, null));
		assertNull("without a cached token the first call only makes the session", shadowOf(activity).getNextStartedActivity());
		// Permissions arrive as JSON; the asked ones are added after public_profile and
		// user_friends, as the expected list shows.
		assertTrue(login.requestLoginForObject(FACEBOOK, facebookDelegate, "{\"permissions\":[\"email\"]}"));
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", screen.intent.getComponent().getClassName());
		assertEquals(Arrays.asList("public_profile", "user_friends", "email"), askedPermissions());

		// Cancelling the login screen reports false once and leaves the manager logged out.
		result(screen.requestCode, Activity.RESULT_CANCELED);
		idle();
		assertEquals(Arrays.asList(false), facebookLogins);
		assertFalse(login.isManagerLoggedIn(FACEBOOK));

		// This JSON lacks its closing bracket and brace; the login screen still opens.
		login.requestLoginForObject(FACEBOOK, facebookDelegate, "{\"permissions\":[\"email\"");
		assertEquals("com.facebook.LoginActivity", shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("malformed permissions are skipped", Arrays.asList("public_profile", "user_friends"), askedPermissions());
	}

	@Test
	public void facebookCachedTokenLogsInWithTheAskedPermissions() {
		// The cached token already holds email, so login completes without a screen and reports
		// true; logout then reports false through the same delegate.
		cacheFacebookToken(activity, "public_profile", "user_friends", "email");
		NwLoginLib login = NwLoginLib.sharedInstance();
		login.onCreateFacebookClient(activity, facebookDelegate);
		assertTrue(login.requestLoginForObject(FACEBOOK, facebookDelegate, "{\"permissions\":[\"email\"]}"));
		idle();
		assertEquals(Arrays.asList(true), facebookLogins);
		assertTrue(login.isManagerLoggedIn(FACEBOOK));

		assertTrue(login.requestLogoutForObject(FACEBOOK));
		idle();
		assertEquals(Arrays.asList(true, false), facebookLogins);
		assertFalse(login.isManagerLoggedIn(FACEBOOK));
	}

	@Test
	public void facebookSilentLoginUsesTheCachedToken() {
		// Silent login finishes with the cached token alone and reports true.
		cacheFacebookToken(activity, "public_profile", "user_friends");
		NwLoginLib login = NwLoginLib.sharedInstance();
		login.onCreateFacebookClient(activity, facebookDelegate);
		assertTrue(login.tryFacebookSilentLogin());
		idle();
		assertEquals(Arrays.asList(true), facebookLogins);
	}
}
