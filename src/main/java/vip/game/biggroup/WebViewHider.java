/*
 * Hides the shared web view as INVISIBLE, brings it to the front and clears
 * GameBigOneScreen.syncDone.
 */
package vip.game.biggroup;

class WebViewHider implements Runnable {
	final AppDelegate delegate;
	 
	WebViewHider(AppDelegate delegate) {
	  this.delegate = delegate;
	}
	 
	@Override
	public void run() {
	  AppDelegate.webView.setVisibility(4);
	  AppDelegate.webView.bringToFront();
	  GameBigOneScreen.syncDone = false;
	}
}
