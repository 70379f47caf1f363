/*
 * Stand-in for the ad network's SDK: a plain solid banner with a word on it, where the real
 * one would load an ad.
 */
package net.youmi.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AdSize adSize) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setPadding(0, 12, 0, 12);
		setBackgroundColor(0xFF1565C0);
		setTextColor(Color.WHITE);
		setText("广告");
	}
}
