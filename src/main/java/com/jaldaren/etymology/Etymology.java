/*
 * Runs a dictionary lookup screen backed by a SQLite table of words and descriptions, filled on
 * first launch by copying a bundled raw database file over the app's database path on a background
 * thread. A search takes a prefix from the button, the Enter key, a suggestion pick or a result
 * from the History or WordList screens, and lists the matching rows in the description box. Each
 * recorded query goes into a 50-slot ring of SharedPreferences keys that History also reads. The
 * "hist" preference holds a counter from -1 to 99: below 50 its slot is the counter itself, and
 * from 50 on it is the counter minus 50. A "time" preference counts searches and stops them at 50
 * unless the points balance read at startup is at least 100.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

public class Etymology extends Activity {

	private static final String DATABASE_NAME = "etymology.db";
	/**
	 * After a successful import this value is also written to the "version" preference, and each
	 * launch compares the two to decide whether to import again.
	 */
	private static final int DATABASE_VERSION = 4; // 4==copy database version
	private static final String TABLE_NAME = "etymology";

	public static final String WORD = "word";
	public static final String DESCRIPTION = "description";
	private String SDPATH;

	DatabaseHelper mOpenHelper;
	MyHandler myHandler;

	/**
	 * Creates the empty table on first open; onUpgrade does nothing, so refreshing the contents
	 * depends on the preference check and the raw-file import, not on the helper.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			/* 建立資料表格 */
			String sql = "CREATE TABLE " + TABLE_NAME + " ("

			+ WORD + " text not null, " + DESCRIPTION
					+ " text not null );";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etymology);

		word = (AutoCompleteTextView) findViewById(R.id.word);

		histety = getSharedPreferences("histety", MODE_PRIVATE);

		word.setSelectAllOnFocus(true);// 获得焦点时全选内容，以便于直接按键进行输入新内容
		doublehit = 0;

		description = (EditText) findViewById(R.id.description);
		search = (Button) findViewById(R.id.search);

		TextWatcher watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Only non-empty text triggers a lookup, and only while power is 1. Each change
			// reopens the readable database, builds suggestions from every word starting with the
			// typed text, sorted by word, then closes the database.
			public void afterTextChanged(Editable s) {

				if (s.length() > 0 && 1 == power) {

					doublehit = 0;

					SQLiteDatabase db = mOpenHelper.getReadableDatabase(); // 只读
					String[] col = new String[] { WORD };
					Cursor cur = db.query(TABLE_NAME, col, WORD + " LIKE ?",
							new String[] { s.toString() + "%" }, null, null,
							WORD);

					word = (AutoCompleteTextView) findViewById(R.id.word);

					int num = cur.getCount();
					// The array is sized from getCount and each row fills one slot in order; with
					// no matches it is empty and no suggestions appear.
					String[] hints = new String[num];

					for (int k = 0; cur.moveToNext(); k++) {
						int index = cur.getColumnIndex(WORD); // 取得第一列的名称
						String str_word = cur.getString(index);
						hints[k] = str_word;
					}

					// 配置适配器
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Etymology.this, R.layout.auto, hints);

					word.setAdapter(adapter);

					cur.close();
					db.close();

				}

			}
		};
		word.addTextChangedListener(watcher);

		word.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {

				// Picking a suggestion searches the full text now in the box and records it in the
				// history ring.
				doublehit = 0;
				String str_word = word.getText().toString();
				search(str_word);

				// Ring example: a stored counter of 49 becomes 50 and rewrites key "0"; a counter
				// of 99 becomes 100, is reset to 50 and also writes key "0", so keys stay within
				// 0..49 and the counter never exceeds 99.
				hist = histety.getInt("hist", 0);
				hist++;
				if (100 <= hist) // 共100个历史记录,最多存50条
					hist = 50;
				if (49 >= hist)
					histety.edit().putString(Integer.toString(hist), str_word)
							.putInt("hist", hist).commit();
				else {
					histety.edit().remove(Integer.toString(hist - 50)).commit();
					histety.edit()
							.putString(Integer.toString(hist - 50), str_word)
							.putInt("hist", hist).commit();

				}
				phist = hist;
			}
		});

		word.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter key
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// One press sends a down and an up: the down searches, the up is only consumed.
					if (KeyEvent.ACTION_DOWN != event.getAction())
						return true;

					// The keyboard is hidden before the search so the description box is not
					// covered.
					doublehit = 0;
					// Hide keyboard
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					String str_word = word.getText().toString();
					search(str_word);

					// Same ring update as the suggestion handler; this path stores the raw text,
					// while the button path trims and lowercases it.
					hist = histety.getInt("hist", 0);
					hist++;
					if (100 <= hist) // 末尾50条永久保存
						hist = 50;
					if (49 >= hist)
						histety.edit()
								.putString(Integer.toString(hist), str_word)
								.putInt("hist", hist).commit();
					else {
						histety.edit().remove(Integer.toString(hist - 50))
								.commit();
						histety.edit()
								.putString(Integer.toString(hist - 50),
										str_word).putInt("hist", hist).commit();

					}
					phist = hist;
					return true;
				}
				return false;
			}
		});

		// The balance is read once per launch. Each full 50 points adds one to pownum, which
		// limits how many matches search lists. At 100 points or more, "time" is set to 999, which
		// neither equals 50 nor is below 50, so the trial gate in search never fires and the
		// counter stops growing.
		int myPointBalance = PointsManager.getInstance(this).queryPoints();

		pownum += myPointBalance / 50;

		if (myPointBalance < 100) {
			power = 1;

			Toast.makeText(this, "积分余额为:" + myPointBalance, Toast.LENGTH_LONG)
					.show();
			// Below 100 points the ad manager is initialised and a banner view is added to
			// adLayout.
			AdManager.getInstance(this).init("YOUR_APP_ID",
					"YOUR_APP_SECRET", false);

			AdView adView = new AdView(this, AdSize.FIT_SCREEN);
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
			adLayout.addView(adView);

		} else {
			histety.edit().putInt("time", 999).commit();
			power = 1;
		}

		AdManager.getInstance(this).setEnableDebugLog(false);

		mOpenHelper = new DatabaseHelper(this);

		// Opening a writable database here makes the helper create the file and table before the
		// version check and any query.
		mOpenHelper.getWritableDatabase();

		// read param version:
		int version = histety.getInt("version", 0);
		// A mismatch covers both a first launch (default 0) and an earlier failed import, since
		// only MyHandler writes "version" and only after success.
		if (DATABASE_VERSION != version) {
			// not inited.
			description.setText("初次见面! 稍候片刻！ 正导入词库...");

			myHandler = new MyHandler();

			// The copy runs off the UI thread. The Message is built before the try, so success
			// sends what 0 and failure sends what 1. MyHandler was created on the main thread, so
			// it handles the message there and can touch the views.
			Thread thrd = new Thread(new Runnable() {
				public void run() {
					Message msg_done = new Message();
					try {
						ImportDict();
					} catch (IOException e) {
						e.printStackTrace();
						// what 1 reports the failure; "version" stays unset, so the next launch
						// imports again.
						isloading = 0;
						msg_done.what = 1;
					}
					myHandler.sendMessage(msg_done);
				}
			});
			thrd.start();

		} else {
			// printout history word.
			hist = histety.getInt("hist", 0);
			phist = hist;
			String str_word;
			if (0 <= hist) {
				if (50 <= phist)
					str_word = histety.getString(Integer.toString(phist - 50),
							"");
				else
					str_word = histety.getString(Integer.toString(phist), "");
				search(str_word);
			}
			Toast.makeText(this, "Wellcome Back！", Toast.LENGTH_SHORT).show();

			if (0 == power)
				description
						.setText("恭喜您已拥有完整的查询功能!\r\n\r\n只需100积分，就可永久去除广告，并且将获得输入自动匹配、加强模糊查询、察看全部词条、自动恢复最后查询等特权，此提示也会不再显示。每获得50积分，便可相应增加显示1条模糊查询结果。\r\n\r\n点击菜单->About->感谢支持，随便下载免费应用试玩一下，就可轻松获得积分，作者将万分感激，说不定还有意外收获哦！");
		}

		listener_search = new View.OnClickListener() {
			public void onClick(View v) {
				doublehit = 0;
				// Only the button path trims and lowercases the input and ignores an empty query.
				String str_word = word.getText().toString().trim().toLowerCase();

				if (0 != str_word.length()) {
					// 调用函数进行单词解析
					search(str_word);

					hist = histety.getInt("hist", 0);
					hist++;
					if (100 <= hist) // 末尾50条永久保存
						hist = 50;
					if (50 > hist) {
						histety.edit()
								.putString(Integer.toString(hist), str_word)
								.putInt("hist", hist).commit();
					} else {
						histety.edit().remove(Integer.toString(hist - 50))
								.commit();
						histety.edit()
								.putString(Integer.toString(hist - 50),
										str_word).putInt("hist", hist).commit();
					}
					phist = hist;

				}

			}
		};

		search.setOnClickListener(listener_search);

	}

	/**
	 * Drops and recreates the table through the helper, then closes the connection before
	 * ImportDict writes over the database file.
	 */
	private void CreateTable() {
		String sql;

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		sql = "CREATE TABLE " + TABLE_NAME + " ("

		+ WORD + " text not null, " + DESCRIPTION + " text not null );";

		try {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL(sql);
		} catch (SQLException e) {
			db.close();
		}

		db.close();
	}

	private int flagsave = 0;
	private int willdelete = 0;
	private int isloading = 0;
	ContentValues initialValues = new ContentValues();

	/**
	 * Sets isloading while it runs, so Back and the "All words" menu are refused. It recreates the
	 * table, then copies the raw resource byte for byte over the database file, replacing that
	 * table with the bundled contents. On an IOException the worker thread resets the flag
	 * instead.
	 */
	public void ImportDict() throws IOException {
		isloading = 1;

		CreateTable();
		InputStream instream = getResources().openRawResource(R.raw.etymology);

		FileOutputStream fos = new FileOutputStream(
				getDatabasePath(DATABASE_NAME));
		byte[] buffer = new byte[400000];
		int count = 0;
		// read returns -1 at end of stream, which ends the loop; each chunk is written with only
		// the bytes actually read.
		while ((count = instream.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		instream.close();

		isloading = 0;
	}

	public void search(String str_word) {
		doublehit = 0;
		// 自定义函数，读数据库，找出单词对应的解析
		String str_description = "";

		// The trial gate refuses the lookup when "time" is exactly 50; below 50, every call adds
		// one, even with an empty word.
		int time = histety.getInt("time", 0);

		if (50 == time) {
			description
					.setText("已试用查询50次，须获取100积分以取消所有限制,永久去除广告！\r\n\r\n点击菜单->About->感谢支持，随便下载免费应用试玩一下，就可轻松获得积分，作者将万分感激，说不定还有意外收获哦！\r\n\r\n每获得50积分，便可相应增加显示1条模糊查询结果。后续版本将在查询结果中加入同源词汇的列表，感谢您的支持！");
			return;
		}
		if (!"".equals(str_word)) {

			SQLiteDatabase db = mOpenHelper.getReadableDatabase(); // 只读
			String[] col = new String[] { WORD, DESCRIPTION };
			// Matches the prefix and sorts by word; the title shows the full match count even when
			// fewer rows are printed.
			Cursor cur = db.query(TABLE_NAME, col, WORD + " LIKE ?",
					new String[] { str_word + "%" }, null, null, WORD);

			int num = cur.getCount();
			setTitle(num + " 条记录");

			if (num > 0) {
				cur.moveToFirst();
				for (int k = 0; k < num; k++) {
					int index = cur.getColumnIndex(WORD); // 取得第一列的名称

					str_description += Integer.toString(k + 1) + ", "
							+ cur.getString(index) + ":" + "  ";
					index = cur.getColumnIndex(DESCRIPTION); // 取得第二列的名称
					str_description += cur.getString(index) + "\r\n";

					cur.moveToNext();

					// Example: a balance of 120 gives pownum 1 + 2 = 3. Rows k = 0..4 are
					// appended, and 3 < 4 stops the loop after the fifth, so at most pownum + 2
					// rows appear, fewer when num is smaller.
					if (pownum < k) {
						break;
					}
				}
			} else {
				str_description = "No Record!";
			}
			// Setting the text fires the TextWatcher, which rebuilds the suggestions for the
			// searched word.
			word.setText(str_word);

			description.setText(str_description);

			cur.close();
			db.close();

			word.clearFocus();
		}

		if (time < 50) {
			time++;
			histety.edit().putInt("time", time).commit();
		}

	}

	// 调用菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		doublehit = 0;
		menu.add(Menu.NONE, 1, 1, "About...");
		menu.add(Menu.NONE, 2, 2, "History");
		menu.add(Menu.NONE, 3, 3, "All words");
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单监听器
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		doublehit = 0;
		if (item.getItemId() == 1) { // 判断是按下的哪个菜单
			Intent i = new Intent(this, About.class);
			startActivity(i);
		}

		if (item.getItemId() == 2) { // 判断是按下的哪个菜单
			Intent i = new Intent(this, History.class);

			// Results from History and WordList both arrive in onActivityResult, which ignores the
			// request and result codes and reads only the "word" extra.
			startActivityForResult(i, Menu.FIRST + 2);
		}

		if (item.getItemId() == 3) { // 判断是按下的哪个菜单
			// The word list is refused while the import thread may still be writing the database
			// file.
			if (1 == isloading) {
				Toast.makeText(this, "正在导入词库，请稍等！", Toast.LENGTH_LONG).show();
			} else {
				Intent i = new Intent(this, WordList.class);

				startActivityForResult(i, Menu.FIRST);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	SharedPreferences histety = null;
	/**
	 * Every search and menu action resets doublehit to 0, so only two Back presses in a row with
	 * nothing between them exit.
	 */
	private int doublehit = 0;
	private int hist = 0;
	private int phist = 0;

	/**
	 * An empty "word", which History sends on Back, re-searches the newest history entry without
	 * recording it. A non-empty word is searched and added to the ring like a typed query.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		doublehit = 0;
		String str_word = mIntent.getExtras().getString("word");

		if (0 == str_word.length()) {
			hist = histety.getInt("hist", 0);
			phist = hist;
			if (0 <= hist) {
				if (49 < phist)
					str_word = histety.getString(Integer.toString(phist - 50),
							"");
				else
					str_word = histety.getString(Integer.toString(phist), "");
				search(str_word);
			}
		} else {
			search(str_word);
			hist = histety.getInt("hist", 0);
			hist++;
			if (99 < hist)
				hist = 50;
			if (50 > hist) {
				histety.edit().putString(Integer.toString(hist), str_word)
						.putInt("hist", hist).commit();
			} else {
				histety.edit().remove(Integer.toString(hist - 50)).commit();
				histety.edit()
						.putString(Integer.toString(hist - 50), str_word)
						.putInt("hist", hist).commit();
			}
			phist = hist;
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	@Override
	protected void onDestroy() {
		mOpenHelper.close();

		OffersManager.getInstance(this).onAppExit();

		super.onDestroy();
	}

	/**
	 * On success it stores DATABASE_VERSION so later launches skip the import, and sets "hist" to
	 * -1 so the first recorded query lands in key "0"; on failure both stay unchanged.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		// 子类必须重写此方法,接受数据

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				description.setText("词库导入失败，请重新启动程序！");
				return;
			}
			histety.edit().putInt("version", DATABASE_VERSION)
					.putInt("hist", -1).commit();

			Toast.makeText(Etymology.this, "词库导入完成！", Toast.LENGTH_LONG).show();

			description
					.setText("词库导入完成。建议您先点击“菜单->about->背景知识、使用指南”去了解一下，以便更有效地使用本词源字典。");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While importing, Back is consumed. Otherwise the first press shows a toast and sets
		// doublehit, and a second press with doublehit still 1 falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (1 == isloading) {
				Toast.makeText(this, "正在导入词库，请稍等！", Toast.LENGTH_LONG).show();
				return true;
			}
			if (0 == doublehit) {
				Toast.makeText(this, "再次点击退出程序！", Toast.LENGTH_SHORT).show();
				doublehit = 1;
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener listener_search = null;
	View.OnClickListener listener_pre = null;
	View.OnClickListener listener_next = null;

	/**
	 * The autocomplete suggestions are built only while this is 1.
	 */
	private int power = 0;
	/**
	 * Base of 1 plus one per 50 points counted at launch; search lists at most pownum + 2 rows.
	 */
	private int pownum = 1;  
	private int version = 0;
	private AutoCompleteTextView word = null;
	private EditText description = null;
	private Button search = null;
}
