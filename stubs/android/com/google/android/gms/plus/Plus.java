// Stand-in for Google Play services: Google+, whose current person is the account signed in on
// PlayServicesStandIn.
package com.google.android.gms.plus;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	/** One object serves as both the people and the account API. */
	public static final Plus PeopleApi = new Plus(), AccountApi = PeopleApi;

	public Person getCurrentPerson(GoogleApiClient client) { return PlayServicesStandIn.account(client); }

	/** Signs the account out; the next connect needs a sign-in. */
	public void clearDefaultAccount(GoogleApiClient client) {
		PlayServicesStandIn.account(client);
		PlayServicesStandIn.signOut();
	}
}
