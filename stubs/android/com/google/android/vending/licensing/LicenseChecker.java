package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for Google Play's licence server, which can't be had here: it always refuses.
 */
public class LicenseChecker {
    public static final int NOT_LICENSED = 0x0231;

    public interface Callback {
        void allow(String fileUrl);

        void dontAllow(int reason);
    }

    public LicenseChecker(Context context, String publicKey, byte[] salt) {
    }

    public void checkAccess(Callback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
