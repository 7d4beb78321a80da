/*
 * Billing callbacks for AppDelegate: a completed purchase is consumed and its receipt is sent to
 * the server, while a billing error retries a stored purchase once before reporting that the
 * purchase stopped.
 */
package vip.game.biggroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

class PurchaseListener implements BillingProcessor.IBillingHandler {
	final AppDelegate delegate;
	
	PurchaseListener(AppDelegate delegate) {
	  this.delegate = delegate;
	}
	
	@Override
	public void onProductPurchased(String productId, TransactionDetails purchaseInfo) {
	  this.delegate.billingHelper.consumePurchase(productId);
	  this.delegate.purchasePending = true;
	  this.delegate.pendingPurchase = "";
	  // The response data and signature are sent as request 749 from the current screen.
	  Object[] params = { purchaseInfo.purchaseInfo.responseData, purchaseInfo.purchaseInfo.signature };
	  GameBigOneScreen.c_request(GameBigOneScreen.currentScreen, 749, true, params);
	}
	
	@Override
	public void onPurchaseHistoryRestored() {}
	
	@Override
	public void onBillingError(int errorCode, Throwable error) {
	  if (!this.delegate.purchasePending && this.delegate.pendingPurchase != "") {
	    this.delegate.requestPurchase(this.delegate.pendingPurchase);
	    // Setting purchasePending after the retry keeps a second error from retrying again.
	    this.delegate.purchasePending = true;
	  } else {
	    GameBigOneScreen.showCNotifyMessage(-1, "Quá trình mua bán đã dừng lại!", GameBigOneScreen.currentScreen);
	  } 
	}
	
	@Override
	public void onBillingInitialized() {
	  this.delegate.billingReady = true;
	}
}
