package vip.game.biggroup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the game's web view: links open in the same web view, and a page that has
 * finished loading sets syncDone (WebViewHider clears it).
 */
class AppWebViewClient extends WebViewClient {
	final AppDelegate delegate;

	AppWebViewClient(AppDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true keeps every link inside this web view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Set on every finished page, whatever its URL.
		GameBigOneScreen.syncDone = true;
	}
}
