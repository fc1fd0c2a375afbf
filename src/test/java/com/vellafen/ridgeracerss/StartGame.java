package com.vellafen.ridgeracerss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start under Robolectric (README): Robolectric creates the application from the
 * manifest, the game runs its activity's lifecycle, and the app's log lines are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		Robolectric.buildActivity(RidgeRacerActivity.class).setup().pause().stop().destroy();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
