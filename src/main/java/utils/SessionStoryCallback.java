package utils;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import vip.game.biggroup.WaitingBox;

/**
 * Facebook session status callback: on an exception it closes the waiting box; otherwise it stores
 * the session access token under the helper's appId and publishes the helper's last bundle as a
 * story.
 */
class SessionStoryCallback implements StatusCallback {
	final FacebookHelper outer;

	SessionStoryCallback(FacebookHelper actThis) {
		this.outer = actThis;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (exception != null) {
			WaitingBox.getInstance().closeWaitingBox();
		} else {
			this.outer.addToken(this.outer.appId, session.getAccessToken());
			this.outer.publishStory(this.outer.lastBundle);
		}
	}
}
