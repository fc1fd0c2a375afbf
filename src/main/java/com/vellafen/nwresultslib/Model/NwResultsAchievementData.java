/*
 * Immutable holder of an achievement's id, name and percentage. toString prints the id, the name
 * and the progress followed by a percent sign, which is what Arrays.toString shows when arrays of
 * these are logged.
 */
package com.vellafen.nwresultslib.Model;

/**
 * An achievement's id, name and progress in percent.
 */
public class NwResultsAchievementData {
	private final String id;
	private final String name;
	private final int progress;

	public NwResultsAchievementData(String id, String name, int progress) {
		this.id = id;
		this.name = name;
		this.progress = progress;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public int getProgress() { return progress; }

	public String toString() { return id + " " + name + " " + progress + "%"; }
}
