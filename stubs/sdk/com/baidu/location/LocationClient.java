/*
 * Stand-in for the Baidu location SDK's LocationClient: the device's position.
 * The position is the system property golf.location, "latitude,longitude" in degrees
 * (e.g. -Dgolf.location=31.2304,121.4737). When it is unset the device has no fix and listeners
 * receive a null location.
 * requestLocation reports a moment later (FIX_DELAY_MS), as a device does, on the main thread, to
 * every registered listener while started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String LOCATION_PROPERTY = "golf.location";
	static final long FIX_DELAY_MS = 1000;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		}, FIX_DELAY_MS);
		return 0;
	}

	private static BDLocation currentLocation() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}
}
