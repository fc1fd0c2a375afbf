// Stand-in for Google Play services: an achievement defined on PlayServicesStandIn, whose steps and
// unlocked state Achievements changes.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_STANDARD = 0, TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1;

	private final String id, name;
	private final int type, totalSteps;
	int currentSteps;
	boolean unlocked;

	public Achievement(String id, String name, int type, int totalSteps) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.totalSteps = totalSteps;
	}

	public String getAchievementId() { return id; }
	public String getName() { return name; }
	public int getType() { return type; }
	public int getTotalSteps() { return totalSteps; }
	public int getCurrentSteps() { return currentSteps; }
	public int getState() { return unlocked ? STATE_UNLOCKED : STATE_REVEALED; }
}
