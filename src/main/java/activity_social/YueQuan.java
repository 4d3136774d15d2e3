/*
 * Fragment that only inflates the yuequan layout and has no state or behaviour of its own.
 */
package activity_social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.R;

/**
 * 约圈（推荐好友）页面
 */
public class YueQuan extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yuequan, container, false);
	}
}
