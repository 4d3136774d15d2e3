/*
 * A dropdown menu shown below an anchor view. Each added ActionItem becomes a centered white
 * TextView in a vertical, dark LinearLayout, in the order it was added. Tapping an entry first
 * dismisses the menu, then passes the item and its index to the listener. The popup is focusable
 * and closes on a touch outside it.
 */
package tool.titlepopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下弹出的菜单
 */
public class TitlePopup extends PopupWindow {
	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context context;
	private final LinearLayout list;
	private final List<ActionItem> items = new ArrayList<>();
	private OnItemOnClickListener listener;

	public TitlePopup(Context context, int width, int height) {
		super(width, height);
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.parseColor("#333333"));
		setContentView(list);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(ActionItem item) {
		// The index is taken before the add, so the first item is 0 and each click handler keeps
		// its own position.
		final int position = items.size();
		items.add(item);
		TextView tv = new TextView(context);
		tv.setText(item.mTitle);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(30, 20, 30, 20);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is read at click time, so one set after the items were added still
				// receives their clicks.
				if (listener != null)
					listener.onItemClick(items.get(position), position);
			}
		});
		list.addView(tv);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.listener = listener;
	}

	/** 显示在 anchor 下方 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
