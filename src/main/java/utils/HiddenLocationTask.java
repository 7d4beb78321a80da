package utils;

import vip.game.biggroup.GameBigOneScreen;

/**
 * The quiet form of LocationWaitTask: waits up to about 14 seconds for a location fix and sends
 * the GPS search with it, with no waiting box; with no fix it gives up without a message.
 */
class HiddenLocationTask implements Runnable {
	final GpsLocator outer;

	HiddenLocationTask(GpsLocator actThis) {
		this.outer = actThis;
	}

	@Override
	public void run() {
		int count = 0;
		while (this.outer.location == null) {
			count++;
			// Checks at most 14 times with a second's sleep after each, then gives up: about 14
			// seconds.
			if (count == 15) {
				return;
			}
			try {
				// An interrupt only cuts one wait short; the loop keeps waiting.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		// Latitude and longitude go to the server as decimal strings.
		GameBigOneScreen.c_request(null, 750, false,
				new Object[]{this.outer.searchName, this.outer.minLevel.intValue(), this.outer.maxLevel.intValue(),
				this.outer.vipLevel.intValue(), this.outer.pageIndex, this.outer.pageSize.intValue(),
				this.outer.onlineOnly.booleanValue(), this.outer.location.getLatitude() + "",
				this.outer.location.getLongitude() + ""});
	}
}
