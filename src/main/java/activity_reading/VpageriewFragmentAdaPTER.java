/*
 * Pager adapter over a fixed list of fragments with a parallel list of title maps. Page i shows
 * fragments.get(i), and its title is the "title" entry of titles.get(i).
 */
package activity_reading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 栏目新闻页的适配器：每个栏目一页（栏目重建时换新的适配器和新的页）
 */
public class VpageriewFragmentAdaPTER extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private List<Map<String, Object>> titles;

	public VpageriewFragmentAdaPTER(FragmentManager fm, List<Fragment> fragments, List<Map<String, Object>> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must be at least as long as fragments, and each map needs a non-null "title", or
		// this call throws.
		return titles.get(position).get("title").toString();
	}
}
