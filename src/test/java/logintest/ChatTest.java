/*
 * Drives the customer-service chat from end to end. Before each test, signedIn stores a user's
 * prefixed openId, consumer id and nickname in preferences and AppWord, then opens the main
 * screen; serviceChat reaches MyChat2 through the mine tab's row once AppWord.canchat reaches 1.
 * Messages are made to come from the service by setting their sender and sending them through
 * EMChatManager. The tests then wait for the chat list's adapter to grow and read rows back
 * through it. chatOff logs the chat out and resets the static AppWord chat flags, so each test
 * starts with the chat logged out.
 */
package logintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;
import activity_mine.Mine_Main_Text;
import activity_social.chatting.EasemobLogin;
import activity_social.chatting.MyVoicePlayClickListener;
import activity_social.mychat.MyChat2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;
import server.Wait;

/** Issue 9: the customer-service chat on the chat stand-in. */
public class ChatTest extends LoginBase {
	/**
	 * Sender put on every injected message; the opened chat must carry this value in
	 * AppWord.MYCHATOPENID, and its conversation is looked up under it.
	 */
	static final String SERVICE = "Syraren_Service";
	AppServer.User u;
	Main_InterFace main;

	@Before
	public void signedIn() {
		u = server.addUser(PHONE, "123456", "小明");
		// The openId is saved with a "10" prefix, both as a preference and in AppWord.myopenid,
		// the same form a phone login stores.
		pref("openId", "10" + u.openId);
		// The consumer id becomes the chat user, as the first test checks; with an empty one
		// EasemobLogin does not connect (see noConsumerIdMeansNoChatSignIn).
		pref("consumer_id", u.consumerId);
		pref("nick_name", "小明");
		AppWord.myopenid = "10" + u.openId;
		main = start(Main_InterFace.class);
	}

	@After
	public void chatOff() {
		EMChatManager.getInstance().logout();
		AppWord.MYCHAT = null;
		AppWord.ISCHAT = false;
		AppWord.canchat = 0;
	}

	/** The service row signs in to the chat and the service chat opens. */
	MyChat2 serviceChat() {
		mineTab(main).getView().findViewById(R.id.mine_setting_legend).performClick();
		// The row's click signs in to the chat asynchronously, so the started MyChat2 intent is
		// looked for only after canchat turns 1.
		Wait.until(() -> AppWord.canchat == 1);
		Intent i = next(main, MyChat2.class);
		// next only finds the intent; the activity is then built from it, so the chat gets the
		// extras the mine tab put in.
		return start(MyChat2.class, i);
	}

	static String row(MyChat2 chat, int position) {
		return rowText(chat, position, R.id.chat_item_text);
	}

	static String rowText(MyChat2 chat, int position, int id) {
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// Each row is built fresh from the adapter rather than taken from the ListView's children,
		// so a row counts even if the list has not laid it out.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void fromService(EMMessage m) {
		// With the sender set to the service account, the message is handled as one the service
		// sent to the user.
		m.setFrom(SERVICE);
		EMChatManager.getInstance().sendMessage(m);
	}

	@Test
	public void serviceRowSignsInToTheChatAndOpensTheServiceChat() {
		MyChat2 chat = serviceChat();
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals(u.consumerId, EMChatManager.getInstance().getCurrentUser());
		assertEquals("小明", EMChatManager.getInstance().getCurrentUserNick()); // the nick saved by the login
		assertEquals("客服", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		assertEquals(SERVICE, AppWord.MYCHATOPENID);
	}

	@Test
	public void aMessageToTheUserShowsInTheOpenChat() {
		MyChat2 chat = serviceChat();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// Positions are taken relative to the starting count. With 4 rows before, the service's
		// message is row 4 and the typed reply is row 5.
		int before = list.getAdapter().getCount(); // the chat service keeps earlier conversations
		fromService(EMMessage.createTxtSendMessage("您好，有什么可以帮您？", u.consumerId));
		Wait.until(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("您好，有什么可以帮您？", row(chat, before));
		assertEquals("", rowText(chat, before, R.id.chat_item_status)); // a text message is not marked 未读

		((TextView) chat.findViewById(R.id.chat_input)).setText("我想报名");
		tap(chat, R.id.chat_send);
		assertEquals("我想报名", row(chat, before + 1));
		// Both the received message and the sent reply belong to the service conversation, hence
		// before + 2.
		assertEquals(before + 2, EMChatManager.getInstance().getConversation(SERVICE).getAllMessages().size());
	}

	@Test
	public void aVoiceMessagePlaysAndStops() throws Exception {
		MyChat2 chat = serviceChat();
		File voice = File.createTempFile("voice", ".amr");
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		// The file is registered with the shadow media player with a 3000 ms duration and no
		// preparation delay, so playing the three-byte file can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		EMMessage m = EMMessage.createVoiceSendMessage(voice.getAbsolutePath(), 3, u.consumerId);
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		int last = list.getAdapter().getCount();
		fromService(m);
		Wait.until(() -> list.getAdapter().getCount() == last + 1);
		View bubble = list.getAdapter().getView(last, null, list).findViewById(R.id.chat_item_text);
		assertEquals("未读", rowText(chat, last, R.id.chat_item_status)); // not played yet

		// The first click starts playback, records this message as playing and acks it, which
		// clears the unread mark; a second click on the same bubble stops it and clears playMsgId.
		bubble.performClick();
		assertTrue(MyVoicePlayClickListener.isPlaying);
		assertEquals(m.getMsgId(), chat.playMsgId);
		assertTrue(EMChatManager.getInstance().getMessage(m.getMsgId()).isAcked); // read receipt
		assertEquals("", rowText(chat, last, R.id.chat_item_status));
		bubble.performClick();
		assertFalse(MyVoicePlayClickListener.isPlaying);
		assertNull(chat.playMsgId);
	}

	@Test
	public void signedInElsewhereLogsOut() {
		serviceChat();
		// Simulates the server dropping the connection because the account signed in elsewhere;
		// the app must toast, clear the stored and static openId and disconnect.
		EMChatManager.getInstance().onServerDisconnect(EMChatManager.ERROR_CONNECTION_CONFLICT);
		toast("帐号在其他设备登录,即将退出登录！");
		assertEquals("", pref("openId"));
		assertEquals("", AppWord.myopenid);
		assertFalse(EMChatManager.getInstance().isConnected());
	}

	@Test
	public void noConsumerIdMeansNoChatSignIn() {
		// Overrides the consumer id set in signedIn. Login is then called directly, and the main
		// looper is drained so its posted work has run before the checks.
		pref("consumer_id", "");
		EasemobLogin.login(RuntimeEnvironment.getApplication());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(EMChatManager.getInstance().isConnected());
		assertEquals(0, AppWord.canchat);
	}
}
