/*
 * Column editor fragment. reBackThis lists the guide columns from "baseConfig" in a grid and
 * stores back marker 2. The finish button collects the chosen ids from Favorite_Gridview_Adapter
 * and stores its my_lanmu under "baseConfig2". It uploads the ids only when an openId is stored,
 * asks the MainBarDown held by Read_Main to rebuild from "baseConfig2", and then goes back.
 */
package activity_reading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listviewadapter.Favorite_Gridview_Adapter;
import tool.MyLog;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.systembaseinfoapi.Guide_columns;
import tool.http_use.gsonclass.systembaseinfoapi.RootBase;

/**
 * 栏目编辑：从系统栏目里点选喜欢的栏目，完成后存到服务器（已登录）和偏好 "baseConfig2"，再按它重建阅读页的栏目
 */
public class BarDown_Button_Click2 extends Fragment {
	private GridView gridView;
	private Favorite_Gridview_Adapter adapter;
	/**
	 * The server reply is only logged, so a failed upload still leaves the local "baseConfig2" in
	 * place.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MyLog.L("UserColumnsModifyAPI==" + msg.obj);
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bardown_button_click_item, container, false);
		gridView = (GridView) v.findViewById(R.id.bardown_gridview);
		v.findViewById(R.id.bardown_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		// Runs after gridView is assigned, so the new adapter is attached at once.
		reBackThis();
		return v;
	}

	/** 每次打开编辑页都按系统栏目重新列出（"网协"、"推荐"总在，不列） */
	public void reBackThis() {
		ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT, 2);
		List<Map<String, Object>> list = new ArrayList<>();
		try {
			RootBase root = JsonParser.SystemBaseInfoAPI(ShardPreferencesTool.getshare(getActivity(), "baseConfig", ""));
			for (Guide_columns c : root.guide_columns) {
				if ("107".equals(c.id) || "2".equals(c.id))
					continue;
				Map<String, Object> map = new java.util.HashMap<>();
				map.put("id", c.id);
				map.put("title", c.title);
				map.put("parent_id", c.parent_id);
				list.add(map);
			}
		} catch (Exception e) {
		}
		adapter = new Favorite_Gridview_Adapter(getActivity(), list);
		// If reBackThis runs before onCreateView has set gridView, the adapter is built but not
		// attached.
		if (gridView != null)
			gridView.setAdapter(adapter);
	}

	private void save() {
		// The ids are what goes to the server. my_lanmu, read after addILike, is what is kept
		// locally.
		String ids = adapter.addILike();
		ShardPreferencesTool.saveshare(getActivity(), "baseConfig2", adapter.my_lanmu);
		String openId = ShardPreferencesTool.getshare(getActivity(), "openId", "");
		// With no openId stored (not logged in), the change stays local only.
		if (openId.length() > 0)
			MyHttp.UserColumnsModifyAPI(handler, 0, ids, openId);
		MainBarDown bar = (MainBarDown) Read_Main.getFragment_MainBarDown();
		// The fragment is null until Read_Main has created one. In that case only the stored
		// preference changes.
		if (bar != null)
			bar.reback(null, null, "baseConfig2");
		// 回到栏目页：返回标识 2 由 Main_InterFace 处理
		getActivity().onBackPressed();
	}
}
