/*
 * Static helpers that start Android activities from the AppDelegate instance: a text-share
 * chooser, a Google+ screen, a like action on a page, opening or sharing a URL, and Facebook
 * sign-in through FacebookHelper.
 */
package app.reward;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.widget.k_2;

import utils.FacebookHelper;
import utils.GPlusActivity;

import vip.game.biggroup.AppDelegate;
import vip.game.biggroup.GameBigOneScreen;

public class SocialShare {
	static k_2 likeView;
	
	static public void Share(final String strSubject,final String strBody,final String title){
		Intent t = new Intent(android.content.Intent.ACTION_SEND);
		t.setType("text/plain");
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET lets Android drop the chooser from the task when
		// that task is reset.
		t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		t.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		t.putExtra(Intent.EXTRA_TEXT, strBody);
		AppDelegate.getInstance().startActivity(Intent.createChooser(t, title));
	}
	
	static public void googleplus(String message){
		// The message is stored in the static chatReply field before the activity starts; no extra
		// is put on the intent.
		GameBigOneScreen.chatReply = message;
		Intent intent = new Intent(AppDelegate.getInstance(), GPlusActivity.class);
		AppDelegate.getInstance().startActivity(intent);
	}
	
	static public void likeFanpage(String page){
		
		
		GameBigOneScreen.gameSubtitleText = page;
		GameBigOneScreen.socketClosed = true;
		// The static likeView field keeps a reference to the most recently created view.
		likeView = new k_2(AppDelegate.getInstance());
		likeView.setObjectId(page);
		likeView.setForegroundColor(Color.YELLOW);
		likeView.toggleLike();
	}
	
	static public void openIntent(int type, String url){
		Intent i;
		// Type 0 opens the URL with ACTION_VIEW; any other value, such as 1, sends it as plain
		// text with ACTION_SEND.
		if (type==0) {
			i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		}
		else{
			i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, url);
		}
		
		AppDelegate.getInstance().startActivity(i);
		
	}
	
	static public void signAccoutWithFacebook() {
		FacebookHelper.getInstance().signAccoutWithFacebook();
	}
}
