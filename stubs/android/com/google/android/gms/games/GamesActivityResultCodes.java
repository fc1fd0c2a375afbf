// Stand-in for Google Play services: result codes of the sign-in and games screens.
package com.google.android.gms.games;

public interface GamesActivityResultCodes {
	int RESULT_RECONNECT_REQUIRED = 10001;
	int RESULT_SIGN_IN_FAILED = 10002;
	int RESULT_APP_MISCONFIGURED = 10004;
	int RESULT_NETWORK_FAILURE = 10006;
}
