/*
 * Broadcast receiver that asks the expansion downloader library to start RRDownloaderService when
 * expansion files still need downloading. A NameNotFoundException is only printed.
 */
package com.vellafen.ridgeracerss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Starts the expansion file download service when required.
 */
public class RRAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, RRDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
