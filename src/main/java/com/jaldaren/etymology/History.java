/*
 * Lists recent queries from the shared "histety" ring, newest first and without repeats. It
 * returns the picked word to the caller with result code 3, or an empty word on Back.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class History extends Activity {

	List<String> word;// 所有单词
	private Cursor cur;// 保存结果集
	private ListView listView;// 屏幕布局, 顶层ListView

	SharedPreferences histety = null;
	int position = 0;
	int y = 0;
	int num = 0;
	private int hist = 0;
	private int phist = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listView = new ListView(this);

		word = new ArrayList<String>();

		histety = getSharedPreferences("histety", MODE_PRIVATE);
		hist = histety.getInt("hist", 0);
		// A negative "hist" (-1 right after an import) means nothing is recorded, so the list
		// stays empty.
		if (0 <= hist) {
			int k;
			int r;
			int i;
			String str;

			int flag;

			// Once the counter has reached 50, slots 0..49 are all filled, so 50 are read walking
			// back from hist modulo 50. For example, hist 53 reads keys 3, 2, 1, 0, 49, ... 4.
			if (49 < hist) {
				phist = hist;
				r = 0;
				for (num = 0; num < 50; num++, phist--) {
					flag = 0;
					str = histety.getString(Integer.toString(phist % 50), "");
					// Linear check against the words already kept. r always equals word.size(), so
					// only the first occurrence, the newest, is kept.
					for (k = 0; k < r; k++) {
						if (str.equals(word.get(k))) {
							flag = 1; // is existed
							break;
						}
					}
					if (0 == flag) {
						word.add(str);
						r++;
					}

				}

			} else {
				// Below 50, only keys hist down to 0 exist, so hist + 1 entries are read.
				phist = hist;
				r = 0;
				for (num = 0; num <= hist; num++, phist--) {
					flag = 0;
					str = histety.getString(Integer.toString(phist), "");
					for (i = 0; i < r; i++) {
						if (str.equals(word.get(i))) {
							flag = 1; // is existed
							break;
						}
					}
					if (0 == flag) {
						word.add(str);
						r++;
					}

				}

			}

		}

		// 使用数组适配器将数据保存至ListView
		listView.setAdapter(new ArrayAdapter<String>(this,// 保存上下文
				android.R.layout.simple_expandable_list_item_1,
				word));// 数据列表

		setContentView(listView);// toplayout的ListView
		// 要点, 添加点击事件侦听器:
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter wraps this same list, so position indexes it directly.
				String return_word = word.get(position);

				setTitle("点击第" + (position + 1) + "条历史记录");

				Intent data = new Intent();
				data.putExtra("word", return_word);

				setResult(3, data);

				finish();

			}

		});

	}

	// 按键监听器

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// An empty word tells Etymology to show the newest history entry again.
			Intent data = new Intent();
			data.putExtra("word", "");

			setResult(3, data);
			// 结束本Activity
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
