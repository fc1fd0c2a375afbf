/*
 * Supplies the expansion-file downloader with three things: the licensing public key from
 * Credentials, the salt byte array and the name of the alarm receiver class. The base
 * DownloaderService does the downloading itself.
 */
package com.vellafen.ridgeracerss;

import com.google.android.vending.expansion.downloader.DownloaderService;
import com.zalronex.tools.Credentials;

/**
 * Downloads the expansion files; RRAlarmReceiver restarts it when a retry is due.
 */
public class RRDownloaderService extends DownloaderService {
    private static final byte[] SALT = new byte[] { 7, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84 };

    @Override
    public String getPublicKey() {
        return Credentials.PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return RRAlarmReceiver.class.getName();
    }
}
