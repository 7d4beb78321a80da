package miteria;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The app's in-app billing service (Market Billing v2), through which billing requests go to the
 * Play Store's MarketBillingService. That service is absent here, so every request answers
 * RESULT_BILLING_UNAVAILABLE: billing is reported not supported.
 */
public class BillingService extends Service {
	public static BillingService instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set on create and never cleared, so it holds the latest service.
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binder is returned, so nothing can bind to the service.
		return null;
	}

	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		// The code sent is the enum ordinal, 3, which ResponseCode.valueOf reads back.
		response.putInt("RESPONSE_CODE", ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
		return response;
	}
}
