package vip.game.biggroup;

class WebViewLoader implements Runnable {
	final AppDelegate delegate;

	WebViewLoader(AppDelegate delegate, boolean visible, String url) {
	  this.delegate = delegate;
	  this.visible = visible;
	  this.url = url;
	}

	@Override
	public void run() {
	  // Does nothing until the web view has been created; the URL is loaded on the web view's
	  // thread.
	  if (AppDelegate.webView != null) {
	    AppDelegate.webView.setVisibility(this.visible ? 0 : 4);
	    AppDelegate.webView.bringToFront();
	    AppDelegate.webView.post(new WebViewUrlTagger(this, this.url));
	  } 
	}

	private final boolean visible;
	private final String url;
}
