/*
 * Robolectric tests for the About screen, opened the way the main screen opens it. Before each
 * test, a first launch runs until its dictionary import finishes, menu item 1 is clicked, and the
 * started intent is built into a live About activity. Each test then clicks one of the screen's
 * six list rows through the list and items helpers shared with DictionaryTest. It checks the
 * screen, toast, dialog, intent or stored preference that the row produces.
 */
package com.jaldaren.etymology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import net.youmi.android.dev.AppUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private About about;

	@Before
	public void openAboutFromTheMenu() throws Exception {
		Etymology main = DictionaryTest.launchImported();
		// Robolectric records the started intent but runs no activity for it, so the next line
		// builds About from that intent; getNextStartedActivity also removes the intent from its
		// queue.
		shadowOf(main).clickMenuItem(1);
		about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	private void click(int position) {
		// No row view is passed, and the row id is given equal to its position.
		DictionaryTest.list(about).performItemClick(null, position, position);
	}

	/** The line as the calendar counts it: the birthday is day 1, the day before it is day -1. */
	private static String dayLine(LocalDate birthday) {
		// Example: a birthday yesterday gives days 1, and the line says day 2; a birthday today
		// gives day 1; a birthday tomorrow gives -1, left as it is, so no line ever says day 0.
		long days = ChronoUnit.DAYS.between(birthday, LocalDate.now());
		return "今天是你一生的第" + (days < 0 ? days : days + 1) + "天！";
	}

	@Test
	public void firstThreeItemsOpenTheirTextScreens() {
		// With nothing stored yet, the sixth row counts from a fixed default birthday.
		assertEquals(Arrays.asList("背景知识", "使用指南", "关于作者", "感谢支持", "检查更新",
				dayLine(LocalDate.of(1985, 7, 25))), DictionaryTest.items(about));
		Class<?>[] screens = { About1.class, About2.class, About3.class };
		String[] texts = { "“visit”", "点击“Search”", "于此谢过" };
		for (int i = 0; i < 3; i++) {
			click(i);
			// Each click's intent is popped here, so an extra or missing start fails the class
			// check on the next pass.
			Intent started = shadowOf(about).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// asSubclass turns the wildcard class into one that buildActivity accepts; it throws
			// if the entry is not an Activity.
			TextView text = (TextView) Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class),
					started).setup().get().findViewById(R.id.about);
			assertTrue(text.getText().toString().contains(texts[i]));
		}
	}

	@Test
	public void thanksItemOpensTheOffersWall() {
		click(3);
		// Only the start is compared, since the toast text goes on after it.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("积分墙已打开"));
	}

	@Test
	public void updateCheckSaysLatestOrOffersTheNewVersion() {
		click(4);
		// The update check posts its answer to the main looper, so nothing arrives until the
		// looper is idled; a null answer gives the up-to-date toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());

		// Calling the callback directly with an AppUpdateInfo plays the case of a newer version
		// being found.
		about.onCheckAppUpdateFinish(new AppUpdateInfo("修正了若干问题", "http://localhost/etymology.apk"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("修正了若干问题", shadowOf(dialog).getMessage().toString());
		// Here the negative button is the one that opens the update URL, as the view intent
		// checked below shows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/etymology.apk", view.getDataString());
	}

	@Test
	public void birthdaySetInThePickerIsStoredAndCounted() {
		LocalDate today = LocalDate.now();
		// Three cases: a past leap day, the last day of the year before this one, and tomorrow,
		// which gives a negative day count.
		for (LocalDate birthday : new LocalDate[] { LocalDate.of(2000, 2, 29),
				today.withDayOfYear(1).minusDays(1), today.plusDays(1) }) {
			click(5);
			assertEquals("设置自己的公历生日！", ShadowToast.getTextOfLatestToast());
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months run from 0, so a month value of 2 is passed as 1.
			picker.updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			// The date is read back from the "histety" file under year, month and day, with the
			// month again counted from 0; if a key were missing, the default 0 would make
			// LocalDate.of throw instead of comparing.
			SharedPreferences stored = about.getSharedPreferences("histety", 0);
			assertEquals(birthday, LocalDate.of(stored.getInt("year", 0), stored.getInt("month", 0) + 1,
					stored.getInt("day", 0)));
			// Row 5 must change right after the picker closes, without reopening the screen.
			assertEquals(dayLine(birthday), DictionaryTest.items(about).get(5));
		}
		// A new About, built with no intent, must read back the last stored birthday, which is
		// tomorrow from the final pass.
		About again = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(dayLine(today.plusDays(1)), DictionaryTest.items(again).get(5));
	}
}
