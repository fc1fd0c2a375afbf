// Stand-in for Google Play services: the client. connect() succeeds (onConnected) when an account is
// signed in on PlayServicesStandIn, else fails (onConnectionFailed) with a sign-in resolution whose
// intent has the action PlayServicesStandIn.SIGN_IN; both on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The builder is the client it builds; APIs and scopes change nothing here. */
	public static class Builder extends GoogleApiClient {
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			super(callbacks, failedListener);
		}

		public Builder addApi(Api api) { return this; }
		public Builder addScope(Scope scope) { return this; }
		public GoogleApiClient build() { return this; }
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected, connecting;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (connected || connecting)
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!connecting)
				return; // disconnected meanwhile
			connecting = false;
			connected = PlayServicesStandIn.account() != null;
			if (connected)
				callbacks.onConnected(null);
			else
				failedListener.onConnectionFailed(new ConnectionResult(new Intent(PlayServicesStandIn.SIGN_IN)));
		});
	}

	public void disconnect() { connected = connecting = false; }
	public boolean isConnected() { return connected; }
	public boolean isConnecting() { return connecting; }
}
