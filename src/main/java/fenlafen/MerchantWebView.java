/*
 * A WebView measured to its full content height, so the enclosing ScrollView does all the
 * scrolling.
 */
package fenlafen;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在 ScrollView 里的 WebView：按内容全高显示，自身不滚动
 */
public class MerchantWebView extends WebView {

	public MerchantWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height lets the view take all the height its content asks for; the shift
		// keeps it inside the MeasureSpec size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
