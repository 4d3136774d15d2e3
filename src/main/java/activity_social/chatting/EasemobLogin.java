/*
 * Logs the stored consumer_id into the chat server with a fixed password and then reacts to the
 * result, which arrives later through a callback. On success it loads groups and conversations and
 * sets AppWord.canchat to 1. It then tells the main activity to receive messages and re-login,
 * refreshes the Social_Text fragment if it is attached, may open a customer-service chat and
 * closes the dialog. Last, it pushes the saved nickname to the server. On error it sets
 * AppWord.canchat to 2 and only logs.
 */
package activity_social.chatting;

import activity_main.Main_InterFace;

import activity_social.Social_Text;
import activity_social.mychat.MyChat2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.syraren.tennis.AppWord;

import java.util.HashMap;
import java.util.Map;

import tool.MyDialogStyle;
import tool.MyString;
import tool.ShardPreferencesTool;

public class EasemobLogin {

	/**
	 * 自动登陆
	 * 
	 * @param context
	 */
	public static void login(final Context context) {
		Log.e("TAG", "跳入Login回调没有");
		String consumer_id = ShardPreferencesTool.getshare(context,
				"consumer_id", "");
		Log.e("TAG", "跳入Login回调没有,consumer_id：" + consumer_id);
		try {
			// An empty consumer_id means no login is attempted, so no callback runs and
			// AppWord.canchat keeps whatever value it had before.
			if (consumer_id.length() != 0) {
				EMChatManager.getInstance().login(consumer_id,
						MyString.PASSWORD, new EMCallBack() {
							@Override
							public void onSuccess() {
								Log.e("环信", "登录聊天服务器成功！");
								// If any step in this block throws, the callback returns at once,
								// so both the dialog close and the nickname update below are
								// skipped.
								try {
									EMGroupManager.getInstance()
											.loadAllGroups();
									EMChatManager.getInstance()
											.loadAllConversations();
									initializeContacts();
									AppWord.canchat = 1;
									Log.e("TAG", "AppWord.canchat: "
											+ AppWord.canchat);

									// The main-activity work runs only once a main activity has
									// been stored in AppWord; it is cast to Main_InterFace, so
									// that activity must implement it.
									if (AppWord.MainActivity != null) {
										if (AppWord.canchat == 1) {
											// 跳入首页添加聊天
											Log.e("TAG",
													"1232132132131AppWord.canchat: "
															+ AppWord.canchat);
											((Main_InterFace) AppWord.MainActivity)
													.recivemsg();
											((Main_InterFace) AppWord.MainActivity)
													.relogin();

											Social_Text fragment = (Social_Text) AppWord.MainActivity
													.getSupportFragmentManager()
													.findFragmentByTag(
															"Social_Text");
											if (fragment != null) {
												fragment.Refresh();
											}

											// 跳入消息界面
											if (ShardPreferencesTool.getshare(
													context,
													MyString.BACKFRAGMENT, 0) == 0) {
												// Reached when BACKFRAGMENT is 0 or not stored yet,
												// since 0 is also the default; the chat opened uses
												// the service account as both openid and myid.
												Log.e("TAG",
														"有没有运行到打开Mychat2这一步啊");
												Intent intent = new Intent(
														context, MyChat2.class);
												Bundle bun = new Bundle();
												bun.putString("openid",
														"Syraren_Service");
												bun.putString("avatar",
														"res://com.techinone.yourworld/2130903049");
												bun.putString("name", "客服");
												bun.putString("chatType", "0");
												bun.putString("myid",
														"Syraren_Service");
												intent.putExtras(bun);

												context.startActivity(intent);
											}

										}
									}
									MyDialogStyle.closeDialog();
								} catch (Exception e) {
									return;
								}
								// 更新当前用户的nickname
								String UserNick = ShardPreferencesTool.getshare(
										context, "nick_name", "");
								// The stored nickname is trimmed before sending; a false result is
								// only logged and does not undo the login.
								boolean updatenick = EMChatManager
										.getInstance().updateCurrentUserNick(
												UserNick.trim());
								if (!updatenick) {
									Log.e("LoginActivity",
											"update current user nick fail");
								}
							}

							@Override
							public void onProgress(int progress, String status) {
								Log.e("TAG", "onProgress");
							}

							@Override
							public void onError(final int code,
									final String message) {
								AppWord.canchat = 2;

								Log.e("环信", "登录聊天服务器失败！" + code + "  message=="
										+ message
										+ "   name="
										+ ShardPreferencesTool.getshare(
												context, "openId", ""));
							}
						});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化联系人
	 */
	private static void initializeContacts() {
		// Each entry is keyed by the same string as its username, so the three placeholder rows
		// for new friends, groups and robots can be looked up by username.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		newFriends.setNick("Application_and_notify");
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		groupUser.setUsername("item_groups");
		groupUser.setNick("group_chat");
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"服务号"
		User robotUser = new User();
		robotUser.setUsername("item_robots");
		robotUser.setNick("robot_chat");
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
	}
}
