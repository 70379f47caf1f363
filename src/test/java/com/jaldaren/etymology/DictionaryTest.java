/*
 * Robolectric tests for the main dictionary screen. They cover the first-launch import on a
 * background thread, searching by button, Enter key and suggestion, the fifty-search trial and how
 * points lift it, the history and all-words screens, and the back key. launch builds the activity
 * through create, start and resume; the await helpers then sleep and idle the main looper until
 * the description shows a given text, since the import thread reports back by a message to that
 * looper. open and returnTo play a startActivityForResult round trip by hand, because Robolectric
 * records started screens without running them. Within a test, state carries between launches
 * through the "histety" preferences and the etymology.db database.
 */
package com.jaldaren.etymology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.youmi.android.offers.PointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/**
	 * Expected start of the description after searching "water": rows are numbered, and each word
	 * is followed by a colon and two spaces.
	 */
	private static final String WATER = "1, water:  Old English wæter";

	private static Etymology launch() {
		return Robolectric.buildActivity(Etymology.class).setup().get();
	}

	/** First launch: waits for the import thread's message, then runs it on the main looper. */
	static Etymology launchImported() throws InterruptedException {
		return awaitImport(launch());
	}

	private static Etymology awaitImport(Etymology activity) throws InterruptedException {
		return await(activity, "词库导入完成");
	}

	private static Etymology await(Etymology activity, String shown) throws InterruptedException {
		// Polls at most 500 times at 10 ms, about five seconds; if the text never appears it
		// returns anyway, and the caller's next assertion is what fails.
		for (int i = 0; i < 500 && !text(activity, R.id.description).startsWith(shown); i++) {
			Thread.sleep(10);
			// Idling runs any message the import thread has posted, which is how the description
			// gets its text.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void search(Etymology activity, String typed) {
		((TextView) activity.findViewById(R.id.word)).setText(typed);
		activity.findViewById(R.id.search).performClick();
	}

	private static void press(Activity activity, int keyCode) {
		// Both a down and an up event are sent, as one real key press would send.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static ListView list(Activity screen) {
		// Takes the screen's root content view as its ListView; on a screen whose root is another
		// kind of view, this cast fails.
		return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads every adapter item, not only the rows on screen, and expects each to be a String.
	 */
	static List<String> items(Activity screen) {
		ListAdapter adapter = list(screen).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add((String) adapter.getItem(i));
		return items;
	}

	/** Opens a menu item's screen for a result, as the main screen starts it. */
	private static <T extends Activity> T open(Etymology activity, int item, Class<T> screen) {
		// The item must start its screen for a result; a plain start leaves
		// getNextStartedActivityForResult with nothing, and the next line throws.
		shadowOf(activity).clickMenuItem(item);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Hands a finished screen's result back to the main screen. */
	private static void returnTo(Etymology activity, Activity screen) {
		// Confirms that the picked row or key press finished the screen before its result is
		// handed on.
		assertTrue(screen.isFinishing());
		// Robolectric finds the request code by matching this intent to the one started for a
		// result, so it has to name the same screen class.
		shadowOf(activity).receiveResult(new Intent(activity, screen.getClass()),
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void firstLaunchImportsAndLaterLaunchShowsTheLastWord() throws Exception {
		Etymology first = launchImported();
		assertEquals("词库导入完成！", ShadowToast.getTextOfLatestToast());
		search(first, "water");
		first.finish();

		// A second launch on the same data skips the import, greets the user back, and restores
		// the last searched word with its result.
		Etymology again = launch();
		assertEquals("Wellcome Back！", ShadowToast.getTextOfLatestToast());
		assertEquals("water", text(again, R.id.word));
		assertTrue(text(again, R.id.description).startsWith(WATER));
	}

	@Test
	public void searchButtonListsUpToTheCapAndCountsAll() throws Exception {
		Etymology activity = launchImported();
		// Input is trimmed and lowercased, so "  APP " finds four words; the title counts all
		// four, but an unpaid user sees only the first three rows, joined by \r\n.
		search(activity, "  APP ");
		assertEquals("4 条记录", activity.getTitle().toString());
		String listed = text(activity, R.id.description);
		assertTrue(listed.startsWith("1, appear:  "));
		assertTrue(listed.contains("\r\n3, apply:  "));
		assertFalse(listed.contains("4, "));

		search(activity, "zebra");
		assertEquals("0 条记录", activity.getTitle().toString());
		assertEquals("No Record!", text(activity, R.id.description));

		// A blank query shows no record and, as the history check below shows, is not stored;
		// "app" is stored in its trimmed lowercase form, newest first.
		search(activity, "   ");
		assertEquals("0 条记录", activity.getTitle().toString());
		assertEquals("No Record!", text(activity, R.id.description));
		assertEquals(Arrays.asList("zebra", "app"), items(open(activity, 2, History.class)));
	}

	@Test
	public void enterKeyPressSearchesOnce() throws Exception {
		Etymology activity = launchImported();
		AutoCompleteTextView word = (AutoCompleteTextView) activity.findViewById(R.id.word);
		word.setText("water");
		// Both down and up reach the field, yet the search runs only once: the "time" counter is 1
		// and the history holds one entry.
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(text(activity, R.id.description).startsWith(WATER));
		assertEquals(1, activity.getSharedPreferences("histety", 0).getInt("time", 0));
		assertEquals(Arrays.asList("water"), items(open(activity, 2, History.class)));
	}

	@Test
	public void typingSuggestsWordsAndPickingOneSearchesIt() throws Exception {
		Etymology activity = launchImported();
		AutoCompleteTextView word = (AutoCompleteTextView) activity.findViewById(R.id.word);
		word.requestFocus();
		word.setText("visi");
		ListAdapter hints = word.getAdapter();
		// For "visi" the adapter offers three words in order, with "visit" last at index 2.
		assertEquals(3, hints.getCount());
		assertEquals("visible", hints.getItem(0));
		assertEquals("visit", hints.getItem(2));

		// The drop-down must be shown and the looper idled before a row can be selected;
		// performCompletion then fills the field with row 2 and runs the search.
		word.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		word.setListSelection(2);
		word.performCompletion();
		assertEquals("1 条记录", activity.getTitle().toString());
		assertTrue(text(activity, R.id.description).startsWith("1, visit:  Visit is one"));
		assertEquals(Arrays.asList("visit"), items(open(activity, 2, History.class)));
	}

	@Test
	public void trialEndsAfterFiftySearchesUnlessPointsLiftIt() throws Exception {
		Etymology activity = launchImported();
		// Fifty searches are allowed; the fifty-first shows the trial-ended text instead of a
		// result.
		for (int i = 0; i < 50; i++)
			search(activity, "water");
		search(activity, "apple");
		assertTrue(text(activity, R.id.description).startsWith("已试用查询50次"));

		// Points are read at launch, so only the new activity built next counts as paid: it adds
		// no banner to adLayout and lists the fourth "app" row that the unpaid search hid.
		PointsManager.getInstance(activity).setPointsForTest(100);
		Etymology paid = launch();
		assertEquals(0, ((ViewGroup) paid.findViewById(R.id.adLayout)).getChildCount());
		search(paid, "app");
		assertTrue(text(paid, R.id.description).contains("\r\n4, appoint:  "));
	}

	@Test
	public void historyListsNewestFirstWithoutRepeatsAcrossTheWrap() throws Exception {
		Etymology activity = launchImported();
		PointsManager.getInstance(activity).setPointsForTest(100);
		// Relaunched with points so that the 53 searches below are not stopped by the trial limit.
		activity = launch();
		// History keeps the last 50 searches. a0 to a51 plus a second a40 make 53, so a0, a1 and
		// a2 are dropped; the two a40 entries show once at the newer place, leaving 49 rows.
		for (int i = 0; i < 52; i++)
			search(activity, "a" + i);
		search(activity, "a40");

		History history = open(activity, 2, History.class);
		List<String> words = items(history);
		assertEquals(49, words.size());
		// Newest first: a40, then a51 down to a41 at row 11; row 12 is a39 because the older a40
		// is skipped, and the last row, 48, is a3.
		assertEquals(Arrays.asList("a40", "a51", "a50", "a49"), words.subList(0, 4));
		assertEquals(Arrays.asList("a41", "a39"), words.subList(11, 13));
		assertEquals("a3", words.get(48));

		// Picking a row closes History and searches that word, which also moves it to the top of
		// the history.
		list(history).performItemClick(null, 12, 0);
		returnTo(activity, history);
		assertEquals("a39", text(activity, R.id.word));
		assertEquals("a39", items(open(activity, 2, History.class)).get(0));

		search(activity, "water");
		history = open(activity, 2, History.class);
		// Back leaves History with no word picked; the description is blanked first so that the
		// check below proves the return itself shows the water result again.
		press(history, KeyEvent.KEYCODE_BACK);
		((TextView) activity.findViewById(R.id.description)).setText("");
		returnTo(activity, history);
		assertTrue(text(activity, R.id.description).startsWith(WATER));
	}

	@Test
	public void allWordsListsEveryWordAndReopensAtThePickedRow() throws Exception {
		Etymology activity = launchImported();
		WordList words = open(activity, 3, WordList.class);
		List<String> all = items(words);
		// All 20 words come in alphabetical order; row 17 is water.
		assertEquals(20, all.size());
		assertEquals(Arrays.asList("appear", "apple", "apply", "appoint", "envy"), all.subList(0, 5));
		assertEquals(Arrays.asList("visual", "water", "wise", "wit"), all.subList(16, 20));
		// The first opening starts scrolled so that row 10 is the first one visible.
		assertEquals(10, list(words).getFirstVisiblePosition());

		list(words).performItemClick(null, 17, 0);
		returnTo(activity, words);
		assertTrue(text(activity, R.id.description).startsWith(WATER));

		// After row 3 is picked, the next opening starts with that row at the top.
		list(words = open(activity, 3, WordList.class)).performItemClick(null, 3, 0);
		returnTo(activity, words);
		assertEquals(3, list(open(activity, 3, WordList.class)).getFirstVisiblePosition());
	}

	@Test
	public void backKeyExitsOnTheSecondPressAndIsHeldDuringTheImport() throws Exception {
		// While the import is held, the first Back only asks the user to wait, the second still
		// does not finish, and menu item 3 starts nothing.
		Etymology activity = launchDuringImport(held -> {
			press(held, KeyEvent.KEYCODE_BACK);
			assertEquals("正在导入词库，请稍等！", ShadowToast.getTextOfLatestToast());
			press(held, KeyEvent.KEYCODE_BACK);
			assertFalse(held.isFinishing());
			shadowOf(held).clickMenuItem(3);
			assertNull(shadowOf(held).getNextStartedActivity());
		});
		// launchDuringImport has returned, so the lock is free and the import can end.
		awaitImport(activity);
		// After the import, Back needs two presses: the first one only shows a toast.
		press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("再次点击退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		press(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedImportIsNotMarkedDoneAndRunsAgainOnTheNextLaunch() throws Exception {
		Etymology activity = launchDuringImport(held -> {
			// A folder in the dictionary file's place can't be written as a file.
			File dictionary = held.getDatabasePath("etymology.db");
			// delete succeeds only if the import has already created the file.
			assertTrue(dictionary.delete() && dictionary.mkdir());
		});
		await(activity, "词库导入失败");
		// The import stores its version in "histety" only on success, so here the value stays at
		// the default 0.
		assertEquals(0, activity.getSharedPreferences("histety", 0).getInt("version", 0));
		activity.finish();
		// Removes the empty folder so that the next launch can create the file again.
		assertTrue(activity.getDatabasePath("etymology.db").delete());

		// With the version still 0, the next launch imports again and reports success.
		launchImported();
		assertEquals("词库导入完成！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Launches and runs whileHeld during the import. The import thread waits on SQLite's list of
	 * open databases when it closes the table it rebuilt, so holding that list keeps it running.
	 */
	private static Etymology launchDuringImport(Consumer<Etymology> whileHeld) throws Exception {
		// Reflection reaches SQLiteDatabase's private static set of open databases; get(null)
		// works because the field is static, and getDeclaredField throws if this Android build has
		// no such field.
		Field open = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
		open.setAccessible(true);
		// The lock is held from launch until whileHeld returns; leaving the block, including by
		// the return, releases it and lets the import go on.
		synchronized (open.get(null)) {
			Etymology activity = launch();
			// Waits until the import thread is blocked on this lock, so that whileHeld runs while
			// the import is still unfinished.
			awaitImportWaiting();
			whileHeld.accept(activity);
			return activity;
		}
	}

	private static void awaitImportWaiting() throws InterruptedException {
		// Looks for a thread in BLOCKED state whose stack mentions ImportDict; after about five
		// seconds without one it gives up, and the caller carries on regardless.
		for (int i = 0; i < 500; i++) {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
				if (Thread.State.BLOCKED == thread.getKey().getState()
						&& Arrays.toString(thread.getValue()).contains("ImportDict"))
					return;
			Thread.sleep(10);
		}
	}
}
