/*
 * A dialog menu anchored to the bottom of the screen and built entirely in code. Callers add item
 * titles, set a listener and optional cancel text, then call showMenu. showMenu builds a vertical
 * panel of item buttons followed by a cancel button, and shows it. An item click dismisses first,
 * then reports the item's index in the order the items were added. The panel is rebuilt from the
 * current items on every showMenu.
 */
package tool.myiossheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 仿iOS底部菜单：一列选项加一个取消按钮，点选后回调选项下标
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final Context context;
	private final List<String> items = new ArrayList<String>();
	private String cancelTitle = "取消";
	private MenuItemClickListener itemClickListener;

	public ActionSheet(Context context) {
		super(context);
		this.context = context;
		// The window feature must be requested before any content is set, and showMenu sets the
		// content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		// Titles are appended, so repeated calls grow the menu and keep duplicates.
		items.addAll(Arrays.asList(titles));
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			// A final copy of i lets each listener report its own index.
			final int position = i;
			panel.addView(button(items.get(i), Color.parseColor("#1a7cf9"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			}));
		}
		TextView cancel = button(cancelTitle, Color.parseColor("#fd4a2e"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gap above cancel is in raw pixels, so its size on screen depends on density.
		lp.topMargin = 16;
		panel.addView(cancel, lp);
		setContentView(panel);
		Window window = getWindow();
		// A transparent window background shows only the white buttons, without the dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setGravity(Gravity.BOTTOM);
		// The menu spans the full width and is only as tall as its buttons, sitting at the bottom
		// because of the gravity above.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}

	private TextView button(String title, int textColor, View.OnClickListener listener) {
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextColor(textColor);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		// Padding is also raw pixels, 28 above and below each label.
		tv.setPadding(0, 28, 0, 28);
		tv.setBackgroundColor(Color.WHITE);
		tv.setOnClickListener(listener);
		return tv;
	}
}
