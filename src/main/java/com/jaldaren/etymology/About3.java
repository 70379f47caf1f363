/*
 * Shows a fixed Chinese about-the-author text in a scrollable text view, using the same about
 * layout as About2; onCreate joins the hard-coded paragraphs and sets them once.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class About3 extends Activity {
	private TextView about = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		
		String str1 ="";
		
		str1 +="\r\n      近2万个常用英语词汇的词源解释，你只需点击下载、安装，就可以把轻松放进了自己的口袋，随时随地品读。但你能否想象得到在这背后，作者在资料收集、数据库整理、程序设计中的辛苦？只希望你在心情好时多点击一下广告，那便是我持续更新程序、词库的不竭动力。";
		str1 +="\r\n";
		str1 +="      你可在百度应用中搜索”英语词源“，在人人网搜索“英语词源”公共主页，也可在新浪微博或腾迅微博搜索“英语词源”帐户，查看更新信息。";
		
		str1 +="\r\n\r\n";
		
		str1 +="      本人也是一个词汇学爱好者，如果你想交个朋友，或者你有什么具体要求，想在程序中定制自己喜欢的某项功能以方便使用，都可以直接告诉我。";
		str1 +="\r\n\r\n";
		str1 +="      作者QQ：123456789。";
		
		str1 +="\r\n\r\n";
		str1 +="      于此谢过；与君共勉!";
		
		// This must follow setContentView, and the scrolling movement method lets the TextView
		// scroll text longer than its height.
		about = (TextView) findViewById(R.id.about);
		about.setMovementMethod(ScrollingMovementMethod.getInstance());
		about.setText(str1);
		
	}


}
