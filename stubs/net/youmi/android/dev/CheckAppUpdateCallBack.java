/* Stand-in for the ad network's SDK: hears the end of an update check (null: no newer version). */
package net.youmi.android.dev;

public interface CheckAppUpdateCallBack {
	void onCheckAppUpdateFinish(AppUpdateInfo updateInfo);
}
