/*
 * Inflates the main layout and puts the text fragment into R.id.mine_main_text through
 * AddFrament.ShowFramentAll under the tag "Mine_Main_Text".
 */
package activity_mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

import tool.AddFrament;

public class Mine_Main extends Fragment {
	public static Fragment fragment_Mine_Main_Text;
	AddFrament fragmentAdder =new AddFrament();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.mine_main_item, container, false);
		init();

		return v;

	}

	private void init() {

		
		addMain();
	}

	/**
	 * Returns the static field when it is set, otherwise a new Mine_Main_Text; this method does
	 * not store the new instance in the field.
	 */
	public static Fragment getFragment_Mine_Main_Text()
	{
		return fragment_Mine_Main_Text==null?
				new Mine_Main_Text():fragment_Mine_Main_Text;
	}

	private void addMain() {
		fragmentAdder.ShowFramentAll(getActivity(), R.id.mine_main_text,
				getFragment_Mine_Main_Text(),
				"Mine_Main_Text");
	}

}
