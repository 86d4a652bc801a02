/*
 * Requests location updates from the GPS and network providers and reports them through Callback.
 * The constructor does all the work: for each enabled provider it passes any last known fix to
 * getLastLocation and registers for updates, then starts a 30-second main-thread timer that calls
 * getCurrentLocationTimeout unless a fix arrives first. Updates keep arriving until
 * stopLocationUpdate removes them.
 */
package pririmex.networkq.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 위치 갱신 요청 및 결과 콜백
 */
public class GpsUtil implements LocationListener {
	/**
	 * Milliseconds, as postDelayed expects.
	 */
	private static final long LOCATION_TIMEOUT = 30000;

	private final LocationManager locationManager;
	private final Callback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			callback.getCurrentLocationTimeout();
		}
	};

	public GpsUtil(Context context, Callback callback) {
		this.callback = callback;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Both providers can register, so getLastLocation and getCurrentLocation may each fire
			// once per provider.
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (!locationManager.isProviderEnabled(provider))
					continue;
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null)
					callback.getLastLocation(last);
				// minTime 0 and minDistance 0 ask for every update; this overload delivers on the
				// calling thread's Looper, so the constructor must run on a Looper thread.
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
			// The timer starts even when no provider is enabled, and then only the timeout
			// callback ever fires.
			handler.postDelayed(timeout, LOCATION_TIMEOUT);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the first fix actually cancels anything; later fixes still reach the callback, also
		// after a timeout has fired.
		handler.removeCallbacks(timeout);
		callback.getCurrentLocation(location);
	}

	public void stopLocationUpdate() {
		// The timer is cancelled first so a timeout can't be reported after stopping.
		handler.removeCallbacks(timeout);
		locationManager.removeUpdates(this);
		callback.stopLocationUpdate();
	}

	public interface Callback {
		void getCurrentLocationTimeout();

		void getCurrentLocation(Location location);

		void getLastLocation(Location lastLocation);

		void stopLocationUpdate();
	}
}
