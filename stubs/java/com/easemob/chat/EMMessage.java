// Stand-in for the Easemob chat SDK's EMMessage: one chat message kept by the in-process chat stand-in.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum ChatType { Chat, GroupChat }

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public Direct direct = Direct.SEND;
	public Status status = Status.CREATE;
	public boolean isAcked;
	private String msgId = UUID.randomUUID().toString();
	private String from, to;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private long msgTime = System.currentTimeMillis();
	private final Map<String, String> attributes = new HashMap<String, String>();

	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage m = new EMMessage();
		m.body = new TextMessageBody(content);
		m.to = to;
		return m;
	}

	public static EMMessage createVoiceSendMessage(String filePath, int length, String to) {
		EMMessage m = new EMMessage();
		m.body = new VoiceMessageBody(new File(filePath), length);
		m.to = to;
		return m;
	}

	public MessageBody getBody() {
		return body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		String v = attributes.get(key);
		if (v == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return v;
	}

	/** The copy the other side receives: same id, body and attributes. */
	EMMessage received() {
		EMMessage m = new EMMessage();
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.chatType = chatType;
		m.body = body;
		m.msgTime = msgTime;
		m.attributes.putAll(attributes);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		return m;
	}
}
