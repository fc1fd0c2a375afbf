/*
 * Immutable pair of a player's id and display name; toString joins the two with a space for
 * logging.
 */
package com.vellafen.nwresultslib.Model;

public class NwResultsUserData {
	private final String userId;
	private final String name;

	public NwResultsUserData(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() { return userId; }
	public String getName() { return name; }

	public String toString() { return userId + " " + name; }
}
