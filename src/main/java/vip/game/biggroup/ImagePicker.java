/*
 * Shared holder for an image pick. It keeps the listener to notify, an upload size that feeds the
 * waiting box's progress text, and a type number defaulting to 33. It can also launch the system
 * chooser for openable image content.
 */
package vip.game.biggroup;

import android.content.Intent;

public class ImagePicker {
	private static ImagePicker instance = null;
	int totalFileLength;
	private FileListListener listFileCaller;
	private int cameraType = 33;
	
	public static void clearInstance(){
		instance = null;
	}
	
	public static ImagePicker getInstance(){
		if (instance == null){
			instance = new ImagePicker();
		}
		return instance;						
	}
	
	public int getCameraType(){
		return cameraType;
	}
	
	public FileListListener getListFileCaller() {
		return listFileCaller;
	}	
	
	public int getTotalFileLength() {
		return totalFileLength;
	}
	
	public void setListFileCaller(FileListListener o) {
		this.listFileCaller = o;		
	}
	
	public void setTotalFileLength(int length) {
		totalFileLength = length;
		// Integer division truncates to whole kilobytes, so 150000 bytes shows as 146kb; the %d is
		// kept literally in the string.
		GameBigOneScreen.getInstance().waitingBox.setStrUploadedPercent("Đang tải:%d(0kb/" + totalFileLength/1024 + "kb)");
	}
	
	public void setType(int type) {
		this.cameraType = type;
	}
	
	public void startListFile() {					
		// select image
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		AppDelegate activity = AppDelegate.getInstance();
		// Request code 1 marks this pick when the activity's result callback receives the chosen
		// image.
		activity.startActivityForResult(
				Intent.createChooser(intent, "choose image"), 1);								
	}	
}
