/*
 * Holds one popup menu entry's title; the constructor does not keep the context.
 */
package tool.titlepopupwindow;

import android.content.Context;

/**
 * 弹出菜单的一项
 */
public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title) {
		this.mTitle = title;
	}
}
