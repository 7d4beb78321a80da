package utils;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.HashMap;

import vip.game.biggroup.AppDelegate;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.LoginLayer;
import vip.game.biggroup.WaitingBox;

/**
 * The game's wrapper around the Facebook SDK: Facebook login, signing the game account with
 * Facebook, logout, and publishing a feed, a photo or a story (an invitation is a story). Each
 * of these opens a Facebook session first when none is open; the server hears of what went
 * through from the request callbacks.
 */
public class FacebookHelper implements Session.StatusCallback {
	private static FacebookHelper instance = null;
	/**
	 * The game's Facebook application id; tokens are kept under it.
	 */
	public String appId = "0";
	/**
	 * The photo or story last asked for, published once the session has opened.
	 */
	public Bundle lastBundle;
	/**
	 * Set by the request callbacks once a request has gone through.
	 */
	public boolean publishDisabled = false;
	/**
	 * Access tokens by application id.
	 */
	HashMap<String, String> tokens = new HashMap<String, String>();
	/**
	 * True while the session being opened is a login, false when it signs the account.
	 */
	private boolean loginPending;

	public static FacebookHelper getInstance() {
		if (instance == null) {
			instance = new FacebookHelper();
		}
		return instance;
	}

	public void login() {
		// loginPending tells call whether an open session is a login, which sets externalLogin, or
		// an account signing.
		loginPending = true;
		openSession(this);
	}

	public void signAccoutWithFacebook() {
		loginPending = false;
		openSession(this);
	}

	public void logout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
		// Tokens and externalLogin are cleared even when no session was active.
		tokens.clear();
		GameBigOneScreen.userInfo.externalLogin = false;
	}

	/**
	 * Invites friends with a story on the user's wall that links to the game.
	 */
	public void inviteFriendNoLogin() {
		Bundle story = new Bundle();
		story.putString("message", "Mời bạn cùng chơi BigOne!");
		story.putString("link", GameBigOneScreen.shareUrl);
		publishStory(story);
	}

	/**
	 * Posts the image to the user's photos with the message and the link.
	 */
	public void publishFeed(String message, String url, byte[] image) {
		Bundle feed = new Bundle();
		feed.putString("message", message);
		feed.putString("link", url);
		feed.putByteArray("picture", image);
		// Kept before any request, so that the session callback can publish it once the session
		// opens.
		lastBundle = feed;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// A feed is answered by FacebookFeedCallback, unlike a photo, though both post to
			// me/photos.
			new Request(session, "me/photos", feed, HttpMethod.POST, new FacebookFeedCallback(this, session)).executeAsync();
		} else {
			// A feed waits on the same session callback as a photo, since both go to me/photos.
			openSession(new SessionPhotoCallback(this));
		}
	}

	public void publishPhoto(Bundle photo) {
		lastBundle = photo;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			new Request(session, "me/photos", photo, HttpMethod.POST, new FacebookRequestCallback(this, session)).executeAsync();
		} else {
			openSession(new SessionPhotoCallback(this));
		}
	}

	public void publishStory(Bundle story) {
		lastBundle = story;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			new Request(session, "me/feed", story, HttpMethod.POST, new FacebookRequestCallback(this, session)).executeAsync();
		} else {
			openSession(new SessionStoryCallback(this));
		}
	}

	public void addToken(String appId, String token) {
		tokens.put(appId, token);
	}

	/**
	 * The waiting box stays up until the callback has heard how the sign-in ended.
	 */
	private void openSession(Session.StatusCallback callback) {
		GameBigOneScreen.c_request();
		Session.openActiveSession(AppDelegate.getInstance(), true, callback);
	}

	/**
	 * Hears how a login or account signing ended. A failed login goes to the login screen (from
	 * the splash screen's auto-login) or stays there. An open session sends the user's Facebook
	 * record ("me") and the token to the server.
	 */
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// A failure closes the waiting box for a login or a signing alike. Only a login also
		// clears externalLogin and goes to the login screen.
		if (exception != null) {
			WaitingBox.getInstance().closeWaitingBox();
			if (loginPending) {
				GameBigOneScreen.userInfo.externalLogin = false;
				// Asked again for the screen it shows, setScreen would leave it blocked.
				if (!(GameBigOneScreen.currentScreen instanceof LoginLayer)) {
					GameBigOneScreen.setScreen(LoginLayer.getInstance(), 0, true);
				}
			}
			GameBigOneScreen.showCNotifyMessage(-1, "Đăng nhập Facebook không thành công!", null);
		} else if (session.isOpened()) {
			if (loginPending) {
				GameBigOneScreen.userInfo.externalLogin = true;
			}
			// The token is stored under the game's appId.
			addToken(appId, session.getAccessToken());
			// The "me" request's callback is what reports to the server.
			new Request(session, "me", null, HttpMethod.GET, new FacebookRequestCallback(this, session)).executeAsync();
		}
	}
}
