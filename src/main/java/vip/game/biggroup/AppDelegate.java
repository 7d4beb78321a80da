package vip.game.biggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

	@Override
	protected void onDestroy() {
		n.a.h.c_2.sharedDirector().end();
		super.onDestroy();
	}

	/**
	 * The image the gallery (ImagePicker, code 1) or the camera (CameraManager, code 2) handed
	 * back goes to the caller that asked for it, with the type that caller set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		try {
			if (requestCode == 1) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				image.write(in.readAllBytes());
				in.close();
				ImagePicker.getInstance().getListFileCaller().setListFileData(ImagePicker.getInstance().getCameraType(),
						image.toByteArray());
			} else if (requestCode == 2) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, image);
				CameraManager.getInstance().getCameraCaller().setCameraData(CameraManager.getInstance().getCameraType(),
						image.toByteArray());
			}
		} catch (IOException e) {
			// the image could not be read: nothing is attached
		}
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
