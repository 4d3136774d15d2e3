/*
 * Renders the reading screen's top bar, where three TextViews show glyphs from the yanweiapp.ttf
 * asset font. Tapping the right one starts Main_Center_Click with the app link and title as
 * extras. Tapping the search one opens a web view on HttpFile.head followed by
 * HttpFile.wenzhangshoushuo.
 */
package activity_reading;

import activity_main.Main_Center_Click;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syraren.tennis.R;

import httpurl.HttpFile;

import tool.AddNewWebView;
import tool.MyString;
import tool.ShardPreferencesTool;

public class MainBarTop extends Fragment {
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 7) {
			}
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mainbartop_item, container, false);
		TextView share = ((TextView) v.findViewById(R.id.mainbartopimageright));
		TextView left = ((TextView) v.findViewById(R.id.mainbartopimageleft));
		TextView search = ((TextView) v
				.findViewById(R.id.mainbartopimagesearch));

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"yanweiapp.ttf");
		share.setTypeface(font);
		search.setTypeface(font);
		left.setTypeface(font);
		left.setText("\ue62c");
		share.setText("\ue60f");
		search.setText("\ue60e");

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent share = new Intent(getActivity(),
						Main_Center_Click.class);
				Bundle bun = new Bundle();
				// Main_Center_Click receives the page address, the title, an empty image URL and
				// an empty article id in this bundle.
				bun.putString("outurl", MyString.APP);
				bun.putString("title", "言味APP");
				bun.putString("imageurl", "");
				bun.putString("articid", "");
				share.putExtras(bun);
				ShardPreferencesTool.saveshare(getActivity(), "callback", "");
				getActivity().startActivity(share);

			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap opens a new web view through AddNewWebView; only the address is passed.
				AddNewWebView.NewWebView(getActivity(), HttpFile.head
						+ HttpFile.wenzhangshoushuo);

			}
		});

		return v;
	}

}
