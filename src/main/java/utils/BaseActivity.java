package utils;

import android.app.Activity;

import com.google.android.gms.plus.a_2;

/**
 * Base of the game's Google+ activity: it holds the +1 button (plusView) and shows it, set up
 * for a URL.
 */
public class BaseActivity extends Activity {
	/**
	 * The request code the +1 answers under in onActivityResult.
	 */
	static final int PLUS_ONE_REQUEST = 0;
	protected a_2 plusView;

	/**
	 * plusView must be made first.
	 */
	protected void initialize(String url) {
		// plusView becomes the activity's whole content view.
		plusView.initialize(url, PLUS_ONE_REQUEST);
		setContentView(plusView);
	}
}
