/*
 * Plays a chat voice message when its bubble is clicked and animates the bubble's icon while it
 * plays. The static isPlaying and currentPlayListener are shared by every instance, so a click
 * first stops whatever voice is playing, and clicking the message that is already playing just
 * stops it. playVoice records the message id in the hosting MyChat2's playMsgId, routes sound to
 * the loudspeaker or earpiece, starts a MediaPlayer and schedules mPollTask. That task redraws the
 * icon every 200 ms until stopPlayVoice removes it, releases the player and refreshes the adapter.
 * Received messages whose download failed are fetched again in the background.
 */
package activity_social.chatting;

import activity_social.mychat.MyChat2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.syraren.tennis.R;

import java.io.File;

/**
 * 语音消息播放
 */
public class MyVoicePlayClickListener implements View.OnClickListener {
	EMMessage message;
	VoiceMessageBody voiceBody;
	TextView voiceIconView;

	private BaseAdapter adapter;
	Activity activity;

	/**
	 * 消息的聊天类型（单聊或群聊）
	 */
	private ChatType chatType;
	/**
	 * Shared across instances: true from a successful start until stopPlayVoice runs, whichever
	 * instance started playback.
	 */
	public static boolean isPlaying = false;
	/**
	 * The instance that started the current playback; onClick calls stopPlayVoice on it rather
	 * than on itself, so another message's playback can be stopped.
	 */
	public static MyVoicePlayClickListener currentPlayListener = null;
	MediaPlayer mediaPlayer = null;
	Handler mHandler = new Handler();
	private int TIME = 200;
	/**
	 * Next animation frame, 0 to 3; it starts at 1 because showAnimation has already drawn the
	 * frame-0 icon when playback begins.
	 */
	private int mstyle = 1;
	private static final String TAG = "VoicePlayClickListener";

