/*
 * String helpers: one strips a string down to its digits, and the other merges server-sent read
 * article ids into the shared read list and saves that list under a name tied to the current
 * openId.
 */
package tool;

import android.content.Context;

import com.syraren.tennis.AppWord;

/**
 * 字符串工具
 */
public class StringUtils {
	/** 只留数字，如 "2.4.6" 得 "246" */
	public static String stringNumber(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
			if (c >= '0' && c <= '9')
				sb.append(c);
		return sb.toString();
	}

	/** 把服务器给的已读文章 id（逗号分隔）加入已读列表并存入文件 */
	public static void addString(Context context, String readIds) {
		for (String id : readIds.split(",")) {
			id = id.trim();
			// Blank and already-listed ids are skipped, so "3, 5,,3" adds only 3 and 5.
			if (id.length() > 0 && !AppWord.news_readIds.contains(id))
				AppWord.news_readIds.add(id);
		}
		AppWord.SaveFileData2(AppWord.readIds + AppWord.myopenid, -11, AppWord.news_readIds);
	}
}
