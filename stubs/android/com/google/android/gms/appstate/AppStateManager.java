// Stand-in for Google Play services: the app state API and scope a client can be built with.
package com.google.android.gms.appstate;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public interface AppStateManager {
	Api API = new Api();
	Scope SCOPE_APP_STATE = new Scope();
}
