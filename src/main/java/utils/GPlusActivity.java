/*
 * Activity that shows a cancelable waiting dialog, builds plusView, passes
 * GameBigOneScreen.chatReply to initialize, hides the view, and times a ShowViewTask with the
 * view's first child for 100 ms later. Any activity result goes to GameBigOneScreen.connection as
 * request and result codes, and the activity then finishes.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.Timer;

import vip.game.biggroup.GameBigOneScreen;

public class GPlusActivity extends BaseActivity   {
	
	
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		
		GameBigOneScreen.connection.sendGooglePlusResult(requestCode, resultCode);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(GPlusActivity.this, "Waiting", "", true);
		progressDialog.setCancelable(true);
		
		
		plusView = new com.google.android.gms.plus.a_2(GPlusActivity.this);
		initialize(GameBigOneScreen.chatReply);
		
		
		final View baseView = plusView.getChildAt(0);
		new Timer().schedule(new ShowViewTask(GPlusActivity.this, baseView), 100);
		
		
		
		
		plusView.setVisibility(View.INVISIBLE);
	}
	
}
