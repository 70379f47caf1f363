/*
 * Builds one long, fixed Chinese introduction in memory and shows it in a scrollable text view.
 * The text uses the word for water across many related languages to explain the Indo-European
 * family, regular sound changes and word roots, and then quotes a sample entry. The class has a
 * single callback, onCreate, which inflates the about layout, assembles the text and hands it to
 * the view.
 */
package com.jaldaren.etymology;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class About1 extends Activity {
   /**
    * Stays null until onCreate looks up the view, which must happen after setContentView.
    */
   private TextView about = null;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // This must come before findViewById, because the view only exists once the layout has
	    // been inflated into the activity.
	    setContentView(R.layout.about);

	    // Each += below creates a new String, which is acceptable because the text is built only
	    // once per onCreate.
	    String content = "";
	    
	    // Paragraphs and list items are separated by CRLF pairs, and the leading spaces act as
	    // paragraph indents, since the view shows the text verbatim.
	    content += "\r\n      提到中文中的“水”一字，你想到的外语单词是什么呢？英文(English)中的Water ? 没错！但也请跟感觉，随心读一下以下这些外语单词:";
	    content += "\r\n";
	    // Each language sample is its own short line, with a line break appended after it.
	    content += "    俄语(Russian)中的 voda,";
	    content += "\r\n";
	    content += "    丹麦语(Danish)中的 vand,";
	    content += "\r\n";
	    content += "    立陶宛语 (Lithuanian)中的 vanduō,";
	    content += "\r\n";
	    content += "    瑞典语(Swedish)中的 vatten,";
	    content += "\r\n";
	    content += "    挪威语(Old Norse)中的vatn,";
	    content += "\r\n";
	    content += "    希泰语(Hittite)中的 watar,";
	    content += "\r\n";
	    content += "    荷兰语(Dutch)中的water,";
	    content += "\r\n";
	    content += "    歌特语(Gothic)中的wato,";
	    content += "\r\n";
	    content += "    德语(German)中的 wasser,";
	    content += "\r\n";
	    content += "    高地德语(High German)中的wazzar,";
	    content += "\r\n";
	    content += "    普鲁士语(Old Prussian)的wundan,";
	    content += "\r\n";
	    content += "    拉丁语(Latin)中的 unda,";
	    content += "\r\n";
	    content += "    拉脱维亚语(Latvian)中的 ūdens,";
	    content += "\r\n";
	    content += "    印度梵语(Sanskrit)中的 udán,";
	    content += "\r\n";
	    content += "    希腊语(Greek)中的 húdōr ...";
	    content += "\r\n";
	    content += "    还有一种动物叫otter(水獭)。它们之间是不是隐隐有种相似感？没错！它们也都是“水”的意思。而上面提到的各种语言，就是在历史中走散的一家子。";
	    content += "\r\n";
	    content += "      这是怎么回事呢？大约8000年前，有一群人生活在西亚的黑海北岸，在他们的语言中，用来指水的词的发音，大概与wed 或者wodor相同。后来生存环境改变，这群人流落四方，北到俄罗斯、西到英国、东到印度的极广大地区，都有他们的后裔。而他们原来共同的语言，也在不同的地区得到个性化的发展，渐渐分化出了现在的各种语言。这其中包括了如今大多数欧洲国家的语言，以及东到印度的梵语。在语言学上把他们统称为“印欧语系(IE)”。";
	    content += "\r\n";
	    content += "      作为印欧语系的一支，英语主要是由跨过英吉利海峡征服英国的日耳曼人带来的古德语发展而来的，后来在不断吸收外来词的过程中走向现代英语。可想而知，不同地区有不同的特产，分散到不同地区的人所思考的、所关注的东西也会不同，因而印欧语系后来形成的不同语支，对同一样东西，会有不同的称呼。比如原来的英语中，猪叫pig，而法语中叫pork，但后来pork随着法国人征服英国而加入了英语大家庭。英语中有许多指同一样东西的同义词，都由于类似的原因。再比如古希腊人善思考，哲学与天文学特发达，所以英语就从希腊语中借来了“哲学 philosophy”和与“星星 astro- ”有关的一些单词。";
	    // A doubled break leaves a blank line between the larger paragraphs.
	    content += "\r\n\r\n";
	    content += "      重点说一下，语言是由两部分构成的：说出的、听到的发音，和写下的、看到的字形。如今我们看到英语、法语、德语等都是用拉丁字母书写，看起来很像。但早期印欧语系的各支语言并非如此，比如英语是用如尼文(rune)书写的。后来随着神圣罗马帝国的崛起、扩张，特别是基督教的传播，来自意大利拉丁地区的字母-拉丁字母，沿着通向罗马的条条大道走向世界各地，逐渐替代了其他各语支的书写字符。这一过程叫“语言的拉丁化”，即给每个拉丁字母赋予自己语言的基本音素，并用多个拉丁字母的组合拼合出各个单词的发音，然后把这些组合记下作为书写标准。后来汉语也引入了拉丁字母来注音，因为汉字原来是用汉字来注音的，不方便。但汉语的书写并未拉丁化。于是出现了这种现象，任意一个字母，比如C，在不同的语言中的标准发音是不同的。";
	    content += "\r\n\r\n";
	    content += "      制作本词源字典的目的，是帮您了解英语词汇的成长过程，体会各组同源单词的构词规律，通过词根来识别单词，提高学习效率。在上面提到的“水”的各个外语单词中，已经可以感觉到u-v-w，d-t-s-z的音变规律。这其实是史历上真实发生过的，相似的还有b-p-m-f-v-ph，l-n-r，g-k-q-c等典型的音变。反映在单词中，比如由love化出词根前缀philo-，从而philo(爱)+sophy(智慧)= philosophy(哲学)、philo(爱)+ anthropic(人类)= philanthropic(博爱)，由fear化出词根前缀phobia(恐惧症)，由fire化出词根pyre(可燃物)、pyretic(发烧的)，由form化出morphologic(形态学的)等等。";
	    content += "\r\n\r\n";
	    content += "      再摘录本词典中一词条“visit”为例：";
	    content += "\r\n";
	    // The sample entry stays in English so the Chinese paragraph after it can point out the
	    // v-w and d-t-s changes.
	    content += "      Visit is one of a large family of English words that go back to Latin vidēre ‘see’. This was descended from the Indo-European base *wid-, which also produced English wise and wit. Other members of the family include envy, revise [16], survey, video [20], view, visa, visage, visible [14], vision [13], visor, vista [17], and visual [15].";
	    content += "\r\n";
	    content += "      该词条指出有一大家族的单词来源于印欧语系词根wid(看)，包括wise(英明的)、wit(智慧)、 witness(目击者)、video(视频)、view(景色, 观点)、visa(签证)、visage(面貌)、visor(面颊)、vision(视力, 想象力)、visit(拜访)、vista(景色,展望)、visual(形象的)、revise(修订)、survey(调查)、envy(羡慕, 嫉妒)等等。这些单词中就隐含了v-w、d-t-s的音变规律。";
	    content += "\r\n";
	    content += "      本词源字典中，类似的词条还有很多很多。你若能静下心来细细品味，必将发现其中的无穷乐趣，对提高英语水平也会大有裨益。《围城》的作者、精通欧洲多国语言的钱钟书先生，在长途旅行时就爱带一本外语字典，手不释卷。别人不太理解，有意思吗？他却其乐无穷。";
	    content += "\r\n\r\n";
	    content += "    祝：开心、充实每一天。";
	    content += "\r\n\r\n";

	    // The cast assumes that R.id.about in the about layout is a TextView; any other widget
	    // type would throw ClassCastException here.
	    about = (TextView) findViewById(R.id.about);
	    // ScrollingMovementMethod lets the TextView scroll its own long content, so no ScrollView
	    // wrapper is needed.
	    about.setMovementMethod(ScrollingMovementMethod.getInstance());
	    // The text is not saved in instance state, so it is rebuilt whenever onCreate runs again,
	    // for example after a rotation.
	    about.setText(content);
		
	}
}
