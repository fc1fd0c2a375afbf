/*
 * Robolectric tests of what starting the game sets up, and of the services, receivers and time
 * sync around it. Each test inherits a game activity already brought through setup by
 * GameTestBase, and either checks the side effects of that start or drives a component built by
 * hand. The server-time tests start a local HTTP server and read what SyncTime passed to the
 * engine through ShadowSyncTime.
 */
package com.vellafen.ridgeracerss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.flurry.android.FlurryAgent;
import com.sun.net.httpserver.HttpServer;
import com.zalronex.tools.InstallReferrerReceiver;
import com.zenlelor.input.NWIC_Type;
import com.zenlelor.input.NwInputControllerLib;

import engine.ShadowSyncTime;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import timeserver.TimeServer;

public class GameAppTest extends GameTestBase {

	@Test
	public void appStartRestoresSavesOnce() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof RidgeRacerMultidexApplication);
		// The application restores saves when it is created and records that as the restored flag
		// in the SavesRestoringPortable preferences.
		assertTrue(app.getSharedPreferences("SavesRestoringPortable", Context.MODE_PRIVATE).getBoolean("restored", false));
	}

	@Test
	public void gameStartSetsThePartsGoingAndRoutesResults() {
		assertNotNull(NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_HID));
		assertNotNull(FlurryAgent.session);
		// No store service is bound in this test, so billing setup logs a failure as its first
		// line.
		assertTrue(log("Google Billing").get(0).startsWith("Problem setting up In-app Billing"));
		// Two services start in order: first one addressed to the com.android.vending package,
		// then the downloader service.
		assertEquals("com.android.vending", shadowOf(activity).getNextStartedService().getPackage());
		assertEquals(RRDownloaderService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// The activity routes results by request code: 1337 reaches billing, and 9100 the results
		// manager, whose dismiss callback carries the leaderboardId extra.
		activity.onActivityResult(1337, Activity.RESULT_OK, null);
		assertTrue(log("Google Billing").contains("onActivityResult(1337,-1,null"));
		activity.onActivityResult(9100, Activity.RESULT_OK, new Intent().putExtra("leaderboardId", "lb"));
		assertTrue(log("RidgeRacerActivity").contains("leaderboardViewControllerDismissCallback: NWRL_TYPE_GOOGLE, lb"));

		// Finishing the lifecycle ends the analytics session.
		game.pause().stop().destroy();
		assertNull(FlurryAgent.session);
	}

	@Test
	public void notificationOpensTheGameAndReplacesTheLast() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
		// Two notifications are posted; the second replaces the first, so one remains and it
		// carries the second message.
		service.get().onStart(new Intent().putExtra("message", "first"), 0);
		service.get().onStart(new Intent().putExtra("message", "Race ready"), 1);

		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Race ready", notification.tickerText);
		assertEquals(R.drawable.icon, notification.icon);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(RidgeRacerActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping reopens the activity with CLEAR_TOP and SINGLE_TOP, so an existing instance is
		// brought forward rather than a new one stacked on it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
	}

	@Test(expected = NullPointerException.class)
	public void notificationWithoutExtrasThrows() {
		// An Intent without the message extra makes onStart throw NullPointerException.
		Robolectric.buildService(NotifyService.class).create().get().onStart(new Intent(), 0);
	}

	@Test
	public void expansionFileDownloadStartsOnlyWhenMissing() throws Exception {
		// Mounted external storage with no expansion file present makes the alarm receiver start
		// the downloader.
		ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("sdcard"), Environment.MEDIA_MOUNTED);
		shadowOf(activity).clearStartedServices();
		new RRAlarmReceiver().onReceive(activity, new Intent());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(RRDownloaderService.class.getName(), started.getComponent().getClassName());

		// The licence server refuses: nothing is downloaded, a retry is set and the service stops.
		ServiceController<RRDownloaderService> service = Robolectric.buildService(RRDownloaderService.class, started).create().startCommand(0, 1);
		// The retry is an alarm whose PendingIntent targets RRAlarmReceiver again.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(RRAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		File obb = activity.getObbDir();
		// Once the expected obb file exists in the obb directory, the receiver starts no service.
		assertTrue(new File(obb, "main.2319.com.vellafen.ridgeracerss.obb").createNewFile());
		new RRAlarmReceiver().onReceive(activity, new Intent());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void installReferrerIsAccepted() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
		// The manifest must register a receiver for the install referrer action; onReceive is only
		// checked not to throw.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(referrer).isEmpty());
		new InstallReferrerReceiver().onReceive(activity, referrer);
	}

	@Test
	public void serverTimeReachesTheEngine() throws Exception {
		HttpServer server = TimeServer.start();
		try {
			// SyncTime(3) passes the server time in seconds and the kind 3 to the engine; the
			// delta of 5 seconds allows for the time the request takes.
			new SyncTime(3).run();
		} finally {
			server.stop(0);
		}
		assertEquals(System.currentTimeMillis() / 1000, ShadowSyncTime.lastTime, 5);
		assertEquals(3, ShadowSyncTime.lastKind);
	}

	@Test
	public void serverTimeFailsWithMinusOne() throws Exception {
		ShadowSyncTime.lastTime = 0;
		// With no server listening, the engine receives -1.
		new SyncTime(1).run();
		assertEquals(-1, ShadowSyncTime.lastTime);

		// A server on the same port that answers with a non-numeric body also yields -1.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TimeServer.PORT), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("soon".getBytes());
			exchange.close();
		});
		server.start();
		ShadowSyncTime.lastTime = 0;
		try {
			new SyncTime(1).run();
		} finally {
			server.stop(0);
		}
		assertEquals(-1, ShadowSyncTime.lastTime);
	}
}
