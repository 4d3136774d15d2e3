/*
 * Builds the news column strip and its swipeable pages. Column definitions arrive as a JSON
 * string, either from shared preferences when no openId is stored or from MyHttp.UserColumnsAPI,
 * with a 3-second fallback to the saved baseConfig. addDatebySstrng normalises them into
 * data_title. The Handler sequences the work: message 0 parses a reply, message 1 closes the
 * loading dialog and builds tabs and pager, and message 2 rebuilds everything from a new config
 * string. Tabs are measured as they are added so that myWith and myrlWith can drive the underline,
 * which the ViewPager callbacks move with instant translate animations. On creation it also opens
 * a web view for a goods or shop code found on the clipboard.
 */
package activity_reading;

import activity_main.Main_InterFace;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvonor.Logl;

import tool.AddFrament;
import tool.AddNewWebView;
import tool.CopeAndPaste;
import tool.MemoryDemo;
import tool.MyDialogStyle;
import tool.MyLog;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.advertisebannercolumnlistapi.RootAdvertiseBannerColumnListAPI;
import tool.http_use.gsonclass.systembaseinfoapi.Guide_columns;
import tool.http_use.gsonclass.systembaseinfoapi.RootBase;
import tool.titlepopupwindow.Util;

public class MainBarDown extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private FrameLayout read_fram;
	private HorizontalScrollView mHorizontalScrollView;// 上面的选项栏
	private LinearLayout mLinearLayout;// 上面的选项栏

	private TextView mImageView;// 底线
	private RelativeLayout relativeLayout; // 底行线的父控件
	private int currentFragmentIndex; // 现在选中的是哪一个标签
	private int item_width;
	private int beginPosition; // 底线移动开始的位置
	private int endPosition; // 底线移动结束的位置
	private boolean isEnd;
	private RelativeLayout button; // 底部栏目切换栏目中的+的切换按钮
	private TextView button_tv;
	private ViewPager pager;
	private List<View> data;
	private List<View> data2;
	/**
	 * Static, so it is shared by all instances of this fragment; addAdapterForViewPager replaces
	 * it with a new list on each build, and RebackInIt detaches and clears the old one first.
	 */
	public static List<Fragment> fragments = null;
	VpageriewFragmentAdaPTER adpater;
	View v;
	private int mScreenWidth;
	private int title_id;
	int buttonPoint = 0;
	/**
	 * Published as AppWord.hander in onCreateView. Case 0 parses and then posts 1, so each reply
	 * or fallback ends with the dialog closed and the tabs and pager built.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Logl.e("TAG", "handler中的msg.obj::" + msg.obj.toString());
				addLanMu((String) msg.obj);
				hander.sendEmptyMessage(1);
				break;
			case 1:
				MyDialogStyle.closeDialog();
				inIt(v);
				break;
			case 2:
				RebackInIt((String) msg.obj);
				break;

			}
		}

	};

	/**
	 * hader返回处理
	 * 
	 * @param obj
	 */
	private void addLanMu(String obj) {
		// A null string, or one rejected by JsonParser.CheckCode, falls back to the baseConfig
		// string in shared preferences, so data_title is rebuilt either way.
		if (obj != null && JsonParser.CheckCode(obj)) {
			addDatebySstrng(obj);
		} else {
			Toast.makeText(getActivity(), "服务器连接异常，个人栏目获取失败！", Toast.LENGTH_SHORT).show();
			addDatebySstrng(ShardPreferencesTool
					.getshare(getActivity(), "baseConfig", "").toString());
		}
	}

	/**
	 * Horizontal padding in pixels for each tab and its text, computed in onCreateView from
	 * TV_PADIGN dp.
	 */
	private int tv_xxp = 0;
	private static int TV_PADIGN = 6;
	/**
	 * Index of the selected page; initNav reads it to size the underline, so it must stay within
	 * the bounds of data_title.
	 */
	private int current_position = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tv_xxp = Util.dip2px(getActivity(), TV_PADIGN);
		// v is stored before any message can reach the handler, because case 1 builds the pager
		// from it.
		v = inflater.inflate(R.layout.mainbardown_item, container, false);
		MyDialogStyle.openDialog(0, getActivity());
		AppWord.hander = hander;
		findView(v); // 各个控件的初始化
		// Either parses local config and posts 1 at once, or starts the network request; in both
		// cases the views are built later on the handler, not inside this call.
		addDate(); // 加载栏目数据
		settingOnClick();// 为栏目编辑按钮添加点击事件
		AppWord.news_readIds = AppWord.LoadFileData2("news_readIds"
				+ AppWord.myopenid, -11);
		AppWord.news_other_readIds = AppWord.LoadFileData2(
				"news_other_readIds" + AppWord.myopenid, -11);
		openWebByCope();
		return v;
	}

	private void openWebByCope() {
		try {
			CopeAndPaste copeAndPaste = new CopeAndPaste(getActivity());
			String s = copeAndPaste.paste();
			// The text is expected as a marker and an id separated by '-': 'ywgoods-123' gives
			// tar[1] = '123', which is appended to the goods detail path. Text without a '-'
			// throws on tar[1], and the empty catch ignores it.
			if (s != null && s.length() > 0) {// 如果有内容的话，那么就进行判断添加
				String url = null;
				String[] tar;
				if (s.contains("ywgoods")) {
					tar = s.split("-");
					url = HttpFile.head + HttpFile.shangpingxiangxi + tar[1];
					addWeb(url);
					// Clearing the clipboard keeps the same code from opening the page again the
					// next time the view is created.
					copeAndPaste.copy("");
				} else if (s.contains("ywshop")) {
					tar = s.split("-");
					url = HttpFile.head + HttpFile.business + tar[1];
					addWeb(url);
					copeAndPaste.copy("");
				}
			}
		} catch (Exception e) {
		}

	}

	/***
	 * 弹出webview
	 * 
	 * @param url
	 */
	private void addWeb(String url) {
		AddNewWebView.NewWebView(getActivity(), url);
	}

	/**
	 * 此方法不是用于Fragment的初始化，而是从栏目排序界面返回后在此处按保存的栏目数据刷新界面
	 * 
	 */
	public void reback(List<Integer> removeposition, List<Integer> addposition,
			String date) {

		// date names the shared-preferences entry that holds the saved column JSON.
		String lanmu = ShardPreferencesTool.getshare(getActivity(), date, "");
		RebackInIt(lanmu);
	}

	public void RebackInIt(String lanmu) {
		clear();// 解决不能移除，按键无细线问题；
		// Rebuilds data_title from lanmu before initNav and the new adapter read it.
		addLanMu(lanmu);
		initNav();
		// Dropping the fill-after translation returns the underline to its untranslated position,
		// which is the first tab's offset.
		relativeLayout.clearAnimation();
		pager.removeAllViews();
		// Old pages are detached in one transaction; commitAllowingStateLoss lets this run even
		// after the activity has saved its state, where commit would throw.
		FragmentTransaction Ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		int num = fragments.size();
		for (int i = 0; i < num; i++) {
			Ft.detach(fragments.get(i));
		}
		Ft.commitAllowingStateLoss();
		MemoryDemo.kill(AppWord.MainActivity);
		System.gc();
		fragments.clear();
		addAdapterForViewPager();

	}

	/**
	 * 登录后更新栏目
	 */
	public void loginReback() {
		// Requests the columns of the openId now stored, giving MyHttp this fragment's handler.
		MyHttp.UserColumnsAPI(hander, 2,
				ShardPreferencesTool.getshare(getActivity(), "openId", ""));
	}

	/**
	 * 登出后更新栏目
	 */
	public void outLoginReback() {

		// The rebuild runs on the handler from the logged-out baseConfig string.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = ShardPreferencesTool.getshare(getActivity(), "baseConfig", "")
				.toString();
		hander.sendMessage(msg);
	}

	private void inIt(View v) {
		findViewAndInIt(v);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void addAnimation() {

	}

	@Override
	public void onClick(View v) {
		// Each tab's tag holds its index, set in addViewFormLinearLayout, so a tap selects the
		// matching page and the page listener then moves the underline.
		pager.setCurrentItem((Integer) v.getTag());
	}

	/***********************************************************************
	 * 解析栏目广告数据
	 * 
	 * @param obj
	 ***********************************************************************/
	public void addlanmugg(String obj) {
		RootAdvertiseBannerColumnListAPI columns = JsonParser
				.AdvertiseBannerColumnListAPI(obj);
		List<Map<String, Object>> lanmuGG_date = new ArrayList<Map<String, Object>>();
		int num = columns.columns.size();
		for (int i = 0; i < num; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ad_id", columns.columns.get(i).ad_id);
			map.put("title", columns.columns.get(i).title);
			map.put("pic", columns.columns.get(i).pic);
			map.put("type", columns.columns.get(i).type);
			map.put("business_id", columns.columns.get(i).business_id);
			map.put("goods_id", columns.columns.get(i).goods_id);
			map.put("out_addr", columns.columns.get(i).out_addr);
			lanmuGG_date.add(map);
		}
	}

	private void findView(View v) {
		button_tv = (TextView) v.findViewById(R.id.mainbardownimagebutton_tv);
		button = (RelativeLayout) v.findViewById(R.id.mainbardownimagebutton);
		mHorizontalScrollView = (HorizontalScrollView) v
				.findViewById(R.id.read_hsv_view);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.read_hsv_content);
		mImageView = (TextView) (v.findViewById(R.id.read_img1));
		relativeLayout = (RelativeLayout) v.findViewById(R.id.read_img1_rl);
		mImageView.setBackgroundResource(R.drawable.radius_read_lanmu_line_item);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"yanweiapp.ttf");
		button_tv.setTypeface(font);
		button_tv.setText("\ue61b");
		// 这里最好对button进行判断处理：当有个人栏目查找的数据是便显示个人栏目编辑按键
		// 否则显示底线功能；

	}

	private void findViewAndInIt(View v) {
		try {
			// Any exception while building the tabs or pager is only logged, and the views are
			// left as they were.
			inItho(v);
		} catch (Exception e) {
			Log.e("TAG", "这里还是在报错：MainBarDown");
		}

	}

	// 获取 button_Click
	public Fragment getFragmentBarDown_Button_Click() {

		// Reuses the edit fragment already registered under the tag that settingOnClick passes to
		// switchContent, calling reBackThis on it; a new one is created only when none exists.
		BarDown_Button_Click2 editFragment = (BarDown_Button_Click2) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						"BarDown_Button_Click");
		if (editFragment == null) {
			editFragment = new BarDown_Button_Click2();
		} else {
			editFragment.reBackThis();
		}

		return editFragment;

	}

	private void settingOnClick() {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The edit screen reads the titles through AppWord.data_title, which is refilled
				// here with the same entries data_title holds at this moment.
				AppWord.data_title.clear();
				AppWord.data_title.addAll(data_title);
				new AddFrament().switchContent(getActivity(),
						R.id.reading_bar_down,
						Read_Main.getFragment_MainBarDown(),
						getFragmentBarDown_Button_Click(),
						"BarDown_Button_Click");

				((Main_InterFace) getActivity()).yingCangDiBu();// 底部隐藏；
			}
		});
	}

	private void inItho(View v) {
		relativeLayout.clearAnimation();
		mHorizontalScrollView.setOnClickListener(this);
		// The pager is looked up here. Tabs are built before the adapter so that the page
		// callbacks find myWith and myrlWith already filled.
		pager = (ViewPager) v.findViewById(R.id.mainbardown_viewpager);
		initNav();
		initViewPager();

	}

	private void clear() {
		if (data_title != null) {
			data_title.clear();
		}
		data_title = null;
		// The new pages start at the first tab, which may be all that remains.
		current_position = 0;
		mLinearLayout.removeAllViews();
	}

	private void initNav() {
		// Both width lists are cleared so their indexes line up with the tabs added below; the
		// underline then takes the text width of the tab at current_position.
		myrlWith.clear();
		myWith.clear();
		mLinearLayout.removeAllViews();
		int num = data_title.size();
		for (int i = 0; i < num; i++) {
			addViewFormLinearLayout(i);
		}
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mImageView
				.getLayoutParams();
		linearParams.width = myWith.get(current_position);
		mImageView.setLayoutParams(linearParams);
	}

	private void addViewFormLinearLayout(int i) {

		// Each tab is a RelativeLayout with the title centred in it, padded by tv_xxp on both
		// sides at both levels.
		RelativeLayout layout = new RelativeLayout(getActivity());
		final TextView view = new TextView(getActivity());
		view.setText(data_title.get(i).get("title").toString());
		view.setTextSize(15);
		view.setTextColor(Color.WHITE);
		view.setPadding(tv_xxp, 0, tv_xxp, 0);
		view.setSingleLine();// 单行显示，主要用于：截断，点，点。
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);// view居layout的中间；
		layout.addView(view, params);
		layout.setPadding(tv_xxp, 0, tv_xxp, 0);
		mLinearLayout.addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				mLinearLayout.getHeight() - 4);// 这里应该加上当前选择栏的高度-4；
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the natural size before layout. With tv_xxp = 12 and 56
		// px of text, the TextView measures 80 and the tab 104; myWith gets 80 for the underline
		// and myrlWith gets 104 for the tab offsets.
		layout.measure(w, h);// 将该view进行测量
		int width = view.getMeasuredWidth();
		myrlWith.add(layout.getMeasuredWidth());// 将整体按键的自适应长度添加在List.add内。
		myWith.add(width);// 存放textView宽度的list；
		layout.setOnClickListener(this);
		layout.setTag(i);

	}

	/**
	 * Index i holds the measured width of tab i's TextView; initNav and onPageSelected use it as
	 * the underline width.
	 */
	private List<Integer> myWith = new ArrayList<Integer>();// 存放textView宽度的list；
	/**
	 * Index i holds the full width of tab i; getWidth sums these entries to get tab offsets.
	 */
	private List<Integer> myrlWith = new ArrayList<Integer>();// 存放relativeLayout宽度的list；

	public List<Fragment> fragmentList = null;

	private void initViewPager() {
		addAdapterForViewPager();
	}

	/*********************************************************************************************
	 * 按栏目数据初始化滑动栏目页面
	 * 
	 *********************************************************************************************/
	private void addAdapterForViewPager() {

		// Each build starts a new static list, one NewFragment per data_title entry, in the same
		// order.
		fragments = null;
		fragments = new ArrayList<Fragment>();
		int num = data_title.size();
		for (int i = 0; i < num; i++) {

			// Ids are read through toString and parseInt because server-derived entries hold the
			// parsed id field, while the inserted 网协 entry holds an Integer.
			String Fid = data_title.get(i).get("id").toString();
			Fragment fragment = new NewFragment().setFragID(
					Integer.parseInt(Fid), AppWord.LoadFileData("NewsData"
							+ ShardPreferencesTool.getshare(getActivity(),
									"openId", ""), Integer.parseInt(Fid)));
			fragments.add(fragment);
		}

		// Every path through addDatebySstrng that returns leaves at least one entry, so index 0
		// exists; AppWord.title gets the first column's id.
		AppWord.title = Integer.parseInt(data_title.get(0).get("id").toString());

		adpater = null;
		adpater = new VpageriewFragmentAdaPTER(getFragmentManager(), fragments,
				data_title);// 创建填充ViewPager的页面适配器

		pager.setOnPageChangeListener(this);
		pager.setAdapter(adpater);// ViewPager增加适配器
		pager.setCurrentItem(0);// 从第一页开始
		pager.setOffscreenPageLimit(1);// 只预加载一页

	}

	private void inItTitle() {

		final String uid = ShardPreferencesTool.getshare(getActivity(),
				"openId", "");
		// With no stored openId, baseConfig2 is used when it is non-empty, otherwise baseConfig;
		// the string is parsed at once and message 1 builds the views.
		if (uid.length() == 0) { // 如果是未登录状态,那么加载系统初始化数据
			if (ShardPreferencesTool
					.getshare(getActivity(), "baseConfig2", "").toString()
					.length() != 0) {
				Logl.e("TAG", "走的1111111111111");
				addDatebySstrng(ShardPreferencesTool.getshare(getActivity(),
						"baseConfig2", "").toString());
			} else {
				Logl.e("TAG", "走的222222222222");
				addDatebySstrng(ShardPreferencesTool.getshare(getActivity(),
						"baseConfig", "").toString());
			}

			hander.sendEmptyMessage(1);
		} else { // 如果是登录状态，那么加载用户设置的栏目
			MyHttp.UserColumnsAPI(hander, 0, uid);
			// 3秒后加载框仍在显示，则改用本地保存的系统栏目
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Case 1 closes the dialog, so once the server reply has been handled this
					// check skips the fallback; otherwise message 0 parses baseConfig instead.
					if (MyDialogStyle.dialog != null
							&& MyDialogStyle.dialog.isShowing()) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = ShardPreferencesTool.getshare(getActivity(),
								"baseConfig", "");
						Logl.e("TAG", "MainBarDown:msg.obj: "
								+ msg.obj.toString());
						hander.sendMessage(msg);
					}
				}
			}, 3000);
		}

	}

	/**
	 * 解析接口返回数据，类似于解析jsonString字符串
	 * 
	 * @param obj
	 */
	public void addDatebySstrng(String obj) {

		// Replies that use a columns key are renamed to guide_columns so SystemBaseInfoAPI reads
		// both shapes; replace changes every occurrence of the text.
		if (!obj.contains("guide_columns")) {
			obj = obj.replace("columns", "guide_columns");
		}
		Logl.e("TAG", "需要替换的栏目："+obj.toString());
		MyLog.L("baseConfig=="+obj);
		RootBase colums = JsonParser.SystemBaseInfoAPI(obj);

		data_title = null;
		data_title = new ArrayList<Map<String, Object>>();
		String factor_column = "";
		try {
			Boolean flag = false;
			int num = colums.guide_columns.size();
			Logl.e("TAG", "NUM:" + num);
			Logl.e("TAG", "guide_columns:toString::"
					+ colums.guide_columns.toString());
			// 这里拿到栏目id为2的，并且将它放置到第二个位置上；
			boolean isTaiping = false;
			// 这里是标记完成后将不再执行如下语句；
			boolean isBreak = false;
			Guide_columns point = null;
			Logl.e("TAG", "colums.guide_columns.size():" + num);
			// Worked example with ids [5, 107, 2]. At i=1 the 107 is kept in point. At i=2 the 2
			// is inserted at index 1 and its old copy at index 3 is removed, giving [5, 2, 107].
			// point is removed after the loop, and because index 0 is not 107, 网协 is prepended:
			// the ids become 107, 5, 2 and factor_column is "107|5|2".
			for (int i = 0; i < num; i++) {
				// The column at i before the moves below shift the list; the 107 checks read it.
				Guide_columns column = colums.guide_columns.get(i);
				Logl.e("TAG", "栏目ID：" + colums.guide_columns.get(i).title.toString());
				// 如果服务器数据包括栏目推荐那么就将他放到第二个位置
				if (Integer.parseInt(colums.guide_columns.get(i).id.toString()) == 2) {
					Logl.e("TAG", "排序没有？");
					// Inserting and then removing at i+1 moves the element to index 1 and leaves
					// the next unvisited column at i+1, so none is skipped or revisited. For i=0
					// the two calls cancel out.
					colums.guide_columns.add(1, colums.guide_columns.get(i));
					colums.guide_columns.remove(i + 1);
					isTaiping = true;
				}
				// 如果没有栏目“推荐”，那么手动添加到第二个位置
				if (i == (num - 1)) {
					if (!isTaiping) {
						colums.guide_columns.add(1, new Guide_columns("2",
								"推荐", "1"));
					}
				}

				// 第一个位置的栏目id=107时保持原顺序；其他位置的id=107记下该栏目，之后移除
				// 这里主要是调整“网协”位置
				if (i == 0
						&& Integer
								.parseInt(column.id
										.toString()) == 107) {
					// Only a 107 at index 0 sets flag, which keeps the list as is; isBreak then
					// stops any later 107 from being recorded in point.
					if (!isBreak) {
						flag = true;
						isBreak = true;
					}
				} else {
					if (!isBreak) {
						if (i != 0
								&& Integer
										.parseInt(column.id
												.toString()) == 107) {
							point = column;
						}
					}
				}
			}

			if (point != null) {
				colums.guide_columns.remove(point);
			}
			// factor_column joins the ids with '|', with no separator after the last one.
			if (flag) {
				int size = colums.guide_columns.size();
				for (int i = 0; i < size; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", colums.guide_columns.get(i).id);
					map.put("title", colums.guide_columns.get(i).title);
					map.put("parent_id", colums.guide_columns.get(i).parent_id);
					if (i == (size - 1)) {
						factor_column = factor_column
								+ colums.guide_columns.get(i).id;
					} else {
						factor_column = factor_column
								+ colums.guide_columns.get(i).id + "|";
					}
					data_title.add(map);
				}
			} else {
				// One extra slot holds 网协 at i=0, so entry i comes from guide_columns[i-1]; with
				// an empty list only 网协 is added and factor_column is "107|".
				int limit = colums.guide_columns.size() + 1;
				for (int i = 0; i < limit; i++) {
					if (i == 0) { // 第一位不是“网协”时，手动将“网协”加到第一位置
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", 107);
						map.put("title", "网协");
						map.put("parent_id", 89);
						if (colums.guide_columns.size() == 0) {
							factor_column = factor_column + "107|";
							data_title.add(map);
						} else {
							factor_column = factor_column + "107|";
							data_title.add(map);
						}
					} else {
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("id", colums.guide_columns.get(i - 1).id);
						map2.put("title", colums.guide_columns.get(i - 1).title);
						map2.put("parent_id",
								colums.guide_columns.get(i - 1).parent_id);
						if (i == limit - 1) { // (加上网协之后，数据要-1，并且-1后要拿到数据的-1数据)
							factor_column = factor_column
									+ colums.guide_columns.get(i - 1).id;
						} else {
							factor_column = factor_column
									+ colums.guide_columns.get(i - 1).id + "|";
						}
						data_title.add(map2);
					}
				}
			}
		} catch (Exception e) { // 以防万一不加载数据后，我们只加载一个推荐
			// Parse and id conversion failures land here. 推荐 (id 2) is appended to whatever
			// entries were added before the exception, and "2" to factor_column.
			Logl.e("TAG", "异常错误信息：" + e.toString() + "e.getMessage():" + e.getMessage());
			Toast.makeText(getActivity(), "栏目加载异常！", Toast.LENGTH_SHORT).show();
			for (int i = 0; i < 1; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", 2);
				map.put("title", "推荐");
				map.put("parent_id", 1);
				factor_column = factor_column + "2";
				data_title.add(map);
			}
		}
		MyLog.L("factor_column=" + factor_column);
		// Saved under a key that includes openId, so each user keeps a separate column list;
		// AppWord.data_title is then refilled with the same entries.
		ShardPreferencesTool.saveshare(getActivity(), "factor_column"
				+ AppWord.myopenid, factor_column);
		AppWord.data_title.clear();
		AppWord.data_title.addAll(data_title);
	}

	private void addDate() {
		inItTitle();
	}

	/**
	 * Current columns, one map per tab with id, title and parent_id; the tabs, the pages and the
	 * saved factor_column all follow this order.
	 */
	public List<Map<String, Object>> data_title = null;

	/**
	 * 在滚动的过程中，一直调用这个方法
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Tracking runs only while isEnd is false, that is, between DRAGGING and SETTLING. With
		// tab widths [104, 90, 120], index 1 and offset 0.5, endPosition = 104 + 90 × 0.5 = 149;
		// when dragging back (position 0) it is 104 − 90 × 0.5 = 59.
		if (isEnd == false) {
			if (currentFragmentIndex == position) // 当前位置的FragmentIndex
				endPosition = (int) (getWidth(currentFragmentIndex).intValue() + (myrlWith
						.get(currentFragmentIndex).intValue() * positionOffset)); // 当前宽度+
																					// 移动带来的新宽度（每次会越来越大）

			if (currentFragmentIndex == position + 1)
				endPosition = (int) (getWidth(currentFragmentIndex).intValue()
						- myrlWith.get(currentFragmentIndex).intValue()
						* (1 - positionOffset));
			TranslateAnimation mAnimation = new TranslateAnimation(
					beginPosition, endPosition, 0, 0);
			// 滚动的新，旧起始位置，
			mAnimation.setFillAfter(true);
			// A zero-duration translation with fill-after moves the underline at once and keeps it
			// there; beginPosition then makes the next frame start from this point.
			mAnimation.setDuration(0);
			relativeLayout.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			beginPosition = endPosition; // 现在被选中的就变成下一个点的起始点了。

		}

	}

	// 前 position 个栏目的总宽度
	private Integer getWidth(int position) {

		// Sums myrlWith[0..position-1] to get the x offset of tab position: widths [104, 90, 120]
		// give getWidth(2) = 194. A negative position gives 0, and the empty catch keeps the
		// partial sum if position exceeds the list. The call also saves isTuijian as true for
		// position 0 and false otherwise.
		int width = 0;
		try {
			for (int i = 0; i < position; i++)
				width += myrlWith.get(i);
		} catch (Exception e) {
		}

		if (position == 0) {
			ShardPreferencesTool.saveshare(getActivity(), "isTuijian", true);
		} else {
			ShardPreferencesTool.saveshare(getActivity(), "isTuijian", false);
		}

		return width;
	}

	@Override
	public void onPageSelected(int position) {

		// Stored for initNav, so a rebuilt strip sizes the underline for this tab.
		current_position = position;

		// Jumps from the last drag point to the selected tab's offset; beginPosition and
		// currentFragmentIndex are updated so the next drag starts from this tab.
		Animation animation = new TranslateAnimation(
				endPosition, getWidth(position), 0, 0); // 每一次开始位置为上一个位置
		beginPosition = getWidth(position);// 更改每次开始的位置
		currentFragmentIndex = position;
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(0);
			relativeLayout.startAnimation(animation);// 底端线条不要动画了
			// 滚动上限宽度
			mHorizontalScrollView.smoothScrollTo(
					getWidth(currentFragmentIndex - 1), 0);
		}
		// 设置底线移动长度。
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mImageView
				.getLayoutParams(); // 取控件textView当前的布局参数
		linearParams.width = myWith.get(position);// 底线宽度设为当前栏目文字的宽度
		mImageView.setLayoutParams(linearParams);// 使设置好的布局参数应用到底线上

	}

	/***
	 * 滚动状态变化时调用，state：1（开始拖动），2（松手后滑向目标页）
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

		// DRAGGING turns drag tracking on. SETTLING turns it off and, if the pager's current item
		// is currentFragmentIndex, snaps the underline from endPosition to that tab's offset and
		// stores the offset as endPosition for the next move.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isEnd = false;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			isEnd = true;
			beginPosition = getWidth(currentFragmentIndex);
			if (pager.getCurrentItem() == currentFragmentIndex) {
				relativeLayout.clearAnimation();
				Animation animation = new TranslateAnimation(endPosition,
						getWidth(currentFragmentIndex).intValue(), 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				relativeLayout.startAnimation(animation);
				mHorizontalScrollView.invalidate();
				endPosition = getWidth(currentFragmentIndex);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// fragments is static and outlives this view, so it is emptied here along with the strip's
		// child views.
		if (fragments != null) {
			fragments.clear();
		}
		if (mHorizontalScrollView != null) {
			mHorizontalScrollView.removeAllViews();
		}

		if (mLinearLayout != null) {
			mLinearLayout.removeAllViews();
		}
		System.gc();
		super.onDestroyView();
	}

}
