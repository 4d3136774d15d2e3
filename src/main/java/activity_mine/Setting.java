/*
 * Settings fragment that clears Fresco's image caches and shows the build's version name. While it
 * is started it hides the host's bottom bar (down_fram), removes the content area's bottom padding
 * and stores marker 42 under MyString.BACKFRAGMENT. Destroying its view shows the bar again and
 * restores the padding from the bar's height.
 */
package activity_mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.syraren.tennis.BuildConfig;
import com.syraren.tennis.R;

import tool.MyString;
import tool.ShardPreferencesTool;

/**
 * 设置：清除图片缓存、显示当前版本
 */
public class Setting extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_setting_item, container, false);
		MyMineBarChange.setBar(getActivity(), View.VISIBLE, "设置", View.GONE);
		((TextView) v.findViewById(R.id.setting_version_value)).setText(BuildConfig.VERSION_NAME);
		v.findViewById(R.id.setting_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The image pipeline's clearCaches empties both its memory and disk caches.
				Fresco.getImagePipeline().clearCaches();
				Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT).show();
			}
		});
		return v;
	}

	@Override
	public void onStart() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
		ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT, 42);
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		// The height is read right after the bar is made visible, before the next layout pass, so
		// the padding uses the height from the bar's last layout.
		int hight = getActivity().findViewById(R.id.down_fram).getHeight();
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, hight);
		super.onDestroyView();
	}
}
