// Stand-in for the Easemob chat SDK's EMChatManager: a small in-process chat service. Accounts are made
// on their first login (later logins must give the same password); conversations are kept in memory per
// account; a message sent to the signed-in user is delivered through the ordered new-message broadcast
// (extras msgid, from) the app registers for. Callbacks come on the main thread.
package com.easemob.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** Easemob's error codes the app tells apart. */
	public static final int ERROR_NOT_INITIALIZED = -1001, ERROR_INVALID_PASSWORD_USERNAME = -1005,
			ERROR_USER_REMOVED = -1023, ERROR_CONNECTION_CONFLICT = -1014;
	private static final EMChatManager instance = new EMChatManager();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
	private String currentUser;
	private boolean connected;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		main.post(new Runnable() {
			public void run() {
				if (EMChat.getInstance().appContext == null) {
					callback.onError(ERROR_NOT_INITIALIZED, "EMChat is not initialised");
					return;
				}
				synchronized (EMChatManager.this) {
					if (username == null || username.length() == 0 || password == null || password.length() == 0
							|| (accounts.containsKey(username) && !accounts.get(username).equals(password))) {
						callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "invalid user name or password");
						return;
					}
					accounts.put(username, password);
					currentUser = username;
					connected = true;
				}
				for (EMConnectionListener l : new ArrayList<EMConnectionListener>(listeners)) {
					l.onConnected();
				}
				callback.onSuccess();
			}
		});
	}

	public synchronized void logout() {
		connected = false;
		currentUser = null;
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory, so they are loaded already. */
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (!connected) {
			return false;
		}
		nicks.put(currentUser, nick);
		return true;
	}

	public synchronized String getCurrentUserNick() {
		return nicks.get(currentUser);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + EMChat.getInstance().appContext.getPackageName();
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}

	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own == null) {
			own = new LinkedHashMap<String, EMConversation>();
			conversations.put(currentUser, own);
		}
		EMConversation c = own.get(username);
		if (c == null) {
			c = new EMConversation(username);
			own.put(username, c);
		}
		return c;
	}

	/** The signed-in user's conversations, by peer (or group). */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own != null) {
			all.putAll(own);
		}
		return all;
	}

	public synchronized EMMessage getMessage(String msgId) {
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own != null) {
			for (EMConversation c : own.values()) {
				EMMessage m = c.find(msgId);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/** Tells the sender the message was read. */
	public synchronized void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not connected");
		}
		EMMessage m = getMessage(msgId);
		if (m != null) {
			m.isAcked = true;
		}
	}

	/** Fetches a received message's attachment again: it is there when its file is on this device. */
	public void asyncFetchMessage(EMMessage message) {
		if (message.getBody() instanceof VoiceMessageBody) {
			File f = new File(((VoiceMessageBody) message.getBody()).getLocalUrl());
			message.status = f.isFile() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		} else {
			message.status = EMMessage.Status.SUCCESS;
		}
	}

	/**
	 * Sends a message (from the signed-in user unless the message names its sender). The receiver's
	 * copy is kept in the receiver's conversation with the sender (or the group), and when the receiver
	 * is the signed-in user it is announced by the new-message broadcast.
	 */
	public void sendMessage(EMMessage message) {
		EMMessage in;
		String receiver;
		synchronized (this) {
			if (message.getFrom() == null) {
				message.setFrom(currentUser);
			}
			if (message.getFrom() != null && message.getFrom().equals(currentUser)) {
				message.status = connected ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
				getConversation(message.getTo()).add(message);
				if (!connected) {
					return;
				}
			}
			in = message.received();
			receiver = message.getChatType() == EMMessage.ChatType.Chat ? message.getTo() : currentUser;
			if (receiver == null || receiver.equals(message.getFrom())) {
				return;
			}
			String peer = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			String was = currentUser;
			currentUser = receiver;
			getConversation(peer).add(in);
			currentUser = was;
			if (!connected || !receiver.equals(currentUser)) {
				return;
			}
		}
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.setPackage(EMChat.getInstance().appContext.getPackageName());
		intent.putExtra("msgid", in.getMsgId());
		intent.putExtra("from", in.getFrom());
		EMChat.getInstance().appContext.sendOrderedBroadcast(intent, null);
	}

	/** The service drops this device's connection (-1014 signed in elsewhere, -1023 account removed, others: network). */
	public void onServerDisconnect(int error) {
		synchronized (this) {
			connected = false;
			if (error == ERROR_CONNECTION_CONFLICT || error == ERROR_USER_REMOVED) {
				currentUser = null;
			}
		}
		for (EMConnectionListener l : new ArrayList<EMConnectionListener>(listeners)) {
			l.onDisconnected(error);
		}
	}
}
