/*
 * Checks that the package's launcher entry names Etymology. The activity built from it must have
 * its search views, show the points balance of 0 in a toast, put one banner into adLayout, and
 * offer menu items 1 to 3 with their titles.
 */
package com.jaldaren.etymology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherEntryStartsEtymologyWithItsViewsAndMenu() throws Exception {
		// Reads the launcher entry from the manifest; if there is none it returns null, and the
		// next line throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jaldaren.etymology");
		assertEquals(Etymology.class.getName(), launch.getComponent().getClassName());

		// The class is taken from the intent, so the test follows the manifest rather than naming
		// Etymology again.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertNotNull(activity.findViewById(R.id.word));
		assertNotNull(activity.findViewById(R.id.search));
		assertNotNull(activity.findViewById(R.id.description));
		// showedToast searches every toast shown so far, so later toasts do not hide this one.
		assertTrue(ShadowToast.showedToast("积分余额为:0"));
		// With 0 points one view is added; DictionaryTest sees none once points are set.
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.adLayout)).getChildCount());

		Menu menu = shadowOf(activity).getOptionsMenu();
		// The item ids 1, 2 and 3 are the ones the other tests click.
		assertEquals("About...", menu.findItem(1).getTitle());
		assertEquals("History", menu.findItem(2).getTitle());
		assertEquals("All words", menu.findItem(3).getTitle());
	}
}
