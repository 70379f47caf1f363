/* Stand-in for the ad network's SDK: what an update check reports, built with its tips and URL. */
package net.youmi.android.dev;

public class AppUpdateInfo {
	private final String updateTips;
	private final String url;

	public AppUpdateInfo(String updateTips, String url) {
		this.updateTips = updateTips;
		this.url = url;
	}

	public String getUpdateTips() {
		return updateTips;
	}

	public String getUrl() {
		return url;
	}
}
