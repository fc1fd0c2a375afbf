/*
 * Posts one notification whose text comes from the "message" extra of the start intent. Tapping it
 * brings RidgeRacerActivity to the front, and the notification then clears itself.
 */
package com.vellafen.ridgeracerss;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotifyService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private NotificationManager mManager;
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Requires the start intent to carry extras; a missing "message" key gives the
		// notification null text.
		String message = intent.getExtras().getString("message");

		this.mManager = (NotificationManager)this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent notifyIntent = new Intent(this.getApplicationContext(),RidgeRacerActivity.class);

		Notification notification = new Notification(R.drawable.icon,
			message, System.currentTimeMillis());
		
		// CLEAR_TOP together with SINGLE_TOP reuses a running activity instance instead of
		// stacking a new one on top of it.
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, each call updates the one existing pending
		// intent rather than creating another.
		PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(),
			0, notifyIntent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The id is fixed at 0, so a later message replaces the earlier notification instead of
		// adding a second one.
		mManager.notify(0, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
