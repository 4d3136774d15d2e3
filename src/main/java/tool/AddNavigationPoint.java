/*
 * Builds a row of indicator dots in a LinearLayout and hands them to the caller, who switches
 * their backgrounds using check() and uncheck(). The constructor only stores its inputs.
 * addNavigationPoint creates num new ImageViews, replacing both the group's children and the
 * stored array, and gives the first dot the checked resource.
 */
package tool;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 启动页下方的小圆点：第一个为选中
 */
public class AddNavigationPoint {
	private final LinearLayout group;
	private final Activity activity;
	private final int num;
	/**
	 * addNavigationPoint assigns a new array, so the dots are read through imageViews(i), not
	 * through the array given to the constructor.
	 */
	private ImageView[] imageViews;
	private final int checkRes;
	private final int uncheckRes;
	private final int size;

	public AddNavigationPoint(LinearLayout group, Activity activity, int num, ImageView[] imageViews, int checkRes,
			int uncheckRes, int size) {
		this.group = group;
		this.activity = activity;
		this.num = num;
		this.imageViews = imageViews;
		this.checkRes = checkRes;
		this.uncheckRes = uncheckRes;
		this.size = size;
	}

	public void addNavigationPoint() {
		imageViews = new ImageView[num];
		group.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half a dot's size on each side; e.g. size 10 gives 10 by 10 px dots with 5 px on
			// each side, so adjacent dots sit 10 px apart.
			lp.setMargins(size / 2, 0, size / 2, 0);
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(i == 0 ? checkRes : uncheckRes);
			imageViews[i] = iv;
			group.addView(iv);
		}
	}

	public int getImageViewslength() {
		// Before addNavigationPoint this is the length of the array passed in, or 0 if that was
		// null.
		return imageViews == null ? 0 : imageViews.length;
	}

	public ImageView imageViews(int i) {
		return imageViews[i];
	}

	public int check() {
		return checkRes;
	}

	public int uncheck() {
		return uncheckRes;
	}
}
