/*
 * Lists the items in AppWord.foot_list in a ListView, with the activity's bottom frame and shop
 * bar hidden. onCreateView hides both, saves the BACKFRAGMENT code and builds the list with its
 * adapter over foot_date. onStart, which runs after onCreateView, refills foot_date and refreshes
 * the adapter, so the list reflects foot_list each time the fragment starts. The back row shows
 * the shop bar again and then triggers the activity's back press.
 */
package activity_shopping;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listviewadapter.Shop_ListViewAdapter;

import tool.MyString;
import tool.ShardPreferencesTool;
import tool.StyleSetting;

// 我的足迹
public class MyFoot extends Fragment{
	/**
	 * Static cache read by getFragment_Shop_Main_Text; nothing in this class assigns it.
	 */
	private static Fragment fragment_Shop_Main_Text;
	TextView back;
	FrameLayout bar;
	/**
	 * Refilled in place rather than replaced, so the adapter built over it keeps the same list.
	 */
	List<Map<String, Object>> foot_date = new ArrayList<>();
	Shop_ListViewAdapter adapter1;
	public ListView listView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
		View v = inflater.inflate(R.layout.shop_foot_item, container, false);
		bar=(FrameLayout) getActivity().findViewById(R.id.shop_bar);
		bar.setVisibility(View.GONE);
		// Records this screen's code in BACKFRAGMENT.
		ShardPreferencesTool.saveshare(getActivity(),
				MyString.BACKFRAGMENT, 32);
		findView(v);
		inIt();
		return v;
	}

	/** findviewbyid */
	private void findView(View v) {
		listView = (ListView) v.findViewById(R.id.foot_list);
		// Applies the project's list styling; null is passed as the second argument.
		StyleSetting.setListViewStyle(listView, null);
		back = (TextView) v.findViewById(R.id.shop_foot_back);
		RelativeLayout foot_back_rl = (RelativeLayout) v
				.findViewById(R.id.shop_foot_back_rl);
		// The label draws from the yanweiapp.ttf asset font, and the private-use code point set
		// next takes its glyph from that font.
		back.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"yanweiapp.ttf"));
		back.setText("\ue618");
		foot_back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop bar was hidden in onCreateView, so it is shown again before leaving.
				bar.setVisibility(View.VISIBLE);
				getActivity().onBackPressed();
			}
		});
	}

	@Override
	public void onStart() {
		addDate();
		// inIt has already set adapter1 in onCreateView, which runs first, so this normally takes
		// the notify branch.
		if (adapter1 == null) {
			adapter1 = new Shop_ListViewAdapter(foot_date, getActivity());
		} else {
			adapter1.notifyDataSetChanged();
		}

		super.onStart();
	}
	

	/**初始化*/
	private void inIt(){
		adapter1 = new Shop_ListViewAdapter(foot_date, getActivity());
		listView.setAdapter(adapter1);
	}
	

	/** 添加数据 */
	private void addDate() {
		// Cleared first so that the list matches foot_list exactly and repeated starts do not
		// duplicate entries; an empty foot_list gives an empty list.
		foot_date.clear();
		foot_date.addAll(AppWord.foot_list);		
	}
	


	/**
	 * 返回商品主页碎片
	 */
	private Fragment getFragment_Shop_Main_Text() {
		// Returns the cached fragment, or a fresh Shop_Main_Text that is not stored back into the
		// field.
		return fragment_Shop_Main_Text == null ? new Shop_Main_Text()
				: fragment_Shop_Main_Text;
	}

}
