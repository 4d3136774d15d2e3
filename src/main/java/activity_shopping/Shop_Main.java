/*
 * Shop container fragment. It inflates its layout and has AddFrament place a new Shop_Main_Bar and
 * a new Shop_Main_Text into the activity's shop_bar and shop_main_text containers, under tags
 * matching their class names. New child instances are created every time onCreateView runs.
 */
package activity_shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

import tool.AddFrament;

// 商城：上面 Shop_Main_Bar（shop_bar），下面 Shop_Main_Text（shop_main_text）
public class Shop_Main extends Fragment {
	AddFrament fragmentAdder = new AddFrament();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_main_item, container, false);
		fragmentAdder.ShowFramentAll(getActivity(), R.id.shop_bar, new Shop_Main_Bar(), "Shop_Main_Bar");
		fragmentAdder.ShowFramentAll(getActivity(), R.id.shop_main_text, new Shop_Main_Text(), "Shop_Main_Text");
		return v;
	}
}
