/*
 * Holds one process-wide color for the selected list row, starting at #EEEEEE; setColor, an
 * instance method, overwrites that static value with the preference lookup, passing #EEEEEE as the
 * default.
 */
package tool.stylecolor;

import android.content.Context;
import android.graphics.Color;

import tool.ShardPreferencesTool;

/**
 * 列表选中行的背景色（可由偏好 "nowcheckedlistbackground" 改）
 */
public class MyColor {
	public static int nowcheckedlistbackground = Color.parseColor("#EEEEEE");

	public void setColor(Context context) {
		nowcheckedlistbackground = ShardPreferencesTool.getshare(context, "nowcheckedlistbackground",
				Color.parseColor("#EEEEEE"));
	}
}
