/*
 * A vertical LinearLayout that builds every row at once from a LinearLayoutBaseAdapter, with no
 * view recycling, so it can sit inside a ScrollView.
 */
package fenlafen.linear_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可放进 ScrollView 的竖直列表：setAdapter 时按适配器逐行加入子 View
 */
public class MyLinearLayoutForListView extends LinearLayout {

	public MyLinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		// Old rows are removed first, so calling setAdapter again replaces the list instead of
		// appending to it.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView is called once per row, in order; the adapter must not be null.
			addView(adapter.getView(i));
		}
	}
}
