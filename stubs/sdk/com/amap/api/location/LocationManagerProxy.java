package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK on the device's own location service: a request for
 * location data relays the updates of Android's network provider as AMapLocations with error
 * code 0, until removeUpdates or destory. GPS is not used.
 */
public class LocationManagerProxy {
	private final LocationManager manager;
	private LocationListener relay;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location, 0));
			}
		};
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, relay, Looper.getMainLooper());
	}

	/**
	 * Does nothing, while AMap's setGpsEnable switches GPS use on or off.
	 */
	public void setGpsEnable(boolean enable) {
	}

	/**
	 * The listener argument is ignored, and whichever relay is current is removed.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		if (relay != null) {
			manager.removeUpdates(relay);
			relay = null;
		}
	}

	public void destory() {
		removeUpdates(null);
	}
}
