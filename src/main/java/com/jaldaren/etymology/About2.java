/*
 * Shows a fixed Chinese usage guide in a scrollable text view: onCreate joins hard-coded
 * paragraphs into one string, inflates the about layout and sets the string on its TextView.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class About2 extends Activity {
	
	private TextView about = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		String str = "";
		
		// Each paragraph begins with CRLF and six spaces to indent it, and a doubled CRLF leaves a
		// blank line between groups.
		str +="\r\n      本词源字典含将近2万词条，涵盖了4、6级、GRE、雅思、TOEFL考试等要求的所有词汇。 ";
		
		str +="\r\n\r\n";
		str += "      点击菜单->All Words，可在列表中查看所有词条,并可点击查询。";
		str +="\r\n";
		str += "      点击菜单->History，可查看查询的历史记录，并可点击再次查询。";
		str +="\r\n";
		str += "      想复制一个词，单击它，然后长按，单击弹出菜单中的“复制”即可。";
		str +="\r\n";
		str += "      在搜索框输入目标单词的过程中，会弹出自动匹配的下拉菜单，点击其中一项即可自动完成搜索。";
		str +="\r\n";
		str += "      你也可以只输入单词开头几个字母，点击“Search”或回车键，可以自动完成模糊搜索，同时显示多条具有相似开头的词条，如apple与appear。默认上限为显示3条，但您可以通过积分获得特权，每获得50积分，可相应增加1条。积分到本机可能有2分钟延迟，但肯定会到的，会有提示。";
		str +="\r\n\r\n";
		str += "      若您在阅读中感觉困难，可配合金山词霸的“悬浮窗”与“复制取词“功能，它会在一旁自动给出所复制单词的汉语解释。熟悉了像etymologically（词源上）、cognate（同词源的）、originate（起源）、descend from（由...而来）、derivative（派生词）等常用指向性单词后，阅读就会比较轻松。";
		str +="\r\n";
		str += "      小注：cognate=co（同）+gnate（出生，产生）；derivative=de（远离）+rive（溪流，同river：江河）+tive（形容词后缀）。";
		str +="\r\n\r\n";
		
		// This lookup must follow setContentView, because before that the activity has no view
		// hierarchy and findViewById returns null.
		about = (TextView) findViewById(R.id.about);
		// Lets the TextView scroll by itself when the text is taller than the view.
		about.setMovementMethod(ScrollingMovementMethod.getInstance());
		about.setText(str);
		
	}
}
