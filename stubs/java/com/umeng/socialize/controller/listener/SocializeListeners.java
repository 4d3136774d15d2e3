// Stand-in for the Umeng social SDK's listener interfaces (sign-in, profile, share, sign-out).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public interface SocializeListeners {
	interface UMAuthListener {
		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);
	}

	interface UMDataListener {
		void onComplete(int status, Map<String, Object> info);
	}

	interface SnsPostListener {
		void onComplete(SHARE_MEDIA platform, int eCode);
	}

	interface SocializeClientListener {
		void onComplete(int status);
	}
}
