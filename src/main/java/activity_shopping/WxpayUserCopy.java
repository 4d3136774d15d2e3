/*
 * Activity that passes the order JSON from the "bmweixin" extra on to WeChat Pay. When
 * CheckCodeWeiXin gives type MyString.PAYMENT and code "SUCCESS", root.msg is parsed into a PayReq
 * and sent through a WXAPI registered with the order's appid. The activity finishes right away in
 * every case and shows a toast only when nothing was sent.
 */
package activity_shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tool.MyString;
import tool.http_use.JsonParser;
import tool.http_use.gsonclass.checkcode.RootCodeWeiXin;
import tool.http_use.gsonclass.checkcode.RootCodeWeiXinNext;

/**
 * 报名微信支付：读取报名接口返回的订单（"bmweixin"），交给微信支付
 */
public class WxpayUserCopy extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String weixin = getIntent().getStringExtra("bmweixin");
		Log.e("TAG", "微信支付订单：" + weixin);
		RootCodeWeiXin root = JsonParser.CheckCodeWeiXin(weixin);
		boolean sent = false;
		if (root != null && MyString.PAYMENT.equals(root.type) && "SUCCESS".equals(root.code)) {
			RootCodeWeiXinNext next = JsonParser.RootCodeWeiXinNext(root.msg);
			PayReq req = new PayReq();
			req.appId = next.appid;
			req.partnerId = next.partnerid;
			req.prepayId = next.prepayid;
			req.nonceStr = next.noncestr;
			req.timeStamp = next.timestamp;
			req.packageValue = next.packageValue;
			req.sign = next.sign;
			// The API is created and registered with the appid returned in the order itself.
			IWXAPI api = WXAPIFactory.createWXAPI(this, next.appid);
			api.registerApp(next.appid);
			// true only means the request was handed to WeChat, not that the payment succeeded.
			sent = api.sendReq(req);
		}
		// 微信没有接单（未安装或下单失败），订单未支付；只关闭本界面，报名界面留着可重选支付方式
		if (!sent) {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
