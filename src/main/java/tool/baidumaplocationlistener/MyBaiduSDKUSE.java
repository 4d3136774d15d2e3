/*
 * Wraps a LocationClient and listens to it; startSDK and stopSDK switch updates on and off. Each
 * result is stored in AppWord.location and passed to the MyPreference fragment when the main
 * activity holds one under that tag.
 */
package tool.baidumaplocationlistener;

import android.content.Context;
import android.support.v4.app.Fragment;

import activity_mine.MyPreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.syraren.tennis.AppWord;

/**
 * 百度定位：定位结果存到 AppWord.location，并交给打开着的“我的资料”页
 */
public class MyBaiduSDKUSE implements BDLocationListener {
	private final LocationClient client;

	public MyBaiduSDKUSE(Context context) {
		client = new LocationClient(context);
		// The listener is registered here, so startSDK needs no other setup.
		client.registerLocationListener(this);
	}

	public void startSDK() {
		client.start();
	}

	public void stopSDK() {
		client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		// Null results return above, so this listener never stores null.
		AppWord.location = location;
		if (AppWord.MainActivity != null) {
			Fragment f = AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("MyPreference");
			if (f instanceof MyPreference)
				((MyPreference) f).setAdress(location);
		}
	}
}
