/*
 * One carousel slide: inflates an image-and-caption layout, fills the caption from the
 * description, and hands the view and image to the base class's bindEventAndShow.
 */
package tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import tool.myslider.MyBaseSliderView;

/**
 * 轮播的一页：图片加下面一行标题
 */
public class MyTextSliderView extends MyBaseSliderView {
	public MyTextSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// The layout is inflated with a null parent, so layout params on the root of
		// read_slider_item are not applied.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.read_slider_item, null);
		SimpleDraweeView image = (SimpleDraweeView) v.findViewById(R.id.read_slider_image);
		TextView description = (TextView) v.findViewById(R.id.read_slider_description);
		description.setText(getDescription());
		bindEventAndShow(v, image);
		return v;
	}
}
