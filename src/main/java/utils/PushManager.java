package utils;

/**
 * Holds the id this device has with the push service (GCM), which the device description sends
 * to the server. No push service registers the device here, so the id stays empty.
 */
public class PushManager {
	private static PushManager instance = null;
	/**
	 * Private with no setter, so getPushId returns the value set here.
	 */
	private String pushId = "";

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public String getPushId() {
		return pushId;
	}
}
