package utils;

import android.location.Location;
import android.location.LocationListener;

/**
 * Listener of the location lookup that LocationFetchTask starts: each fix becomes GpsLocator's
 * current location.
 */
class RoomData implements LocationListener {
	final LocationFetchTask task;

	RoomData(LocationFetchTask task) {
		this.task = task;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix replaces the last, whatever its provider or accuracy; HiddenLocationTask polls
		// this field.
		this.task.outer.location = location;
	}
}
