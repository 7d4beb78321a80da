package utils;

import vip.game.biggroup.GameBigOneScreen;

/**
 * Background task that waits for the locator's location, then sends search request 750 with the
 * stored filters plus latitude and longitude as strings, or shows a notification message if no
 * location arrives.
 */
class LocationWaitTask implements Runnable {
	final GpsLocator outer;

	LocationWaitTask(GpsLocator actThis) {
		this.outer = actThis;
	}

	@Override
	public void run() {
		// Poll once a second for a location fix, giving up after 15 attempts.
		int count = 0;
		while (this.outer.location == null) {
			count++;
			// The 15th check notifies without sleeping, so the wait lasts about 14 seconds at
			// most.
			if (count != 15) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			} else {
				GameBigOneScreen.showCNotifyMessage(-1,
						"Vui l\u00f2ng b\u1eadt d\u1ecbch v\u1ee5 V\u1ecb tr\u00ed \u0111\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng n\u00e0y!",
						null);
				return;
			}
		}
		// pageIndex is passed as the Integer itself, while minLevel, maxLevel, vipLevel, pageSize
		// and onlineOnly are unboxed and must not be null.
		GameBigOneScreen.c_request(null, 750, true,
				new Object[]{this.outer.searchName, this.outer.minLevel.intValue(), this.outer.maxLevel.intValue(),
				this.outer.vipLevel.intValue(), this.outer.pageIndex, this.outer.pageSize.intValue(),
				this.outer.onlineOnly.booleanValue(), this.outer.location.getLatitude() + "",
				this.outer.location.getLongitude() + ""});
	}
}
