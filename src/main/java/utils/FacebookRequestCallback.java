package utils;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;

import vip.game.biggroup.GameBigOneScreen;

/**
 * Facebook request callback that, on an error-free response, sets the helper's publishDisabled and
 * sends result 1 to the game connection with the response text and session access token joined by
 * ";;".
 */
class FacebookRequestCallback implements Callback {
	final FacebookHelper outer;
	private final Session session;

	FacebookRequestCallback(FacebookHelper actThis, Session session) {
		this.outer = actThis;
		this.session = session;
	}

	@Override
	public void onCompleted(Response response) {
		// Errors are dropped: no result is sent.
		if (response.getError() == null) {
			this.outer.publishDisabled = true;
			GameBigOneScreen.connection.sendFacebookResult(1, response.toString() + ";;" + this.session.getAccessToken(),
					new ArrayList());
		}
	}
}
