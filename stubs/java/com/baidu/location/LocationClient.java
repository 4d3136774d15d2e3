// Stand-in for the Baidu location SDK's LocationClient: the "fix" is the place in the system property
// tennis.location ("province,city,district,lat,lng"; default Beijing), delivered on the main thread after start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String SETTING = "tennis.location";
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				BDLocation location = current();
				for (BDLocationListener l : new ArrayList<>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	static BDLocation current() {
		String[] p = System.getProperty(SETTING, "北京市,北京市,海淀区,39.96,116.30").split(",");
		return new BDLocation(p[0], p.length > 1 ? p[1] : p[0], p.length > 2 ? p[2] : "",
				p.length > 3 ? Double.parseDouble(p[3]) : 0, p.length > 4 ? Double.parseDouble(p[4]) : 0);
	}
}
