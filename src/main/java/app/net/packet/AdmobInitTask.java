/*
 * Runnable that, when run, calls addAdmob on the app delegate singleton.
 */
package app.net.packet;

import vip.game.biggroup.AppDelegate;

class AdmobInitTask implements Runnable {
	AdmobInitTask() {
	}

	@Override
	public void run() {
		AppDelegate.getInstance().addAdmob();
	}
}
