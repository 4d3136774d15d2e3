// Stand-in for the Umeng social SDK's UMSocialService. Third-party sign-in answers with a local test
// identity from System properties (tennis.social.uid, .nick, .sex, .avatar; an empty uid refuses the
// sign-in); a share is logged with what would be sent and answered as a done share.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
	/** Umeng's success status code. */
	public static final int ST_CODE_SUCCESSED = 200;
	private static final String TAG = "UMSocialStandIn";
	private final SocializeConfig config = new SocializeConfig();
	private final Set<SHARE_MEDIA> authorized = new HashSet<SHARE_MEDIA>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public SocializeConfig getConfig() {
		return config;
	}

	private static String uid() {
		return System.getProperty("tennis.social.uid", "local-test-user");
	}

	/** Signs in to the platform; answers with the test identity's uid (on the main thread, later). */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final String uid = uid();
		main.post(new Runnable() {
			public void run() {
				if (uid == null || uid.length() == 0) {
					listener.onError(new SocializeException("sign-in refused: no test identity"), platform);
					return;
				}
				authorized.add(platform);
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	/** The signed-in user's profile: uid, screen_name, gender, profile_image_url. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (!authorized.contains(platform)) {
					listener.onComplete(-1, null);
					return;
				}
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", uid());
				info.put("screen_name", System.getProperty("tennis.social.nick", "测试用户"));
				info.put("gender", System.getProperty("tennis.social.sex", "男"));
				info.put("profile_image_url", System.getProperty("tennis.social.avatar", ""));
				listener.onComplete(ST_CODE_SUCCESSED, info);
			}
		});
	}

	public boolean isAuthorized(SHARE_MEDIA platform) {
		return authorized.contains(platform);
	}

	/** Signs out of the platform. */
	public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		authorized.remove(platform);
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onComplete(ST_CODE_SUCCESSED);
				}
			}
		});
	}

	/** Takes a share: logs what would be sent and answers as a done share. */
	public void postShare(Context context, final SHARE_MEDIA platform, String title, String text, String url, String image,
			final SocializeListeners.SnsPostListener listener) {
		Log.i(TAG, "share to " + platform + ": title=" + title + " text=" + text + " url=" + url + " image=" + image);
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onComplete(platform, ST_CODE_SUCCESSED);
				}
			}
		});
	}
}
