package readtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity_main.Main_InterFace;

import android.widget.GridView;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.Wait;

/** C2 the column editor; logout rebuilds the tabs from the base config. */
public class ReadEditTest extends ReadBase {

	@Test
	public void columnEditorSavesTheChosenColumnsAndRebuildsTheTabs() {
		userColumns("107", "网协", "2", "推荐");
		Main_InterFace a = startRead();
		page(0); // both pages loaded before the rebuild drops them
		page(1);
		a.findViewById(R.id.mainbardownimagebutton).performClick();
		Wait.until(() -> a.findViewById(R.id.bardown_gridview) != null && a.findViewById(R.id.bardown_gridview).isShown());
		GridView grid = (GridView) a.findViewById(R.id.bardown_gridview);
		Shadows.shadowOf(grid).populateItems();
		assertEquals(3, grid.getChildCount()); // 赛事 装备 教学: 网协 and 推荐 are always there
		TextView zhuangbei = (TextView) grid.getChildAt(1).findViewById(R.id.favorite_gridview_tv);
		assertEquals("装备", zhuangbei.getText().toString());
		TextView measured = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.favorite_gridview_tv);
		assertEquals("装备", measured.getText().toString()); // a cell made while the grid holds others, as when it scrolls
		zhuangbei.performClick();
		a.findViewById(R.id.bardown_finish).performClick();
		Wait.until(() -> a.findViewById(R.id.read_hsv_content).isShown());
		assertEquals(Arrays.asList("网协", "推荐", "装备"), tabs(a));
		assertTrue(pref("baseConfig2").contains("装备"));
		Wait.until(() -> Arrays.asList("2", "9").equals(((List<?>) user.extra.get("columns")).stream() // saved on the server too
				.map(c -> ((Map<?, ?>) c).get("id")).collect(Collectors.toList())));
	}

	@Test
	public void logoutRebuildsTheTabsFromTheBaseConfig() {
		userColumns("107", "网协", "2", "推荐");
		Main_InterFace a = startRead();
		assertEquals(2, tabs(a).size());
		page(1);
		pref("openId", "");
		AppWord.MANBARDOWN = 1;
		a.findViewById(R.id.main_down_read).performClick();
		Wait.until(() -> tabs(a).size() == 5);
		assertEquals(Arrays.asList("网协", "推荐", "赛事", "装备", "教学"), tabs(a));
	}
}
