/*
 * Converts between JSON text and the row lists used by list views, and picks a page of rows from
 * such a list. Each row is a map from field name to value. Parsed rows are fastjson JSONObject
 * instances, which are maps themselves, so they go into the lists unchanged.
 */
package tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表数据与 JSON 文本之间的转换
 */
public class Data {
	/** JSON 数组文本转成行列表；空文本得空列表 */
	public List<Map<String, Object>> toListMap(String json) {
		List<Map<String, Object>> list = new ArrayList<>();
		if (json == null || json.trim().length() == 0)
			return list;
		// Each element is cast to JSONObject, so the text must be an array of objects.
		for (Object o : JSON.parseArray(json))
			list.add((JSONObject) o);
		return list;
	}

	public List<String> toListMap2(String json) {
		if (json == null || json.trim().length() == 0)
			return new ArrayList<>();
		// Elements are read as strings, so ["a","b"] gives a list of two.
		return JSON.parseArray(json, String.class);
	}

	public String toJson(List<Map<String, Object>> list) {
		return JSON.toJSONString(list);
	}

	public String toJson2(List<String> list) {
		return JSON.toJSONString(list);
	}

	/**
	 * 从 start 起最多取 count 行；key 不为空时只取 key 有值（且不等于 notValue）的行；reverse 为 true 时从末尾往前取
	 */
	public List<Map<String, Object>> SelectListMap(List<Map<String, Object>> in, String key, String notValue,
			int start, int count, boolean reverse) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (in == null)
			return out;
		int skipped = 0;
		for (int n = 0; n < in.size() && out.size() < count; n++) {
			// With reverse set, the index walks back from the last row, so start also counts from
			// the end.
			Map<String, Object> m = in.get(reverse ? in.size() - 1 - n : n);
			if (key.length() > 0 && (m.get(key) == null || m.get(key).toString().equals(notValue)))
				continue;
			// Only rows that pass the key filter are counted here. For example, start 2 and count
			// 3 over matching rows r0 to r5 gives r2, r3 and r4.
			if (skipped++ < start)
				continue;
			out.add(m);
		}
		return out;
	}

	/** 服务器回复对象里的那个列表，每项成一行（字段名为键） */
	public static List<Map<String, Object>> FormatToList(Object root) {
		List<Map<String, Object>> list = new ArrayList<>();
		if (root == null)
			return list;
		// JSON.toJSON turns a reply bean into a JSONObject, so its fields can be scanned without
		// knowing its class.
		JSONObject o = (JSONObject) JSON.toJSON(root);
		for (Object v : o.values()) {
			if (v instanceof JSONArray) {
				for (Object row : (JSONArray) v)
					if (row instanceof JSONObject)
						list.add((JSONObject) row);
				// Only the first array-valued field met while iterating is expanded; entries that
				// are not objects are dropped.
				break;
			}
		}
		return list;
	}

	/** 头条（轮播）文章行，与 FormatToList 同样展开 */
	public static List<Map<String, Object>> FormatToListtop(Object root) {
		return FormatToList(root);
	}
}
