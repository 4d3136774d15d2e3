/*
 * Chat screen for the conversation keyed by the "openid" extra. It copies all stored messages into
 * an in-memory list, marks them read and renders them with an inner adapter. Received messages sit
 * on the left and sent ones on the right, and voice messages show their length with a play
 * listener. Sending creates a text message with the chosen chat type, sends it and appends it
 * locally. While open, the screen publishes itself, the openid and the chat type through AppWord
 * statics, and it sets AppWord.ISCHAT between resume and pause.
 */
package activity_social.mychat;

import activity_login.BaseActivity;
import activity_social.chatting.MyVoicePlayClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：与 extras 里 openid 的单聊（chatType "0"）或群聊（"1"）
 */
public class MyChat2 extends BaseActivity {
	/** 正在播放的语音消息id */
	public String playMsgId;
	/** 语音用扬声器播放（否则用听筒） */
	public static boolean settingMsgSpeaker = true;
	private String openid, name;
	private EMMessage.ChatType chatType;
	private EMConversation conversation;
	/**
	 * A local copy, separate from the conversation. A message appears only after it is added here,
	 * either on send or through addEMMessage.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private ListView listView;
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.mychat_item, parent, false);
			}
			EMMessage m = messages.get(position);
			TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
			TextView status = (TextView) convertView.findViewById(R.id.chat_item_status);
			((android.widget.LinearLayout) convertView).setGravity(m.direct == EMMessage.Direct.RECEIVE ? Gravity.LEFT : Gravity.RIGHT);
			// "未读" is shown only for received voice messages that are not yet acked.
			status.setText(m.direct == EMMessage.Direct.RECEIVE && m.getBody() instanceof VoiceMessageBody && !m.isAcked ? "未读" : "");
			if (m.getBody() instanceof VoiceMessageBody) {
				text.setText(((VoiceMessageBody) m.getBody()).getLength() + "\"");
				text.setOnClickListener(new MyVoicePlayClickListener(m, text, status, this, MyChat2.this, openid));
			} else {
				// Reset because a recycled row may last have shown a voice message. Text rows also
				// drop the click listener.
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Every non-voice message is assumed to carry a text body.
				text.setText(((TextMessageBody) m.getBody()).getMessage());
				text.setOnClickListener(null);
			}
			return convertView;
		}
	};

	/** 3：群活动消息到达，刷新列表 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychat2);
		// Expects extras with openid, name and chatType. chatType "1" selects group chat, and any
		// other value selects single chat.
		Bundle bun = getIntent().getExtras();
		openid = bun.getString("openid");
		name = bun.getString("name");
		chatType = "1".equals(bun.getString("chatType")) ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
		((TextView) findViewById(R.id.chat_title)).setText(name);
		findViewById(R.id.chat_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.chat_list);
		listView.setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(openid);
		messages.addAll(conversation.getAllMessages());
		// Everything loaded here counts as seen, so the whole conversation is marked read on open.
		conversation.markAllMessagesAsRead();
		final EditText input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString();
				// Only empty text is rejected, so whitespace-only text is still sent.
				if (TextUtils.isEmpty(text)) {
					return;
				}
				EMMessage m = EMMessage.createTxtSendMessage(text, openid);
				m.setChatType(chatType);
				EMChatManager.getInstance().sendMessage(m);
				input.setText("");
				messages.add(m);
				adapter.notifyDataSetChanged();
				// Scrolls to the newest message, which is the one just added.
				listView.setSelection(messages.size() - 1);
			}
		});
		AppWord.MYCHAT = this;
		AppWord.MYCHATOPENID = openid;
		AppWord.MYCHATTYPE = chatType;
	}

	/** 新收到的消息加到列表 */
	public void addEMMessage(EMMessage message) {
		// A linear scan by message id skips a message that is already listed, for example one
		// loaded at start and then delivered again.
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(message.getMsgId())) {
				return;
			}
		}
		messages.add(message);
		// The new message is on screen now, so the conversation is marked read again.
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ISCHAT is true only while this screen is between resume and pause.
		AppWord.ISCHAT = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppWord.ISCHAT = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops voice playback that is still running, so it does not continue after the screen
		// closes.
		if (MyVoicePlayClickListener.isPlaying && MyVoicePlayClickListener.currentPlayListener != null) {
			MyVoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		// MYCHAT is cleared only if it still points to this screen, so a newer chat screen that
		// has already replaced it is left alone.
		if (AppWord.MYCHAT == this) {
			AppWord.MYCHAT = null;
		}
	}
}
