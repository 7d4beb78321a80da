/*
 * Posted by WebViewLoader: loads the URL into the shared web view, then tags the view "CACHE".
 */
package vip.game.biggroup;

class WebViewUrlTagger implements Runnable {
	final WebViewLoader loader;

	WebViewUrlTagger(WebViewLoader loader, String url) {
	  this.loader = loader;
	  this.url = url;
	}

	@Override
	public void run() {
	  AppDelegate.webView.loadUrl(this.url);
	  AppDelegate.webView.setTag("CACHE");
	}

	private final String url;
}
