/*
 * Sends the given notification ids to the billing service for confirmation, logs the response
 * code, and returns the request id the service assigns.
 */
package miteria;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotificationsRequest extends BillingRequest {
	final BillingService service;
	final String[] notifyIds;
	
	public ConfirmNotificationsRequest(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.service = service;
		this.notifyIds = notifyIds;
	}
	
	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = BillingService.instance.sendBillingRequest(request);
		logResponseCode("confirmNotifications", response);
		// Falls back to NO_REQUEST_ID when the response has no REQUEST_ID key.
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}
}
