/*
 * Builds a comma-separated id list from the guide columns kept as JSON under the "baseConfig"
 * preference, and supplies a fixed default order string for the main columns.
 */
package activity_login;

import android.content.Context;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.gsonclass.systembaseinfoapi.Guide_columns;
import tool.http_use.gsonclass.systembaseinfoapi.RootBase;

/**
 * 引导页的栏目设置
 */
public class SetTool {
	/** 默认主栏目排序：网协第一、推荐第二 */
	private static final String LANMU = "107,2";

	/** 系统配置（baseConfig）里引导栏目的id，逗号分隔；没有配置时为空 */
	public static String getId(Context context) {
		StringBuilder ids = new StringBuilder();
		// Any failure while parsing or walking the config is swallowed, such as an empty
		// preference or a missing guide_columns list. The caller then gets whatever ids were
		// appended before the failure, possibly "".
		try {
			RootBase root = JsonParser.SystemBaseInfoAPI(ShardPreferencesTool.getshare(context, "baseConfig", ""));
			for (Guide_columns c : root.guide_columns) {
				// A comma goes only between ids, so columns with ids 5 and 9 give "5,9".
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(c.id);
			}
		} catch (Exception e) {
		}
		return ids.toString();
	}

	public static String getLanmu() {
		return LANMU;
	}
}
