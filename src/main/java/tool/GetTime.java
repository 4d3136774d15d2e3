/*
 * Formats a timestamp relative to now: just now, then minutes, then whole hours, then a month-day
 * clock time.
 */
package tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示：刚刚、N分钟前、N小时前，再早的显示月日时分
 */
public class GetTime {
	/** time 是毫秒（或10位的秒）时间戳文本；不是数字时抛出 NumberFormatException */
	public static String time(String time) {
		long t = Long.parseLong(time.trim());
		// Values below 10^10 are taken as seconds and scaled, so 1500000000 becomes 1500000000000
		// ms.
		if (t < 10000000000L) {
			t *= 1000;
		}
		long minutes = (System.currentTimeMillis() - t) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Hours are whole, so 150 minutes gives 2.
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(t));
	}
}
