/*
 * Callback that receives a result code and object; ImagePicker stores one as its caller.
 */
package vip.game.biggroup;

public interface FileListListener {
	public void setListFileData(int code, Object obj);
}
