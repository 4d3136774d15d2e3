/*
 * A ScrollView that lets a touch drag pull the content up to 120 pixels past either end.
 */
package fenlafen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可拉伸的 ScrollView：滚到顶部或底部后还能多拉出一段距离
 */
public class StretchScrollView extends ScrollView {

	private static final int MAX_STRETCH = 120;

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Over-scroll is turned on for any content size, so the stretch also works when the
		// content fits.
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only touch drags get the extra vertical room; flings and programmatic scrolls pass 0 and
		// stop at the edge.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, isTouchEvent ? MAX_STRETCH : 0, isTouchEvent);
	}
}
