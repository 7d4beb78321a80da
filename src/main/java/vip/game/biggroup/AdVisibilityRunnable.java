/*
 * Shows or hides AppDelegate's ad view when it exists; 0 is View.VISIBLE and 8 is View.GONE, so a
 * hidden ad takes no layout space.
 */
package vip.game.biggroup;

class AdVisibilityRunnable implements Runnable {
	final AppDelegate delegate;
	 
	AdVisibilityRunnable(AppDelegate delegate, boolean visible) {
	  this.delegate = delegate;
	  this.visible = visible;
	}
	
	@Override
	public void run() {
	  if (this.delegate.adView != null)
	    AppDelegate.getInstance().adView.setVisibility(this.visible ? 0 : 8); 
	}
	
	private final boolean visible;
}
