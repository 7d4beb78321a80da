package app.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import social.PhotoCacheItem;

/**
 * The photo cache: photos kept by photo node id and size type. A photo it lacks is queued once
 * for PhotoDownloadWorker, its downloader thread, which hands the bytes back to updateCacheItem;
 * until then findCPhoto gives null and the callers ask again on a later frame.
 *
 * The bytes of a photo (the HTTP answer, or the answer to sendGetPhotoReq): int photo node id,
 * byte size type, short comment count, short like count, int image length, then the image
 * (PNG or JPEG).
 */
public class PhotoManager {
	private static PhotoManager instance;
	private static Thread downloader;

	public Vector<PhotoCacheItem> queue = new Vector<PhotoCacheItem>();
	private Hashtable<String, PhotoCacheItem> items = new Hashtable<String, PhotoCacheItem>();

	private PhotoManager() {
		// One downloader for the process; it reads getInstance() on every pass, so it follows a
		// new instance after clearInstance.
		if (downloader == null || !downloader.isAlive()) {
			downloader = new Thread(new PhotoDownloadWorker());
			// A daemon thread, so it does not keep the process alive.
			downloader.setDaemon(true);
			downloader.start();
		}
	}

	public static synchronized PhotoManager getInstance() {
		if (instance == null) {
			instance = new PhotoManager();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * Width and height, before scaling, of the photos of a size type. 1 is the photo of a list row
	 * (MenuActions.defaultWidth), 4 the whole-screen photo of PhotoViewScreen, 5 the photo at the
	 * head of its comments, 7 the avatar of a member panel, 8 an album grid cell, 14 the avatar
	 * frame (50 x 50). A new array each time: PhotoDownloadWorker scales it in place.
	 */
	public static short[] getDimensionByType(byte type) {
		switch (type) {
			case 4:
				return new short[] {480, 320};
			case 5:
				return new short[] {200, 150};
			case 7:
				return new short[] {32, 32};
			case 8:
				return new short[] {70, 70};
			case 14:
				return new short[] {50, 50};
			default:
				// Any other type, 1 included, gets 55 x 55.
				return new short[] {55, 55};
		}
	}

	private static String key(int id, byte dimType) {
		// The same id at another size type is a separate entry: id 10 at type 1 has the key
		// "10_1".
		return id + "_" + dimType;
	}

	/**
	 * A new sprite of the photo, or null while it is not here yet (the first call queues it).
	 */
	public synchronized n.a.h.j_2 findCPhoto(int id, byte dimType) {
		PhotoCacheItem item = items.get(key(id, dimType));
		// On a miss an empty entry is made and queued. Later calls find the entry and get null
		// until its photo is set, so each photo is queued only once.
		if (item == null) {
			item = new PhotoCacheItem(id, dimType);
			items.put(key(id, dimType), item);
			queue.add(item);
			return null;
		}
		if (item.photo == null) {
			return null;
		}
		// A new sprite on every call, owned by the caller.
		return n.a.h.j_2.sprite(item.photo, key(id, dimType));
	}

	public synchronized PhotoCacheItem findCacheItem(int id, byte dimType) {
		return items.get(key(id, dimType));
	}

	public Bitmap findPhoto2(PhotoCacheItem item) {
		return item.photo;
	}

	/**
	 * Keeps the photo that data holds (layout in the class comment) and returns its entry, or null
	 * when data is not such a photo.
	 */
	public PhotoCacheItem updateCacheItem(byte[] data) {
		int id;
		byte dimType;
		short commentCount;
		short likeCount;
		Bitmap photo;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			id = in.readInt();
			dimType = in.readByte();
			commentCount = in.readShort();
			likeCount = in.readShort();
			int length = in.readInt();
			// The image starts at byte 13: 4 bytes of id, 1 of type, 2 and 2 of the counts, and 4
			// of the length.
			photo = BitmapFactory.decodeByteArray(data, 13, length);
		} catch (Exception e) {
			// A short buffer or a bad length gives null, and nothing is kept.
			return null;
		}
		if (photo == null) {
			return null;
		}
		// Decoding happens outside the lock, which covers only the table update. An entry that was
		// never asked for, or that deleteAllItems dropped, is created here.
		synchronized (this) {
			PhotoCacheItem item = items.get(key(id, dimType));
			if (item == null) {
				item = new PhotoCacheItem(id, dimType);
				items.put(key(id, dimType), item);
			}
			item.commentCount = commentCount;
			item.likeCount = likeCount;
			item.photo = photo;
			return item;
		}
	}

	/**
	 * Drops every kept photo. Photos already queued are still fetched and kept when they arrive.
	 */
	public synchronized void deleteAllItems() {
		// The entries go too, so a later findCPhoto queues the photo again.
		items.clear();
	}
}
