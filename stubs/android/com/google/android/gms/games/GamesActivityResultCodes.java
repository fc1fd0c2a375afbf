// Stand-in for Google Play services: a result code of the games screens.
package com.google.android.gms.games;

public interface GamesActivityResultCodes {
	int RESULT_RECONNECT_REQUIRED = 10001;
}
