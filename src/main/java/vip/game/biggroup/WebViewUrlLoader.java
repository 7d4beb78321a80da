/*
 * Loads its URL into the shared AppDelegate.webView when run; that view must already exist.
 */
package vip.game.biggroup;

class WebViewUrlLoader implements Runnable {
	final PostToHandlerTask task;
	  
	WebViewUrlLoader(PostToHandlerTask task, String url) {
	  this.task = task;
	  this.url = url;
	}
	  
	@Override
	public void run() {
	  AppDelegate.webView.loadUrl(this.url);
	}
	  
	private final String url;
	}