	public MyVoicePlayClickListener(EMMessage message, TextView voiceIconView,
			TextView iv_read_status, BaseAdapter adapter, Activity activity,
			String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.adapter = adapter;
		this.voiceIconView = voiceIconView;

		this.activity = activity;
		chatType = message.getChatType();

		// 如果是收到的消息区分相反位置
		if (message.direct == Direct.RECEIVE) {
			// Received messages draw the icon on the left (isReceived true) and sent ones on the right
			// (isReceived false); update relies on this flag.
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.chatfrom_voice_playing, 0, 0, 0);
			isReceived = true;
		} else {
			isReceived = false;
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.chatto_voice_playing, 0);
		}
	}

	private Runnable mPollTask = new Runnable() {
		public void run() {
			update(mstyle);
			// Frames cycle 1, 2, 3, 0, 1 and so on, so with TIME at 200 a loop of all four frames
			// takes 800 ms; the task reposts itself until stopPlayVoice removes it.
			if (mstyle < 3) {
				mstyle++;
			} else {
				mstyle = 0;
			}
			mHandler.postDelayed(mPollTask, TIME);
		}
	};
	Boolean isReceived = true;

	/**
	 * Frame 0 is the idle icon and frames 1 to 3 are the playing variants, drawn on the left for
	 * received messages and on the right for sent ones according to isReceived.
	 */
	private void update(int style) {
		switch (style) {
		case 0:// 未播放
			if (isReceived) {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.chatfrom_voice_playing, 0, 0, 0);
			} else {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.chatto_voice_playing, 0);
			}
			break;
		case 1:
			if (isReceived) {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.chatfrom_voice_playing_f1, 0, 0, 0);
			} else {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.chatto_voice_playing_f1, 0);
			}
			break;
		case 2:
			if (isReceived) {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.chatfrom_voice_playing_f2, 0, 0, 0);
			} else {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.chatto_voice_playing_f2, 0);
			}
			break;
		case 3:
			if (isReceived) {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.chatfrom_voice_playing_f3, 0, 0, 0);
			} else {
				voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.chatto_voice_playing_f3, 0);
			}
			break;
		}
	}

	public void stopPlayVoice() {
		// stop play voice
		voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.mipmap.chatto_voice_playing, 0);
		// Removing the pending poll stops the animation; the icon is then reset to the idle frame
		// on the side that matches the message direction.
		mHandler.removeCallbacks(mPollTask);
		if (message.direct == Direct.RECEIVE) {
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.chatfrom_voice_playing, 0, 0, 0);
		} else {
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.chatto_voice_playing, 0);
		}

		// stop play voice
		if (mediaPlayer != null) {
			// On normal completion the listener has already released the player and set it to
			// null, so this stop and release only run when playback is cut short.
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((MyChat2) activity).playMsgId = null;
		// Clearing playMsgId and notifying the adapter lets the list redraw every bubble in its
		// idle state.
		adapter.notifyDataSetChanged();
	}

	public void playVoice(String filePath) {
		File file = new File(filePath);
		// A missing file makes the call do nothing: no player is created and the shared flags stay
		// as they are.
		if (file.exists()) {
			((MyChat2) activity).playMsgId = message.getMsgId();
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// With the speaker setting on, sound goes to the speakerphone on the ring stream;
			// otherwise the audio mode is switched to in-call so the sound comes out of the
			// earpiece.
			if (MyChat2.settingMsgSpeaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			} else {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mediaPlayer.release();
								mediaPlayer = null;
								stopPlayVoice(); // stop animation
							}

						});
				// The shared flags are set only after prepare succeeds, so if setting the data
				// source or preparing throws, the catch is reached without playback being marked
				// as started.
				isPlaying = true;
				currentPlayListener = this;
				mediaPlayer.start();
				showAnimation();
				// 如果是接收的消息
				if (message.direct == Direct.RECEIVE) {
					try {
						// isAcked is set before the ack is sent so a replay does not send it
						// again; if the ack throws, the flag is cleared so a later play retries.
						// Group chats get the flag set but no read ack.
						if (!message.isAcked) {
							message.isAcked = true;
							// 告知对方已读这条消息
							if (chatType != ChatType.GroupChat) {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							}
						}
					} catch (Exception e) {
						message.isAcked = false;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private void start() {
		// 需要执行的代码
		mHandler.postDelayed(mPollTask, TIME);
	}

	// show the voice playing animation
	private void showAnimation() {
		// play voice, and start animation
		start();
		if (message.direct == Direct.RECEIVE) {
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.chatfrom_voice_playing, 0, 0, 0);
			isReceived = true;
		} else {
			isReceived = false;
			voiceIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.chatto_voice_playing, 0);
		}

	}

	@Override
	public void onClick(View v) {
		String downloadingHint = activity.getResources().getString(
				R.string.Is_download_voice_click_later);
		if (isPlaying) {
			// playMsgId is compared by message id, so a listener rebuilt for the same message
			// still counts as the one playing.
			if (((MyChat2) activity).playMsgId != null
					&& ((MyChat2) activity).playMsgId.equals(message.getMsgId())) {
				currentPlayListener.stopPlayVoice();
				return;
			}
			currentPlayListener.stopPlayVoice();
		}

		// Sent messages play straight from their local file; received ones play only after a
		// successful download and only if the file is present.
		if (message.direct == Direct.SEND) {
			// 本地文件
			playVoice(voiceBody.getLocalUrl());
		} else {
			// 接收的消息
			// 检查本地是否已存在
			if (message.status == Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					playVoice(voiceBody.getLocalUrl());
				} else {
					EMLog.e(TAG, "file not exist");
				}

			} else if (message.status == Status.INPROGRESS) {
				Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
			} else if (message.status == Status.FAIL) {
				// A failed download shows the same wait hint and fetches the message again off the
				// main thread; the adapter is refreshed afterwards so the bubble shows the new
				// status.
				Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
					}

				}.execute();
			}
		}
	}
}
