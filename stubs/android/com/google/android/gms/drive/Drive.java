// Stand-in for Google Play services: the Drive API and scope a client can be built with.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public interface Drive {
	Api API = new Api();
	Scope SCOPE_APPFOLDER = new Scope();
}
