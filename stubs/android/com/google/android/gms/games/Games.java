// Stand-in for Google Play services: the games API, its leaderboards and achievements.
package com.google.android.gms.games;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public interface Games {
	Api API = new Api();
	Scope SCOPE_GAMES = new Scope();
	Leaderboards Leaderboards = new Leaderboards();
	Achievements Achievements = new Achievements();

	/** Signs the account out; the next connect needs a sign-in. */
	static void signOut(GoogleApiClient client) {
		PlayServicesStandIn.account(client);
		PlayServicesStandIn.signOut();
	}
}
