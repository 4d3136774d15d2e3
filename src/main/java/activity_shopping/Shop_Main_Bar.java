/*
 * Shop header fragment. It requests the cart count through MyHttp.getNumber with what code 1 and
 * the openid in AppWord.myopenid, and updates the label when the reply passes CheckCode.
 */
package activity_shopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

// 商城头部：标题和购物车数量
public class Shop_Main_Bar extends Fragment {
	private TextView number;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 99 为请求失败，数量保持不变
			if (msg.what == 1 && number != null && JsonParser.CheckCode((String) msg.obj)) {
				// getIntValue gives 0 when "number" is missing. So {"number":3} shows "购物车(3)",
				// and a missing or zero count shows plain "购物车".
				int count = JSON.parseObject((String) msg.obj).getIntValue("number");
				number.setText(count > 0 ? "购物车(" + count + ")" : "购物车");
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_bar_item, container, false);
		number = (TextView) v.findViewById(R.id.shop_bar_number);
		getNumber();
		return v;
	}

	/** 取购物车里的商品数量 */
	public void getNumber() {
		MyHttp.getNumber(handler, 1, AppWord.myopenid);
	}
}
