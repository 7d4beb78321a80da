package vip.game.biggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher Activity: it hosts the engine's view, the shared web view, the ads and billing,
 * sets up GameBigOneScreen and starts the game (SplashScene, then login).
 */
public class AppDelegate extends Activity {
	/**
	 * Set in onCreate. getInstance and getContext return null before that.
	 */
	private static AppDelegate instance;
	public static WebView webView;
	public AdView adView;
	public InterstitialAd interstitialAd;
	public BillingProcessor billingHelper;
	private PurchaseListener purchaseListener;
	public boolean billingReady;
	public boolean purchasePending;
	/**
	 * The product id of the latest requestPurchase, set before the billing call.
	 */
	public String pendingPurchase = "";

	public static AppDelegate getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that getContext works for every later step.
		instance = this;
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		// Sprites read their sizes through the director's context, so this comes first.
		n.a.h.c_2.sharedDirector().attachInView(view);
		new WebViewCreator(this).run();
		addAdmob();
		interstitialAd = new InterstitialAd(this);
		purchaseListener = new PurchaseListener(this);
		billingHelper = new BillingProcessor(this, null, purchaseListener);

		GameBigOneScreen.initB1();
		GameBigOneScreen.loadUserDataStore();
		GameBigOneScreen.chatTextEditor = new TextEditDialog();
		GameBigOneScreen.rootLayer = new LuckyCirclePanel();
		n.a.h.c_2.sharedDirector().runWithScene(GameBigOneScreen.rootLayer);
		GameBigOneScreen.getInstance().createTitlePanel(null);
		// setScreen replaces the current screen: an empty one stands before the first.
		GameBigOneScreen.currentScreen = new BaseScreen();
		// The scheduler calls the method named "tick" on this object every frame (interval 0),
		// unpaused. Renaming tick stops the game loop.
		CCScheduler.sharedScheduler().schedule("tick", this, 0, false);
		GameBigOneScreen.getInstance().start();
	}

	/** Each frame: GameBigOneScreen's tick (the current screen's onTick and the pings). */
	public void tick(float dt) {
		// dt is in seconds and is truncated to milliseconds, so 0.0167 becomes 16.
		GameBigOneScreen.onTick((long) (dt * 1000));
	}

	@Override
	protected void onDestroy() {
		// The director ends before the Activity is torn down.
		n.a.h.c_2.sharedDirector().end();
		super.onDestroy();
	}

	/**
	 * The result of an outside app that the code started for a result, by its request code: the
	 * picture that the gallery (1, ImagePicker) or the camera (2, CameraManager) hands back goes to
	 * the screen that asked, as the image file's bytes, with the type that screen set; the contact
	 * picker's (3) contact's phone number fills the invitation's number in UserProfilePanel on
	 * screen (a popup's panel, tag 16773123; the panel drops its singleton once shown).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are dropped.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			switch (requestCode) {
			case 1: {
				byte[] bytes = ByteUtils.readAll(getContentResolver().openInputStream(data.getData()));
				ImagePicker.getInstance().getListFileCaller().setListFileData(ImagePicker.getInstance().getCameraType(), bytes);
				break;
			}
			case 2: {
				// The camera's "data" extra holds the picture as a Bitmap. It is passed on as PNG
				// bytes.
				byte[] bytes = ByteUtils.convertBitmapToByteArray((Bitmap) data.getExtras().get("data"));
				CameraManager.getInstance().getCameraCaller().setCameraData(CameraManager.getInstance().getCameraType(), bytes);
				break;
			}
			case 3: {
				// Fetches the phone numbers of the contact whose id is the last segment of the
				// returned URI.
				android.database.Cursor phones = getContentResolver().query(
						android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER },
						android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
						new String[] { data.getData().getLastPathSegment() }, null);
				if (phones != null) {
					// moveToFirst is retried on each pass. With no number the loop never runs;
					// otherwise the first number goes to every matching panel.
					for (int i = 0; phones.moveToFirst() && i < GameBigOneScreen.rootLayer.getChildren().size(); i++) {
						n.a.h.h_2 panel = GameBigOneScreen.rootLayer.getChildren().get(i).getChildByTag(16773123);
						if (panel instanceof UserProfilePanel) {
							((UserProfilePanel) panel).setInvitePhoneNumber(phones.getString(0));
						}
					}
					phones.close();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("AppDelegate", "the result could not be read", e);
		}
	}

	public void addAdmob() {
		adView = new AdView(this);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The banner lies over the
		// engine's view.
		addContentView(adView, new FrameLayout.LayoutParams(-1, -2));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showAd(boolean visible) {
		// Views may change only on the UI thread, so these calls are posted there whichever thread
		// asks.
		runOnUiThread(new AdVisibilityRunnable(this, visible));
	}

	public void showAds(int topMargin) {
		runOnUiThread(new AdLayoutRunnable(this, topMargin));
	}

	public void showIntertitial() {
		runOnUiThread(new InterstitialLoader(this));
	}

	public void requestPurchase(String productId) {
		// Set before the billing call so the listener can read it.
		pendingPurchase = productId;
		// A purchase the library does not start (no Play Store bound) reaches the listener as an error.
		if (!billingHelper.purchase(this, productId)) {
			// Posted rather than called, so the error reaches the listener only after
			// requestPurchase has returned.
			new Handler(Looper.getMainLooper()).post(() -> purchaseListener.onBillingError(Constants.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null));
		}
	}
}
