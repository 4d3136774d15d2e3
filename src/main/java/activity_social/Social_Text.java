/*
 * Builds the social list data. Refresh clears the rows and adds one leading row with VIEWTYPE "0".
 * Then, only while the chat connection is up, it adds one VIEWTYPE "1" row for each conversation
 * that has messages, described by its newest message. The data list is shared with
 * Social_Text_ListView_Adapter, so a refresh ends with notifyDataSetChanged.
 */
package activity_social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewadapter.Social_Text_ListView_Adapter;

/**
 * 社交列表：推荐好友、会话（每个聊天对象一行）、社区
 */
public class Social_Text extends Fragment {
	private ListView listView;
	private final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Social_Text_ListView_Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.social_text, container, false);
		listView = (ListView) v.findViewById(R.id.social_text_list);
		adapter = new Social_Text_ListView_Adapter(data, getActivity(), listView);
		listView.setAdapter(adapter);
		Refresh();
		return v;
	}

	/** 重新读取会话列表 */
	public void Refresh() {
		// Refresh and setCheck are public and may be called before the view exists. With no
		// adapter yet they do nothing.
		if (adapter == null) {
			return;
		}
		data.clear();
		Map<String, Object> start = new HashMap<String, Object>();
		start.put("VIEWTYPE", "0");
		// The leading row is always added, so the list has at least one row even when offline.
		data.add(start);
		if (EMChatManager.getInstance().isConnected()) {
			for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
				List<EMMessage> all = c.getAllMessages();
				if (all.isEmpty()) {
					continue;
				}
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("VIEWTYPE", "1");
				// Only group chats get the "圈友会话" label, and one-to-one rows get "". Rows follow
				// the map's iteration order, not time order.
				row.put("from", all.get(all.size() - 1).getChatType() == EMMessage.ChatType.GroupChat ? "圈友会话" : "");
				row.put("time", "" + all.get(all.size() - 1).getMsgTime());
				data.add(row);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 回到列表顶部并刷新 */
	public void setCheck() {
		if (listView != null) {
			listView.setSelection(0);
		}
		Refresh();
	}
}
