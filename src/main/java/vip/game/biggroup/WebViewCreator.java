/*
 * Builds the shared web view stored in AppDelegate.webView, which WebViewLoader and WebViewHider
 * later show, hide and load pages into.
 */
package vip.game.biggroup;

import android.webkit.WebView;
import android.widget.FrameLayout;

class WebViewCreator implements Runnable {
	final AppDelegate delegate;
	  
	WebViewCreator(AppDelegate delegate) {
	  this.delegate = delegate;
	}
	
	@Override
	public void run() {
	  AppWebViewClient webViewClient = new AppWebViewClient(this.delegate);
	  AppDelegate.webView = new WebView(AppDelegate.getInstance());
	  AppDelegate.webView.setWebViewClient(webViewClient);
	  // -1 by -1 is MATCH_PARENT both ways over the activity's content; cache mode -1 is
	  // LOAD_DEFAULT, and the view starts INVISIBLE (4).
	  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
	  AppDelegate.getInstance().addContentView(AppDelegate.webView, params);
	  AppDelegate.webView.getSettings().setJavaScriptEnabled(true);
	  AppDelegate.webView.getSettings().setCacheMode(-1);
	  AppDelegate.webView.getSettings().setLoadWithOverviewMode(true);
	  AppDelegate.webView.setVisibility(4);
	}
}
