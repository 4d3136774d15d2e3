/*
 * Social tab container fragment. Once its activity exists, it uses AddFrament.switchContent to
 * show the shared Social_Text instance in social_main_text under the tag "Social_Text".
 */
package activity_social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

import tool.AddFrament;

/**
 * 社交页：标题栏 social_bar，内容区 social_main_text 先放 Social_Text（可换成 YueQuan）
 */
public class Social_Main extends Fragment {
	/**
	 * Static and created lazily, so every Social_Main and every caller of getFragment_Social_Text
	 * share one Social_Text even when this fragment is recreated.
	 */
	private static Fragment fragment_Social_Text;

	public static Fragment getFragment_Social_Text() {
		if (fragment_Social_Text == null) {
			fragment_Social_Text = new Social_Text();
		}
		return fragment_Social_Text;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.social_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new AddFrament().switchContent(getActivity(), R.id.social_main_text, getFragment_Social_Text(), "Social_Text");
	}
}
