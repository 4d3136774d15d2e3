/*
 * Two lookups. One maps a city name to its code from a bundled JSON asset. The other maps a picked
 * Uri to a file path through the media data column, falling back to the Uri's own path.
 */
package tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Scanner;

/**
 * 城市编码、选中文件的路径
 */
public class MyTool {
	/** 按城市名在 assets/city.json 里找城市编码；找不到为 "" */
	public static String getCityId(Context context, String city) {
		if (city == null || city.length() == 0)
			return "";
		try {
			// The \A delimiter makes next() return the whole asset as one string.
			Scanner in = new Scanner(context.getAssets().open("city.json"), "UTF-8").useDelimiter("\\A");
			JSONArray cities = JSON.parseArray(in.next());
			in.close();
			for (int i = 0; i < cities.size(); i++) {
				JSONObject c = cities.getJSONObject(i);
				String name = c.getString("name");
				// Prefixes match either way, so "Hangzhou City" finds an entry named "Hangzhou"
				// and the reverse; the first match in file order wins.
				if (city.equals(name) || city.startsWith(name) || name.startsWith(city))
					return c.getString("id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 图库/相机给的 Uri 对应的文件路径 */
	public static String getFilePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Unlike GetPhotoPathByUrl.getPath, a failed lookup here falls back to the Uri's path
		// instead of null.
		return uri.getPath();
	}
}
