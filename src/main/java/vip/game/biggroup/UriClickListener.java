/*
 * Dialog click handler that opens the stored URI with ACTION_VIEW through AppDelegate's
 * startActivity, whichever dialog button was pressed.
 */
package vip.game.biggroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UriClickListener implements DialogInterface.OnClickListener {
	final AppDelegate delegate;
	
	UriClickListener(AppDelegate delegate, Uri uri) {
	  this.delegate = delegate;
	  this.uri = uri;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	  Intent downloadIntent = new Intent("android.intent.action.VIEW", this.uri);
	  this.delegate.startActivity(downloadIntent);
	}
	
	private final Uri uri;
}
