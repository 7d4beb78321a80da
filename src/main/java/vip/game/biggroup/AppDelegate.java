package vip.game.biggroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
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
	private static AppDelegate instance;
	public static WebView webView;
	public AdView adView;
	public InterstitialAd interstitialAd;
	public BillingProcessor billingHelper;
	public boolean billingReady;
	public boolean purchasePending;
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
		instance = this;
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		// Sprites read their sizes through the director's context, so this comes first.
		n.a.h.c_2.sharedDirector().attachInView(view);
		new WebViewCreator(this).run();
		addAdmob();
		interstitialAd = new InterstitialAd(this);
		billingHelper = new BillingProcessor(this, null, new PurchaseListener(this));

		GameBigOneScreen.initB1();
		GameBigOneScreen.loadUserDataStore();
		GameBigOneScreen.chatTextEditor = new TextEditDialog();
		GameBigOneScreen.rootLayer = new LuckyCirclePanel();
		n.a.h.c_2.sharedDirector().runWithScene(GameBigOneScreen.rootLayer);
		GameBigOneScreen.getInstance().createTitlePanel(null);
		// setScreen replaces the current screen: an empty one stands before the first.
		GameBigOneScreen.currentScreen = new BaseScreen();
		CCScheduler.sharedScheduler().schedule("tick", this, 0, false);
		GameBigOneScreen.getInstance().start();
	}

	/** Each frame: GameBigOneScreen's tick (the current screen's onTick and the pings). */
	public void tick(float dt) {
		GameBigOneScreen.onTick((long) (dt * 1000));
	}

	/**
	 * The result of an outside app that the code started for a result, by its request code: 3 the
	 * contact picker of UserProfilePanel's invitation, whose contact's phone number fills the
	 * invitation's number in the panel on screen (a popup's panel, tag 16773123; the panel drops
	 * its singleton once shown).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		switch (requestCode) {
		case 3: {
			android.database.Cursor phones = getContentResolver().query(
					android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER },
					android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { data.getData().getLastPathSegment() }, null);
			if (phones != null) {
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
	}

	@Override
	protected void onDestroy() {
		n.a.h.c_2.sharedDirector().end();
		super.onDestroy();
	}

	public void addAdmob() {
		adView = new AdView(this);
		addContentView(adView, new FrameLayout.LayoutParams(-1, -2));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showAd(boolean visible) {
		runOnUiThread(new AdVisibilityRunnable(this, visible));
	}

	public void showAds(int topMargin) {
		runOnUiThread(new AdLayoutRunnable(this, topMargin));
	}

	public void showIntertitial() {
		runOnUiThread(new InterstitialLoader(this));
	}

	public void requestPurchase(String productId) {
		pendingPurchase = productId;
		billingHelper.purchase(this, productId);
	}
}
