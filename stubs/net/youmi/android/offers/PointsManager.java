/*
 * Stand-in for the ad network's SDK: the points balance is 0 (unpaid). Only a test's own call
 * to setPointsForTest gives another balance; the app never sets it.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
	private final SharedPreferences store;

	private PointsManager(Context context) {
		store = context.getSharedPreferences("points_stand_in", Context.MODE_PRIVATE);
	}

	public static PointsManager getInstance(Context context) {
		return new PointsManager(context);
	}

	public int queryPoints() {
		return store.getInt("points", 0);
	}

	public void setPointsForTest(int points) {
		store.edit().putInt("points", points).commit();
	}
}
