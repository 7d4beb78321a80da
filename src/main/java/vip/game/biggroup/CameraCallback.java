/*
 * Single-method callback that receives an int type code and an untyped data object.
 */
package vip.game.biggroup;

public interface CameraCallback {
	public void setCameraData(int type, Object data);
}
