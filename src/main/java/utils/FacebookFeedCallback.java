package utils;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;

import vip.game.biggroup.GameBigOneScreen;

/**
 * Facebook request callback that, on a response without error, sets the helper's publishDisabled
 * and sends a success result with the response text and access token joined by ";;".
 */
class FacebookFeedCallback implements Callback {
	final FacebookHelper outer;
	private final Session session;

	FacebookFeedCallback(FacebookHelper actThis, Session session) {
		this.outer = actThis;
		this.session = session;
	}

	@Override
	public void onCompleted(Response response) {
		// On an error nothing is sent and the flag is left unchanged.
		if (response.getError() == null) {
			this.outer.publishDisabled = true;
			GameBigOneScreen.connection.sendFacebookResult(1, response.toString() + ";;" + this.session.getAccessToken(),
					new ArrayList());
		}
	}
}
