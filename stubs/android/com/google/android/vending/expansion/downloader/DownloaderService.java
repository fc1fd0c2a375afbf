package com.google.android.vending.expansion.downloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;

/**
 * Stand-in for the expansion-file downloader library's service, which is not served. Started, it
 * asks the licence server for the expansion file's address; when that is refused it downloads
 * nothing, sets an alarm to the alarm receiver for a retry and stops itself.
 */
public abstract class DownloaderService extends Service implements LicenseChecker.Callback {
    public static final long RETRY_DELAY_MS = 60 * 1000;
    private static final String TAG = "DownloaderService";

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LicenseChecker(this, getPublicKey(), getSALT()).checkAccess(this);
        return START_NOT_STICKY;
    }

    @Override
    public void allow(String fileUrl) {
        Log.i(TAG, "expansion file at " + fileUrl + ": downloading is not part of this stand-in");
        stopSelf();
    }

    @Override
    public void dontAllow(int reason) {
        Log.w(TAG, "licence refused (" + reason + "); retry by alarm");
        Intent retry = new Intent().setClassName(this, getAlarmReceiverClassName());
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, retry, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, operation);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
