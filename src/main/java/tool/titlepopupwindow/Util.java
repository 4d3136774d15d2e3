/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.
 */
package tool.titlepopupwindow;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Util {
	/** dp 转 px（四舍五入） */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
