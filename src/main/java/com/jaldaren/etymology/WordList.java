/*
 * Lists every word from the etymology table in alphabetical order and returns the chosen word to
 * the calling activity with result code 1. The scroll position is kept in the "histety"
 * preferences: it is restored on open, saved from the tapped row on a click, and saved from the
 * first visible row on Back, which returns an empty word. DatabaseHelper opens the database in
 * onCreate and is closed in onDestroy.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.offers.PointsManager;

public class WordList extends Activity {
	private static final String DATABASE_NAME = "etymology.db";
	private static final int DATABASE_VERSION = 4;
	private static final String TABLE_NAME = "etymology";
	public 	static final String WORD="word";
	public 	static final String DESCRIPTION="description";
	private  DatabaseHelper mOpenHelper;
	private Cursor cur;
	List<String> word;
	int position=0;
	int y=0;
	int num=0;
	private ListView listView;
	private static int limit=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView= new ListView(this);

		// Fewer than 100 points sets limit to 8000, otherwise 20000; for example, a balance of 99
		// gives 8000.
		if(PointsManager.getInstance(this).queryPoints()<100){
			limit=8000;
		}else{
			limit=20000;
		}
		
		mOpenHelper= new DatabaseHelper(this);
		SQLiteDatabase db= mOpenHelper.getReadableDatabase();
		String[] col={WORD};
		// Sorting by word makes each list index match alphabetical order, so a saved position
		// points back to the same word.
		Cursor cur=db.query(TABLE_NAME, col, null, null, null, null,WORD );

		startManagingCursor(cur);
		word = new ArrayList<String>();
		int i=0;
		while (cur.moveToNext()){
			i++;
			int idIndex;
			idIndex = cur.getColumnIndex(WORD);
			word.add(cur.getString(idIndex));
		}
		listView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, word));
		setContentView(listView);

		listView.setFastScrollEnabled(true);
		SharedPreferences histety = getSharedPreferences("histety",MODE_PRIVATE);
		// Row 10 is the default when nothing has been saved; y is that row's pixel offset from the
		// top of the list.
		position=histety.getInt("position", 10);
		y=histety.getInt("y", 0);
		listView.setSelectionFromTop(position, y);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {



				SharedPreferences histety = getSharedPreferences("histety",MODE_PRIVATE);
				// commit writes synchronously, so the position is stored before finish runs; a
				// null view stores an offset of 0.
				histety.edit().putInt("position", pos).putInt("y", null!=view?view.getTop():0).commit();

				// pos indexes word directly because the adapter is backed by that same list.
				String return_word = word.get(pos);

				Intent data = new Intent();
				data.putExtra("word", return_word);

				setResult(1,data);
				WordList.this.finish();


			}
		});






	}
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){

			position =listView.getFirstVisiblePosition();

			SharedPreferences histety = getSharedPreferences("histety",MODE_PRIVATE);
			// Only the first visible row is known here, so its offset is stored as 0.
			histety.edit().putInt("position", position).putInt("y", 0).commit();
			Intent data = new Intent();
			data.putExtra("word", "");

			setResult(1,data);
			WordList.this.finish();

		}


		// The key event still reaches the superclass, even after finish.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		mOpenHelper.close();
		super.onDestroy();
	}
	private static class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			super(context,DATABASE_NAME,null,DATABASE_VERSION);

		}
		@Override
		public void onCreate(SQLiteDatabase db){
			String sql = "CREATE TABLE "+TABLE_NAME+" ("
					+WORD+" text not null, "
					+DESCRIPTION+" text not null "
					+");";
			db.execSQL(sql);


		}
		@Override
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){


		}

	}

}
