/*
 * Shop home fragment with two entries, footprints and phone-credit exchange. Each tap removes any
 * fragment already registered under the target's tag. It then uses AddFrament.switchContent to
 * move from this fragment to a new instance in shop_main_text.
 */
package activity_shopping;

import activity_mine.My_ScoreDuiHuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

import tool.AddFrament;

// 商城主页：我的足迹、话费兑换
public class Shop_Main_Text extends Fragment implements View.OnClickListener {
	AddFrament fragmentAdder = new AddFrament();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_main_text_item, container, false);
		v.findViewById(R.id.shop_text_foot).setOnClickListener(this);
		v.findViewById(R.id.shop_text_huafei).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shop_text_foot) {
			open(new MyFoot(), "MyFoot");
		} else if (v.getId() == R.id.shop_text_huafei) {
			open(new My_ScoreDuiHuan(), "MyScoreDuiHuan");
		}
	}

	/** 换上新的子页（旧的同名子页先去掉），子页在创建时设置返回标记 */
	private void open(Fragment to, String tag) {
		FragmentManager FM = getActivity().getSupportFragmentManager();
		Fragment old = FM.findFragmentByTag(tag);
		if (old != null) {
			// The removal is committed as its own transaction, queued before the switch, so an old
			// instance with the same tag does not stay alongside the new one.
			FM.beginTransaction().remove(old).commit();
		}
		fragmentAdder.switchContent(getActivity(), R.id.shop_main_text, this, to, tag);
	}
}
