/*
 * Helpers for swapping fragments in a container and for driving the bottom tab bar. ShowFrament
 * and ShowFramentAll replace the container's contents. Both switchContent forms hide what is
 * showing and then call show, which shows to if it is already added or adds it with the tag, and
 * then commits. Every commit uses commitAllowingStateLoss, so a call made after the activity saved
 * its state does not throw, but the change can be lost on restore. checkButton keeps the radio
 * group and the background colour in step with the chosen tab.
 */
package tool;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syraren.tennis.R;

/**
 * 在容器里放入、替换、切换 Fragment；底部栏选中状态
 */
public class AddFrament {
	/** checkButton 的序号：0 阅读，1 服务，2 商城，3 我的 */
	private static final int[] TAB_BUTTONS = { R.id.main_down_read, R.id.main_down_shop, R.id.main_down_social,
			R.id.main_down_mine };

	/** 用 fragment 替换容器里的内容 */
	public void ShowFrament(FragmentActivity activity, int box, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().replace(box, fragment).commitAllowingStateLoss();
	}

	/** 同 ShowFrament，带标签（之后可用 findFragmentByTag 找到） */
	public void ShowFramentAll(FragmentActivity activity, int box, Fragment fragment, String tag) {
		activity.getSupportFragmentManager().beginTransaction().replace(box, fragment, tag)
				.commitAllowingStateLoss();
	}

	/** 隐藏容器里正显示的 fragment，显示（或第一次加入）to */
	public void switchContent(FragmentActivity activity, int box, Fragment to, String tag) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// getId() is the container id for a fragment added to one, so only visible fragments in
		// box other than to are hidden, leaving at most to showing.
		if (fm.getFragments() != null)
			for (Fragment f : fm.getFragments())
				if (f != null && f != to && f.isAdded() && f.getId() == box && !f.isHidden())
					ft.hide(f);
		show(ft, box, to, tag);
	}

	/** 隐藏 from，显示（或第一次加入）to */
	public void switchContent(FragmentActivity activity, int box, Fragment from, Fragment to, String tag) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// from is hidden only if it is a different fragment that is already added; passing the
		// same fragment twice just shows it.
		if (from != null && from != to && from.isAdded())
			ft.hide(from);
		show(ft, box, to, tag);
	}

	private void show(FragmentTransaction ft, int box, Fragment to, String tag) {
		// A null to still commits, so any hides queued earlier take effect on their own.
		if (to != null) {
			// A hidden fragment keeps its view and state; only the first call adds it, with the
			// tag, so later lookups by that tag find it.
			if (to.isAdded())
				ft.show(to);
			else
				ft.add(box, to, tag);
		}
		ft.commitAllowingStateLoss();
	}

	/** 底部栏：选中第 tab 个按钮，背景色取偏好 "backgroundcolor" */
	public void checkButton(int tab, View bar, FragmentActivity activity, RelativeLayout background) {
		// An out-of-range tab or a null bar skips the radio change, but the background below is
		// still applied; check runs only when a different button is checked.
		if (bar != null && tab >= 0 && tab < TAB_BUTTONS.length) {
			RadioGroup group = (RadioGroup) bar.findViewById(R.id.main_down_radiogroup);
			if (group != null && group.getCheckedRadioButtonId() != TAB_BUTTONS[tab])
				group.check(TAB_BUTTONS[tab]);
		}
		if (background != null && activity != null)
			background.setBackgroundColor(ShardPreferencesTool.getshare(activity, "backgroundcolor", Color.WHITE));
	}
}
