package miteria;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * Base of the requests sent to the billing service: each builds its request bundle and sends it
 * in run(), which returns the request id the answer will come under (NO_REQUEST_ID for none).
 */
abstract class BillingRequest {
	private final BillingService service;
	/**
	 * The service start the request belongs to.
	 */
	final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		// Kept with the request so its answer can be matched to the service start.
		this.startId = startId;
	}

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		// Every request bundle carries these three keys: the method, API_VERSION 2 and the app's
		// package name.
		request.putInt("API_VERSION", 2);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	protected void logResponseCode(String method, Bundle response) {
		// An unknown code is logged as RESULT_ERROR rather than throwing.
		ResponseCode responseCode = ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
		Log.i("BillingService", method + " received " + responseCode);
	}

	protected abstract long run() throws RemoteException;
}
