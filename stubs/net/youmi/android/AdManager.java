/*
 * Stand-in for the ad network's SDK, which no registry serves. It reaches no ad or update
 * server and holds only the members that the app calls.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.dev.CheckAppUpdateCallBack;

public class AdManager {

	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}

	public void setEnableDebugLog(boolean enable) {
	}

	/** There is no update server here: the callback hears "no newer version" (null) on the main thread. */
	public void asyncCheckAppUpdate(final CheckAppUpdateCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onCheckAppUpdateFinish(null);
			}
		});
	}
}
