package miteria;

import android.util.Log;

/**
 * Takes the billing service's answers. Nothing in the app waits on them, so they are logged.
 */
public class ResponseHandler {
	public static void checkBillingSupportedResponse(boolean supported, String type) {
		// The answer is only logged.
		Log.i("BillingService", "billing supported for " + type + ": " + supported);
	}
}
