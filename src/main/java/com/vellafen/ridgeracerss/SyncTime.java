/*
 * Runnable that fetches a time value from an HTTP endpoint as plain text, parses it as a long and
 * passes it to the native nativeSyncTime method together with the kind given at construction. run
 * performs the request on whatever thread executes it. A failed fetch still reaches native code,
 * as -1.
 */
package com.vellafen.ridgeracerss;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server time and passes it to native code.
 *
 */
public class SyncTime implements Runnable {
	private static final String TAG = "SyncTime";

	/**
	 * Bounds the retry recursion: send(0) makes at most four attempts, with retries 0, 1, 2 and 3.
	 */
	final static int MAX_CONNECTIONS = 2;
	private static final int CONNECTION_TIMEOUT = 5 *1000; //ms
	private static final int READ_TIMEOUT = 5 *1000; //ms

	int mKind = -1;

	public SyncTime(int kind) {
		super();
		mKind = kind;
	}

	@Override
	public void run() {
		long serverTime = send(0);

		nativeSyncTime(serverTime, mKind);
	}

	/**
	 * Requests the server time, retrying on I/O errors; returns -1 on failure.
	 */
	public long send(int retries) {
		HttpURLConnection connection = null;

		long serverTime = -1;

		try {
			URL url = new URL("http://sync.example:7508/RRServer/get_time.php");

			connection = (HttpURLConnection) url.openConnection();

			connection.setReadTimeout(READ_TIMEOUT);
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setUseCaches(false);
			connection.setDoOutput(true);

			// Retries 1 and 2 ask the server to close the connection instead of keeping it alive;
			// the first attempt and retry 3 leave the header unset.
			if (retries > 0 && retries <= MAX_CONNECTIONS)
				connection.setRequestProperty("Connection", "close");

			connection.connect();

			// Read data
			String strContent = convertStreamToString(connection.getInputStream()).trim();

			// A non-numeric body throws NumberFormatException, which is logged without a retry, so
			// -1 is returned.
			serverTime = Long.parseLong(strContent);

		} catch (NumberFormatException ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
		} catch (IOException ex) {
			Log.e(TAG, Log.getStackTraceString(ex));

			// The failed connection is disconnected and nulled before recursing, so the finally
			// block does not disconnect it a second time; the recursive call's result becomes this
			// call's result.
			if (retries <= MAX_CONNECTIONS) {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
				serverTime = send(retries + 1);
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}

		return serverTime;
	}

	/**
	 * Joins all lines with their line breaks removed and closes the stream. A read error returns
	 * whatever was read up to that point.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	native private void nativeSyncTime(long time, int kind);
}
