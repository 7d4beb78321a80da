/*
 * Lazily created shared holder for a CameraCallback and an int type, 45 by default, that also
 * starts the system image-capture activity through AppDelegate with request code 2. clearInstance
 * drops the shared object, so the next getInstance builds a fresh one with no caller and the
 * default type.
 */
package vip.game.biggroup;

import android.content.Intent;
import android.provider.MediaStore;

public class CameraManager {

	private CameraCallback cameraCaller;
	private static CameraManager instance = null;
	private int cameraType = 45;
	
	public static void clearInstance() {
		instance = null;
	}
	
	public static CameraManager getInstance() {
		if (instance == null)
			instance = new CameraManager();
		return instance;
	}

	public CameraCallback getCameraCaller() {
		return cameraCaller;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraCaller(CameraCallback cameraCaller) {
		this.cameraCaller = cameraCaller;
	}
	public void setType(int type) {
		cameraType = type;
	}
	public void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		AppDelegate.getInstance().startActivityForResult(intent, 2);			
	}
}
