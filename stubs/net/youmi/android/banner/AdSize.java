/* Stand-in for the ad network's SDK: the banner size that the app asks for. */
package net.youmi.android.banner;

public enum AdSize {
	FIT_SCREEN
}
