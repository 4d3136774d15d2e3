/*
 * Builds the form body parameters for the start-ad and login requests, one RequestParams per call.
 * Every login variant adds vertype "cdwx", and the two phone variants fix type to "10", which is
 * the value HttpLoginReturn.saveUser checks to store a phone login's openid.
 */
package tool.http_use.httpurl;

import com.lidroid.xutils.http.RequestParams;

import belvonor.Logl;

public class HttpParms {

	public static RequestParams getStartAdparams() {
		RequestParams params = new RequestParams();
		// The field value is the literal text "num", not a number.
		params.addBodyParameter("num", "num");
		return params;
	}

	/**
	 * 登录时获取用户信息的参数
	 */
    public static RequestParams loginParams(String nickname, String sex, String avatar,
                                            String device, String system, String type, String openId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("nick_name", nickname);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("avatar", avatar);
        // Spaces are stripped only when the device string contains a dash, e.g. "AB- C D" becomes
        // "AB-CD" while "A B" stays as is.
        device = (device.contains("-")) ? device.replaceAll(" ", "") : device;
        params.addBodyParameter("device", device);
        // Sent as the constant "Android" whatever system is passed in.
        params.addBodyParameter("system", "Android");
        params.addBodyParameter("type", type);
        // The field name is lower-case openid, not the openId spelling used in the login response.
        params.addBodyParameter("openid", openId);

        params.addBodyParameter("vertype", "cdwx");
        Logl.e("TAG", "openid:::" + openId);
        return params;
    }

	/**
	 * 手机登录传递的参数
	 */
	public static RequestParams phoneLoginParams(String mobile, String passwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("passwd", passwd);
		params.addBodyParameter("vertype", "cdwx");
		// Type "10" marks a phone login, matching the check in saveUser.
		params.addBodyParameter("type", "10");
		return params;
	}
	/**
	 * 手机验证码登录传递的参数
	 */
	public static RequestParams codeLoginParams(String mobile, String code) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", code);
		params.addBodyParameter("vertype", "cdwx");
		params.addBodyParameter("type", "10");
		return params;
	}
}
