package utils;

import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Shows the +1 button's view once it is ready and takes the waiting dialog away.
 */
class ShowViewTask extends TimerTask {
	final GPlusActivity activity;
	private final View view;

	ShowViewTask(GPlusActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// The timer runs this on its own thread; views are touched only on the UI thread, so the
		// task first hands itself over to it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The same task runs again on the UI thread and passes the check.
			activity.runOnUiThread(this);
			return;
		}
		view.setVisibility(View.VISIBLE);
		activity.progressDialog.dismiss();
	}
}
