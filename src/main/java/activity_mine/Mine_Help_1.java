/*
 * Shows a help screen whose three child fragments sit in a ViewPager under three tappable tab
 * labels. onCreateView builds the pager and posts a delayed task that sizes the indicator from the
 * first tab's width, and onPageScrolled then shifts the tab bar's left padding so the indicator
 * follows the swipe. onStart hides the host's bottom frame and onDestroyView restores it, while
 * isHandlerGo stops the delayed task from touching a view that has already been destroyed.
 */
package activity_mine;

import activity_main.Main_InterFace;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syraren.tennis.R;

import java.util.ArrayList;

import tool.MyString;
import tool.ShardPreferencesTool;

/**
 * Help screen with three swipeable pages. The indicator under the tabs moves by changing the left
 * padding of tabBar rather than by moving indicatorView itself.
 */
public class Mine_Help_1 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private View indicatorView;
	private LinearLayout tabBar;
	int screenWidth;
	int indicatorWidth;
	private TextView tabView1 ;
	private TextView tabView2 ;
	private TextView tabView3;
	ViewPager viewPager = null;
	public String TAG = "tag";
	ArrayList<Fragment> viewContainter = new ArrayList<Fragment>();
	ArrayList<String> titleContainer = new ArrayList<String>();
	private int zilan = Color.parseColor("#02aa42");
	private int shenGray = Color.parseColor("#2d2d2d");
	int tabPadding = 0;
	boolean isHandlerGo = true;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set on every view creation because onDestroyView clears it; the delayed sizing task
		// below only runs while it is true.
		isHandlerGo = true;
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The cast throws if the host activity does not implement Main_InterFace, and the
		// exception is swallowed so the screen still builds.
		try {
			((Main_InterFace)getActivity()).yingCangDiBu();
		}catch (Exception e){

		}
		// Extra width added on each side of the first tab's width when sizing the indicator.
		tabPadding = dip2px(getActivity(), 24);
		screenWidth = getScreenWidth();
		View v = inflater.inflate(R.layout.mine_help_1, container, false);

		MyMineBarChange.setBar(getActivity(), View.VISIBLE, "悦球帮助", View.GONE);
		viewPager = (ViewPager) v.findViewById(R.id.help_viewpager);
		
		 tabView1 = (TextView) v.findViewById(R.id.help_ti1);
		 tabView2 = (TextView) v.findViewById(R.id.help_ti2);
		 tabView3 = (TextView) v.findViewById(R.id.help_ti3);
		 tabBar = (LinearLayout) v.findViewById(R.id.help_ll);
		tabView1.setOnClickListener(this);
		tabView2.setOnClickListener(this);
		tabView3.setOnClickListener(this);
		indicatorView = v.findViewById(R.id.help_ditiao);


		viewContainter.add(new Main_Text_Legend());
		viewContainter.add(new Mine_Setting_Feedback());
		viewContainter.add(new OnlineConsultation());

		titleContainer.add("关于悦球");
		titleContainer.add("意见反馈");
		titleContainer.add("在线咨询");

		// The adapter hands back the fragments built above, and getCount's fixed 3 matches the
		// three entries added to viewContainter.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()){
			@Override
			public Fragment getItem(int position) {
				return viewContainter.get(position);
			}

			@Override
			public int getCount() {
				return 3;
			}

		});

		// With three pages, a limit of 3 keeps every page attached, so none is destroyed while
		// swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

		// size the indicator under the tabs once the first tab has been laid out
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Guards against the task firing after onDestroyView. Example: a 100 px first tab
				// at density 2 gives tabPadding 48, so the indicator becomes 100 + 48 + 48 = 196
				// px wide.
				if(isHandlerGo) {
					indicatorWidth = tabView1.getWidth() + tabPadding + tabPadding;
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
					linearParams.width = indicatorWidth;
					indicatorView.setLayoutParams(linearParams);
				}
			}
		}, 200);

		return v;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Converts dp to pixels, rounding by adding 0.5 before truncating: 24 dp at density 1.5 gives
	 * 36 + 0.5 = 36.5, which becomes 36.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Hides the host's bottom frame and drops the bottom padding of the content area while this
	 * screen is shown, and saves 42 under the BACKFRAGMENT key.
	 */
	@Override
	public void onStart() {
		getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0, 0);
		ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,
				42);
		super.onStart();
	}

	

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Lets any pending sizing task exit, then shows the bottom frame again and pads the
		// content area by the frame's height.
		isHandlerGo = false;
		getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
		int hight = getActivity().findViewById(R.id.down_fram).getHeight();

		getActivity().findViewById(R.id.mine_main_text).setPadding(0, 0, 0,
				hight);
		super.onDestroyView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		// Alpha follows 1 - offset only while it stays above 0.4; past an offset of 0.6 it keeps
		// its last value until a settled page (offset 0) sets it back to 1.
		if(1 - positionOffset > 0.4){
			indicatorView.setAlpha(1 - positionOffset);
		}
			// Padding is half the free width times (position + offset). Example: screen 1080 and
			// indicator 196 leave 884, half is 442, so page 0 at offset 0.5 gives 221, page 1
			// gives 442 and page 2 gives 884, flush right.
			int barPadding = (int)((screenWidth - indicatorWidth)/2 * positionOffset + (screenWidth - indicatorWidth) * position/2);
			tabBar.setPadding(barPadding,0,0,0);

		// Tab colors change only once the pager has settled on a page, with zilan for the current
		// tab and shenGray for the others.
		if(positionOffset == 0f){
			switch (position){
				case 0:
					tabView1.setTextColor(zilan);
					tabView2.setTextColor(shenGray);
					tabView3.setTextColor(shenGray);
					break;
				case 1:
					tabView1.setTextColor(shenGray);
					tabView2.setTextColor(zilan);
					tabView3.setTextColor(shenGray);
					break;
				case 2:
					tabView1.setTextColor(shenGray);
					tabView2.setTextColor(shenGray);
					tabView3.setTextColor(zilan);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// A tap only changes the page; the pager's scroll callbacks then move the indicator and
		// recolor the tabs.
		switch (v.getId()){
			case R.id.help_ti1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.help_ti2:
				viewPager.setCurrentItem(1);
				break;
			case R.id.help_ti3:
				viewPager.setCurrentItem(2);
				break;
			default:
				break;

		}
	}
}
