/*
 * Stand-in for the ad network's SDK: no offers are served here, so the wall only tells the
 * user that it opened and awards nothing.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.widget.Toast;

public class OffersManager {
	private final Context context;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
		Toast.makeText(context, "积分墙已打开：这里不提供任务，不会获得积分", Toast.LENGTH_LONG).show();
	}

	public void onAppExit() {
	}
}
