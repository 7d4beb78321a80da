package utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Location helper on Android's LocationManager: hands the listener the last known fix of each
 * location provider at once, then every new fix as it comes.
 */
public class GameContext {
	/**
	 * Call on the UI thread: the fixes are delivered on its looper.
	 */
	public void getLocation(Activity activity, LocationListener listener) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Every provider is asked, enabled or not; one with no last fix just gets the update
		// request.
		for (String provider : locationManager.getAllProviders()) {
			Location lastLocation = locationManager.getLastKnownLocation(provider);
			if (lastLocation != null) {
				listener.onLocationChanged(lastLocation);
			}
			// Time and distance 0 deliver every fix; the listener is not removed here.
			locationManager.requestLocationUpdates(provider, 0, 0, listener);
		}
	}
}
