/*
 * Asks the billing service whether billing is supported, optionally for one item type, and passes
 * the yes/no answer to ResponseHandler instead of returning it.
 */
package miteria;

import android.os.Bundle;
import android.os.RemoteException;

class CheckBillingSupportedRequest extends BillingRequest {
	final BillingService service;
	public String itemType = null;
	
	/**
	 * @deprecated
	 * consider to use {@link #CheckBillingSupportedRequest(BillingService, String)} instead.
	 */
	@Deprecated
	public CheckBillingSupportedRequest(BillingService service) {
		super(service, -1);
		this.service = service;
	}
	
	public CheckBillingSupportedRequest(BillingService service, String item_type) {
		super(service, -1);
		this.service = service;
		itemType = item_type;
	}
	
	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		// The deprecated constructor leaves itemType null, so no ITEM_TYPE key is sent.
		if ( itemType != null ) {
			request.putString("ITEM_TYPE", itemType);
		}
		Bundle response = BillingService.instance.sendBillingRequest(request);
		int responseCode = response.getInt("RESPONSE_CODE");
		boolean billingSupported = (responseCode == ResponseCode.RESULT_OK.ordinal());
		ResponseHandler.checkBillingSupportedResponse(billingSupported, itemType);
		// The answer is handled right here, so no request id is returned.
		return BillingConstants.NO_REQUEST_ID;
	}
}
