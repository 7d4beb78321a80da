package vip.game.biggroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hears the Play Store's INSTALL_REFERRER broadcast and keeps, for the device description, the
 * channel code ("cp") and the inviter ("inviter") that the install link's referrer carries, e.g.
 * "cp=abc&inviter=nick". Without a channel code from a referrer, the channel code stays the one
 * GameBigOneScreen set ("publisher").
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
	static final String PREFS = "install_referrer";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept rather than the one passed in, because the store threads
		// use it after onReceive has returned.
		this.context = context.getApplicationContext();
		// The "?" prefix makes Uri.parse read the referrer as a query string, so getQueryParameter
		// splits it on "&" and decodes each value. When the extra is missing the text becomes
		// "?null", which carries neither key, so both values come out null.
		Uri referrer = Uri.parse("?" + intent.getStringExtra("referrer"));
		// Each value is stored on a thread of its own, off the receiver's thread.
		new Thread(new ReferrerPostTask(this, "cp", referrer.getQueryParameter("cp"))).start();
		new Thread(new ReferrerPostTask(this, "inviter", referrer.getQueryParameter("inviter"))).start();
	}

	/**
	 * A null value takes the key out.
	 */
	void postData(String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getCp() {
		String cp = AppDelegate.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cp", "");
		// An empty stored value counts as no channel code, the same as a missing key.
		if (cp.length() == 0) {
			return GameBigOneScreen.channelCode;
		}
		return cp;
	}

	/**
	 * Empty when the install came with no inviter.
	 */
	public static String getInviter() {
		return AppDelegate.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("inviter", "");
	}
}
