/*
 * Shows a six-row list that opens three information screens, an offers wall, an update check and a
 * birthday day counter. The birthday is kept in the "histety" preferences as year, zero-based
 * month and day, read in onCreate and again before the date picker opens. Picking a date saves it,
 * recomputes the count through update() and rewrites the last row in place. The update check runs
 * asynchronously and reports back through onCheckAppUpdateFinish, while onDestroy signals app exit
 * to the offers manager.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.dev.AppUpdateInfo;
import net.youmi.android.dev.CheckAppUpdateCallBack;
import net.youmi.android.offers.OffersManager;

public class About extends Activity implements CheckAppUpdateCallBack{
	
	ArrayAdapter<String> adapter;
	SharedPreferences histety = null;
	int position = 0;
	int y = 0;
	int num = 0;
	private ListView listView;
	private int mYear;
	private int mMonth;
	private int mDay;
	private DatePickerDialog.OnDateSetListener listener;
	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int life = 10000;
	/**
	 * Days per month for a common year; update() overwrites February for whichever year it is
	 * summing, so this array is shared, changing state.
	 */
	private int[] monthday = {31,28,31,30,31,30,31,31,30,31,30,31};
	private int day0;
	private int day1;
	private int day;
	private Cursor cur;
	List<String> word;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		histety = getSharedPreferences("histety",
				MODE_PRIVATE);
		//设置为listview
		listView=new ListView(this);
		
		// Row order matters: the click handler dispatches on position, and the day-count row must
		// end up at index 5 for word.set(5, ...) to replace it.
		word = new ArrayList<String>();
		word.add("背景知识");
		word.add("使用指南");
		word.add("关于作者");
		word.add("感谢支持");
		word.add("检查更新");
		//获取已经保存的年月日情况
		mYear = histety.getInt("year", 1985);
        mMonth = histety.getInt("month", 6);
        mDay = histety.getInt("day", 25);
        update();
        word.add("今天是你一生的第" + day + "天！");
		
		//输入生日的对话框初始化
		listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				// The date is persisted before update() runs, so the next onCreate shows the same
				// count.
				histety.edit().putInt("year", year).putInt("month", month)
						.putInt("day", dayOfMonth).commit();
				mYear = year;
				mMonth = month;
				mDay = dayOfMonth;
				update();
				word.set(5, "今天是你一生的第" + day + "天！");
				adapter.notifyDataSetChanged();
			}
		};
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, word); 	
		listView.setAdapter(adapter);
		setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				if(position == 0)
				{
					Intent i = new Intent(About.this,About1.class);
					startActivity(i);
				}
				else if(1 == position)
				{
					Intent i = new Intent(About.this,About2.class);
					startActivity(i);
				}
				else if(2 == position)
				{
					Intent i = new Intent(About.this,About3.class);
					startActivity(i);
				}
                else if(3 == position){
	            	//初始化
	            	AdManager.getInstance(About.this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
	                OffersManager.getInstance(About.this).onAppLaunch();
                    //显示广告
	                OffersManager.getInstance(About.this).showOffersWall();
                }	
                else if(4 == position){
	                // Passes this activity as the callback, so the result lands in
	                // onCheckAppUpdateFinish.
	                AdManager.getInstance(About.this).asyncCheckAppUpdate(About.this);
                }
                else if(5 == position){
                	// Reloads the stored birthday so the picker opens on the last saved date.
                	mYear = histety.getInt("year", 1985);
                    mMonth = histety.getInt("month", 6);
                    mDay = histety.getInt("day", 25);
                    Toast.makeText(About.this, "设置自己的公历生日！", Toast.LENGTH_LONG).show();
                    new DatePickerDialog(About.this, listener, mYear, mMonth,
                            mDay).show();
            }
                
            }	
        });
	}
	
	/**
	 * Counts today's day of life, birthday being day 1, by taking each date's zero-based day of
	 * its year, differencing them and adding whole years between. Example: birth 2000-01-01, today
	 * 2001-01-01 gives day0 = 0, day1 = 0, day = 1, then plus 366 for leap 2000 = 367.
	 */
	private void update(){
        // 获取当前日期
        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DATE);
        // day0 is days already elapsed in the birth year; February is set for mYear before summing
        // the earlier months.
        day0 = mDay-1;
        if(IsLeap(mYear))
        	monthday[1] = 29;
        else
        	monthday[1] = 28;
        for(int i =0;i < mMonth;i++)
        	day0 = day0 + monthday[i];
        day1 = mDay1-1;
        // February must be reset for the current year, since the birth-year loop may have left it
        // at 29.
        if(IsLeap(mYear1))
        	monthday[1] = 29;
        else
        	monthday[1] = 28;
        for(int i =0;i < mMonth1;i++)
        	day1 = day1 + monthday[i];
        day = day1- day0 + 1;
        if(mYear < mYear1)
        {
        	for(int i = mYear;i < mYear1;i++)
        	{
        		if(IsLeap(i))
        			day = day + 366;
        		else
        			day = day + 365;
        	}
        }
        else if(mYear > mYear1)
        {
        	for(int i = mYear1;i < mYear;i++)
        	{
        		if(IsLeap(i))
        			day = day - 366;
        		else
        			day = day - 365;
        	}
        }
        // Skips zero so the day before birth is -1, not 0.
        if(day <= 0)
			day = day - 1;
    }
	
	private boolean IsLeap(int x){
		// Gregorian rule: divisible by 4 but not 100, or divisible by 400.
		if(x%4==0&&x%100!=0||x%400==0)
			return true;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OffersManager.getInstance(this).onAppExit();	
	}
	
	@Override
	public void onCheckAppUpdateFinish(AppUpdateInfo updateInfo) {
		// A null result means no newer version is available.
		if (updateInfo == null) {
			Toast.makeText(this, "当前版本已经是最新版", Toast.LENGTH_SHORT).show();
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("发现新版本").setMessage(updateInfo.getUpdateTips())
					.setNegativeButton("马上升级", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Opens the update URL in whatever app handles ACTION_VIEW for it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}).setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

}
