/*
 * Repositions AppDelegate's ad view, when it exists, so it spans the frame's width and sits at the
 * given top margin.
 */
package vip.game.biggroup;

import android.widget.FrameLayout;

class AdLayoutRunnable implements Runnable {
	final AppDelegate delegate;
	
	AdLayoutRunnable(AppDelegate delegate, int topMargin) {
	  this.delegate = delegate;
	  this.topMargin = topMargin;
	}
	
	@Override
	public void run() {
	  if (this.delegate.adView != null) {
	    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 49 is TOP (48) plus
	    // CENTER_HORIZONTAL (1).
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
	    params.gravity = 49;
	    params.topMargin = this.topMargin;
	    AppDelegate.getInstance().adView.setLayoutParams(params);
	  } 
	}
	
	private final int topMargin;
}
