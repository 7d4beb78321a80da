package app.social;

/**
 * An album as the commented node at the head of CommentPage (AlbumScreen.commentAlbum): the
 * album's first photo, its title and photo count. getId() is the album id. The flag (false at
 * the only caller) changes nothing here.
 */
public class BlogNode extends NewsRow {
	private int albumId;

	public BlogNode(boolean editable, AlbumScreen album) {
		super();
		// Copied now, so getId() keeps this value even if the album's stateId changes later.
		this.albumId = album.stateId;
		// The album's first photo, -1 for an empty album.
		this.avatarId = -1;
		if (album.getPhotoList().size() > 0) {
			this.avatarId = ((PhotoItem) album.getPhotoList().elementAt(0)).getPhoto_node_id();
		}

		// The photo count is shown as text, followed by the Vietnamese word for photos.
		addNameAndText(album.getAlbumTitle(), album.getPhoto_count() + " ảnh");
	}

	public int getId() {
		return albumId;
	}
}
