package vip.game.biggroup;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCRotateBy;

/**
 * The modal "waiting for the server" box, and the sender of the request that c_request records:
 * onActivate opens the connection first when there is none, then sends the request (none for type
 * 0) and shows the box while the answer is awaited. It is a child of the root layer (tag 16773125,
 * under the notify boxes) and swallows every touch while it is shown.
 */
public class WaitingBox extends n.a.f.b_2 {
	/**
	 * One box for the whole app; getInstance makes it on first use.
	 */
	private static WaitingBox instance;

	int requestType;
	boolean showWaiting;
	BaseScreen owner;
	Object[] data;
	// "Đang tải:%d(0kb/...kb)" while an upload goes out, else null
	String uploadText;
	n.a.h.j_2 spinner;
	n.a.h.d_2 textLabel;

	public static WaitingBox getInstance() {
		if (instance == null) {
			instance = new WaitingBox();
		}
		return instance;
	}

	private WaitingBox() {
		aM = true;
		setVisible(false);
		n.a.f.a_2 dimLayer = n.a.f.a_2.node(n.a.m.k_2.ccc4(0, 0, 0, 100), GameBigOneScreen.getWidth(),
				GameBigOneScreen.getHeight());
		addChild(dimLayer);
		spinner = n.a.h.j_2.sprite("bloading.png");
		spinner.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.5F));
		spinner.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2, GameBigOneScreen.getHeight() / 2 + 10));
		addChild(spinner);
		textLabel = n.a.h.d_2.makeLabel("Đang tải...", "ArialMT", 14);
		textLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 1.0F));
		textLabel.setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() / 2, GameBigOneScreen.getHeight() / 2 - 15));
		textLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		addChild(textLabel);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Before every other layer, and swallowing, so nothing under the box takes a touch.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	/**
	 * Starts a new request: its data and owner are set after this, if at all.
	 */
	public void setInfo(int requestType, boolean showWaiting) {
		// owner and data are cleared so a request never carries the last one's.
		this.requestType = requestType;
		this.showWaiting = showWaiting;
		this.owner = null;
		this.data = null;
	}

	public void setOwner(BaseScreen owner) {
		this.owner = owner;
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	/**
	 * Set before an upload's request: the box then shows it with the share sent so far in place
	 * of %d, however the request asked for the box.
	 */
	public void setStrUploadedPercent(String text) {
		uploadText = text;
	}

	public void onActivate() {
		ServerConnection connection = GameBigOneScreen.connection;
		if (connection == null || !connection.isOpen()) {
			// serverPort is a short: a port such as 40000 is stored as -25536, and the mask turns
			// it back into 40000.
			connection = new ServerConnection(GameBigOneScreen.serverName, GameBigOneScreen.serverPort & 0xFFFF);
			GameBigOneScreen.connection = connection;
		}
		if (requestType != 0) {
			// Zeroed so the upload progress counts only this request's bytes.
			connection.uploadedBytes = 0;
			connection.sendRequest(requestType, requestItems(), rawLength());
		}
		// An upload shows the box even when the request did not ask for it.
		if (showWaiting || uploadText != null) {
			showBox();
		}
	}

	/**
	 * A login (1, login or register by userInfo.loginMode; 2048, the device account) carries no
	 * data of its own: it sends the user's record, the platform and the device.
	 */
	Object[] requestItems() {
		// Only when the caller gave no data of its own.
		if (data == null && (requestType == 1 || requestType == 2048)) {
			RoomInfo user = GameBigOneScreen.userInfo;
			return new Object[] { Byte.valueOf((byte) user.loginMode), user.name, user.password,
					GameBigOneScreen.getDevicePlatform(), GameBigOneScreen.getDeviceDescription() };
		}
		return data;
	}

	/**
	 * The bytes an upload request's caller sends after it with sendData: the image (its length is
	 * in the data), and for a wall post (62) the feed type byte, for a guild (113) the int 0 and
	 * the short name's int length and bytes (data[5] counts both).
	 */
	int rawLength() {
		switch (requestType) {
		case 59:
		case 78:
			return ((Number) data[1]).intValue();
		case 62:
			return ((Number) data[4]).intValue() + 1;
		case 113:
			// For example, a 1000-byte image and data[5] of 10 give 1000 + 4 + 10 = 1014 bytes.
			return ((Number) data[4]).intValue() + 4 + ((Number) data[5]).intValue();
		case 145:
			return ((Number) data[2]).intValue();
		default:
			return 0;
		}
	}

	private void showBox() {
		// Moved under the root layer only when it is not there yet.
		if (getParent() != GameBigOneScreen.rootLayer) {
			removeFromParentAndCleanup(true);
			GameBigOneScreen.rootLayer.addChild(this, 99, 16773125);
		}
		setVisible(true);
		// Stopped first so repeated shows do not stack rotations.
		spinner.stopAllActions();
		spinner.runAction(n.a.a.a.c_2.action(CCRotateBy.action(0.5F, 180)));
		if (uploadText != null) {
			// One update at once, so the text shows before the first 0.2 s tick.
			updateUploaded(0);
			schedule("updateUploaded", 0.2F);
		} else {
			textLabel.setString("Đang tải...");
		}
	}

	public void updateUploaded(float dt) {
		ServerConnection connection = GameBigOneScreen.connection;
		int sent = connection != null ? connection.uploadedBytes : 0;
		int total = ImagePicker.getInstance().getTotalFileLength();
		// Multiplied as a long so large byte counts cannot overflow. For example, 51200 of 204800
		// bytes gives 25, and "(50kb/". A total of 0 shows 0, and the value never goes past 100.
		int percent = total > 0 ? Math.min(100, (int) (sent * 100L / total)) : 0;
		textLabel.setString(uploadText.replace("%d", percent + "%").replace("(0kb/", "(" + sent / 1024 + "kb/"));
	}

	public void closeWaitingBox() {
		setVisible(false);
		spinner.stopAllActions();
		unschedule("updateUploaded");
		// Cleared so the next request shows the plain box unless setStrUploadedPercent is called
		// again.
		uploadText = null;
	}
}
