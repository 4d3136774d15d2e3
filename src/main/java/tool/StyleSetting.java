/*
 * Applies shared text and list styles. Up to seven text views get a color and a size by position,
 * and list and pull-to-refresh views get fixed settings.
 */
package tool;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 统一的列表与文字样式
 */
public class StyleSetting {
	private static final int[] COLORS = { Color.parseColor("#2D2D2D"), Color.parseColor("#666666"),
			Color.parseColor("#999999") };
	private static final int[] SIZES = { 16, 14, 12 };

	/** 依次为标题、正文、时间等文字设颜色与字号（为 null 的跳过） */
	public static void setColorAndSize(Context context, TextView t1, TextView t2, TextView t3, TextView t4,
			TextView t5, TextView t6, TextView t7) {
		TextView[] views = { t1, t2, t3, t4, t5, t6, t7 };
		for (int i = 0; i < views.length; i++) {
			if (views[i] == null)
				continue;
			// Only three styles exist, so positions past the third reuse the last one; t5 (index
			// 4) gets the third color and 12 sp.
			int k = Math.min(i, COLORS.length - 1);
			views[i].setTextColor(COLORS[k]);
			views[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZES[k]);
		}
	}

	/** 列表去掉分割线和点击底色；下拉刷新框保持内容位置 */
	public static void setListViewStyle(ListView listView, PtrFrameLayout refresh) {
		if (listView != null) {
			listView.setDivider(null);
			listView.setDividerHeight(0);
			// A transparent selector removes the pressed highlight.
			listView.setSelector(android.R.color.transparent);
			listView.setVerticalScrollBarEnabled(false);
		}
		if (refresh != null) {
			// The content moves with the header instead of staying pinned, and the header stays
			// visible while a refresh runs.
			refresh.setPinContent(false);
			refresh.setKeepHeaderWhenRefresh(true);
		}
	}
}
