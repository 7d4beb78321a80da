/*
 * Holds an album's id, its photos' node ids, a photo count and a primary id, either given directly
 * or copied from an album screen's selected album, photo list and state.
 */
package app.net.packet.model;

import app.social.AlbumScreen;
import app.social.PhotoItem;

import java.util.Vector;

public class AlbumData {
	public int id;
	public int[] photoNodeIds;
	public int photoCount;
	public int primaryId;

	public AlbumData(int id, int[] photoRecords, int photoCount, int primaryId) {
		this.id = id;
		this.photoNodeIds = photoRecords;
		this.photoCount = photoCount;
		this.primaryId = primaryId;
	}

	public AlbumData(AlbumScreen albumScreen) {
		this.id = albumScreen.getSelectedAlbumItem().getId();
		this.photoCount = albumScreen.getPhoto_count();
		Vector v_tmp = albumScreen.getPhotoList();
		int vsize = v_tmp.size();
		this.photoNodeIds = new int[vsize];
		// Copies each PhotoItem's node id in list order; photoCount comes from the screen
		// separately, not from the list size.
		for (int i = 0; i < vsize; i++) {
			this.photoNodeIds[i] = ((PhotoItem) v_tmp.elementAt(i)).getPhoto_node_id();
		}
		this.primaryId = albumScreen.stateId;
	}
}
