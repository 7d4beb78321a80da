package utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import vip.game.biggroup.AppDelegate;

/**
 * Runs on the UI thread: tells the user that location is off and offers to open the location
 * settings.
 */
class SettingsAlertTask implements Runnable, DialogInterface.OnClickListener {
	final GpsLocator outer;

	SettingsAlertTask(GpsLocator actThis) {
		this.outer = actThis;
	}

	@Override
	public void run() {
		// Built on AppDelegate's instance, which must be a running activity. Hủy only closes the
		// dialog.
		new AlertDialog.Builder(AppDelegate.getInstance())
				.setTitle("Dịch vụ Vị trí")
				.setMessage("Dịch vụ Vị trí đang tắt. Bạn có muốn bật trong phần Cài đặt?")
				.setPositiveButton("Cài đặt", this)
				.setNegativeButton("Hủy", null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the system location settings; the lookup is not restarted from here.
		AppDelegate.getInstance().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
