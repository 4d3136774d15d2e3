/*
 * Third-party login, logout and sharing through UMSocialService. login chains two callbacks:
 * authorization yields a uid, then the profile fetch stores the prefixed openId and login style
 * and sends the profile to the server. Every outcome reaches the same handler as a what 0 message.
 * share reports a successful share of articid through mhandler, so callers set both static fields
 * before sharing.
 */
package tool;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syraren.tennis.AppWord;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import tool.http_use.MyHttp;

/**
 * 第三方登录、退出与分享（友盟）
 */
public class ShareDemo {
	/** 分享结果的接收者（what 0：分享上报的返回） */
	public static Handler mhandler;
	/** 被分享的文章id */
	public static String articid = "";

	/** 第三方登录类型：openId 前面加上这个类型（手机登录是 "10"） */
	private static String type(SHARE_MEDIA media) {
		// The prefix keeps ids from different platforms apart in one openId field. For example, QQ
		// uid 123 becomes "12123"; platforms other than SINA and QQ get "13".
		switch (media) {
		case SINA:
			return "11";
		case QQ:
			return "12";
		default:
			return "13";
		}
	}

	/**
	 * 授权并取用户资料，保存 openId 和登录方式，再把用户资料报给服务器（/oauthControl/regedit）。
	 * 返回都以 what 0 交给 handler；失败时是一个不成功的 code/msg。
	 */
	public static void login(final Activity activity, final SHARE_MEDIA media, final UMSocialService mController,
			final Handler handler) {
		mController.doOauthVerify(activity, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				final String uid = value == null ? null : value.getString("uid");
				// A missing or empty uid counts as failure, so nothing is stored for it.
				if (TextUtils.isEmpty(uid)) {
					fail(handler, "授权失败");
					return;
				}
				mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status != UMSocialService.ST_CODE_SUCCESSED || info == null) {
							fail(handler, "获取用户信息失败");
							return;
						}
						String type = type(media);
						// The id is stored both in preferences and in AppWord.myopenid, so later
						// launches and the running app see the same value.
						ShardPreferencesTool.saveshare(activity, "openId", type + uid);
						AppWord.myopenid = type + uid;
						ShardPreferencesTool.saveshare(activity, "loginstyle", media.toString());
						// Missing profile fields turn into the text "null" through string
						// concatenation.
						MyHttp.UserLoadAPI(handler, 0, "" + info.get("screen_name"), "" + info.get("gender"),
								"" + info.get("profile_image_url"), Build.MODEL, "Android", type, uid);
					}
				});
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				fail(handler, "授权失败");
			}
		});
	}

	private static void fail(Handler handler, String msg) {
		Message m = handler.obtainMessage(0);
		// The failure is built in the same code/msg shape as a server reply, so the handler reads
		// failures and answers the same way; msg is inserted as is.
		m.obj = "{\"code\":\"" + MyString.FILED + "\",\"msg\":\"" + msg + "\"}";
		handler.sendMessage(m);
	}

	/** 退出登录：清除 openId 与登录方式，并注销第三方授权 */
	public static void outLogin(Handler handler, Activity activity, SHARE_MEDIA media, UMSocialService mController) {
		// Local login state is cleared first; with a null media, only that local state is cleared.
		ShardPreferencesTool.saveshare(activity, "openId", "");
		ShardPreferencesTool.saveshare(activity, "loginstyle", "");
		ShardPreferencesTool.saveshare(activity, "islogin", false);
		AppWord.myopenid = "";
		if (media != null) {
			mController.deleteOauth(activity, media, null);
		}
	}

	/** 分享；分享完成后上报（what 0 交给 mhandler） */
	public static void share(Activity activity, SHARE_MEDIA media, String title, String intro, String url,
			String imageurl, String itemid) {
		UMServiceFactory.getUMSocialService("com.umeng.share").postShare(activity, media, title, intro, url, imageurl,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode) {
						if (eCode == UMSocialService.ST_CODE_SUCCESSED) {
							// Any code other than success sends what 2, but only when mhandler is
							// set.
							MyHttp.SENDANUMBER(mhandler, 0, articid);
						} else if (mhandler != null) {
							mhandler.sendEmptyMessage(2);
						}
					}
				});
	}
}
