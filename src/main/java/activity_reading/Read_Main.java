/*
 * Reading container fragment. Once the activity exists, it puts a new MainBarTop and a new
 * MainBarDown into its two slots through the activity's fragment manager. It keeps the MainBarDown
 * in a static field that other screens read through getFragment_MainBarDown.
 */
package activity_reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

/**
 * 阅读页：上面标题栏 MainBarTop，下面栏目和新闻 MainBarDown（放在 reading_bar_down，标签 "MainBarDown"）
 */
public class Read_Main extends Fragment {
	/**
	 * Static, so it outlives this fragment and points to the most recently created MainBarDown. It
	 * is null until onActivityCreated first runs.
	 */
	private static Fragment mainBarDown;

	public static Fragment getFragment_MainBarDown() {
		return mainBarDown;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.read_main_item, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 加在界面的 FragmentManager 里：返回键和栏目编辑按标签找 MainBarDown
		mainBarDown = new MainBarDown();
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state. If the state is later restored, this transaction may be missing from it.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.reading_bar_top, new MainBarTop(), "MainBarTop")
				.replace(R.id.reading_bar_down, mainBarDown, "MainBarDown").commitAllowingStateLoss();
	}
}
