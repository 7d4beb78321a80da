/*
 * Shows AppDelegate's interstitial ad if one has finished loading, then always starts loading a
 * fresh one, so each run uses the ready ad and queues the next.
 */
package vip.game.biggroup;

import com.google.android.gms.ads.AdRequest;

class InterstitialLoader implements Runnable {
	final AppDelegate delegate;
	 
	InterstitialLoader(AppDelegate delegate) {
	  this.delegate = delegate;
	}
	
	@Override
	public void run() {
	  if (this.delegate.interstitialAd != null) {
	    if (this.delegate.interstitialAd.isLoaded())
	      this.delegate.interstitialAd.show(); 
	    AdRequest request = (new AdRequest.Builder()).build();
	    this.delegate.interstitialAd.loadAd(request);
	  } 
	}
}
