package com.vellafen.ridgeracerss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.PlayServicesStandIn;
import com.vellafen.nwloginlib.NwLoginLib;
import com.zenlelor.input.NwInputControllerLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as Android does. Robolectric keeps one class loader for all tests, so the
 * process-wide state that a new process would start without is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<RidgeRacerActivity> game;
	protected RidgeRacerActivity activity;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(RidgeRacerActivity.class).setup();
		activity = game.get();
	}

	@After
	public void newProcess() {
		ReflectionHelpers.<List<?>>getStaticField(NwInputControllerLib.class, "nwInputControllers").clear();
		NwInputControllerLib.dpadGeneratesKeyEventOnMotionEvent = false;
		ReflectionHelpers.setStaticField(RRSSAndroidNwInputControllerDelegate.class, "instance", null);
		ReflectionHelpers.setStaticField(NwLoginLib.class, "sharedInstance", null);
		ReflectionHelpers.setStaticField(NwLoginLib.class, "mGoogleApiClient", null);
		Arrays.fill(ReflectionHelpers.<Object[]>getStaticField(NwLoginLib.class, "clientActivities"), null);
		Arrays.fill(ReflectionHelpers.<Object[]>getStaticField(NwLoginLib.class, "clientDelegates"), null);
		Session.setActiveSession(null);
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		FlurryAgent.events.clear();
		PlayServicesStandIn.reset();
	}

	/** Runs what is posted to the main thread, after work on other threads has had time to post. */
	protected static void idle() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that the given tag logged. */
	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
