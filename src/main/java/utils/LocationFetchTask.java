package utils;

import vip.game.biggroup.AppDelegate;

/**
 * Runnable posted to the UI thread that starts a GameContext location lookup with a RoomData
 * listener built from this task.
 */
class LocationFetchTask implements Runnable {
	final GpsLocator outer;

	LocationFetchTask(GpsLocator actThis) {
		this.outer = actThis;
	}

	@Override
	public void run() {
		RoomData mLocationListener = new RoomData(this);
		new GameContext().getLocation(AppDelegate.getInstance(), mLocationListener);
	}
}
