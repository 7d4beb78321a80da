package social;

import android.graphics.Bitmap;

/**
 * One photo of the photo cache (app.social.PhotoManager), kept by photo node id and size type.
 * It also waits in the cache's download queue: photo stays null until the photo's bytes arrive,
 * which also carry the photo's comment and like counts.
 */
public class PhotoCacheItem {
	public int photoNodeId;
	public byte dimensionType;
	public short commentCount;
	public short likeCount;
	/**
	 * Stays null until the photo's bytes arrive; the two counts stay 0 until then.
	 */
	public Bitmap photo;

	public PhotoCacheItem(int photoNodeId, byte dimensionType) {
		this.photoNodeId = photoNodeId;
		this.dimensionType = dimensionType;
	}
}
