/*
 * Turns a successful login response into stored session state and then signals the caller.
 * saveUser writes each user field to shared preferences, mirrors member and openid values into
 * static fields of AppWord, and only afterwards posts a message with the caller's what code. Any
 * other response code stores nothing and sends no message, so a waiting handler simply never hears
 * back.
 */
package tool.http_use.httpurl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syraren.tennis.AppWord;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.gsonclass.getuser_from_login.RootUserInformation;

public class HttpLoginReturn {
    /**
     * 保存登录返回的用户信息 type为登录方式
     */
    public static void saveUser(RootUserInformation root, Activity me, Handler handler, int what) {
        // Comparing from the literal side would tolerate a null code; as written, code must be
        // set.
        if (root.code.equals("SUCCESS")) {
            ShardPreferencesTool.saveshare(me, "is_guide", root.is_guide);
            ShardPreferencesTool.saveshare(me, "consumer_id", root.consumer_id);
            ShardPreferencesTool.saveshare(me, "nick_name", root.nick_name);
            ShardPreferencesTool.saveshare(me, "score", root.score);
            if (root.avatar == null) {
                root.avatar = "res://com.syraren.tennis/2130837784";
                ShardPreferencesTool.saveshare(me, "avatar", root.avatar);
            } else {
                ShardPreferencesTool.saveshare(me, "avatar", HttpUrl.checkUrl(root.avatar));
            }
            ShardPreferencesTool.saveshare(me, "signature", root.signature);
            ShardPreferencesTool.saveshare(me, "authentication_id", root.authentication_id);
            ShardPreferencesTool.saveshare(me, "authentication", root.authentication);
            ShardPreferencesTool.saveshare(me, "upload_photos", root.upload_photos);
            ShardPreferencesTool.saveshare(me, "islogin", true);
            // 保存会员id非空的值
            if (root.member_id != null) {
                ShardPreferencesTool.saveshare(me, "member_id", root.member_id);
                AppWord.mymemberid = root.member_id;
            }
            Logl.e("TAG","denglu:"+root.member_id);
            // 如果是手机登录保存openid
            if (root.openId != null && "10".equals(root.type)) {
                ShardPreferencesTool.saveshare(me, "openId", "10" + root.openId);
                ShardPreferencesTool.saveshare(me, "islogin", true);
                AppWord.myopenid = "10" + root.openId;
                ShardPreferencesTool.saveshare(me, "is_shouji", true);
            }
            // The message is posted last so the handler runs only after every preference above has
            // been written.
            Message msg = new Message();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }
}
