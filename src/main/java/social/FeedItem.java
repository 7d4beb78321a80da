package social;

import app.social.NewsRow;

/**
 * A post on a wall (BlogFeedPage.setFeedList): the poster's photo, name and text and the post's
 * time. userId is the poster, ownerId the owner of the post, photoId and albumId what it shows
 * (-1 for none); clone() gives a fresh row for the head of CommentPage.
 */
public class FeedItem extends NewsRow {
	public int id;
	public int userId;
	public int ownerId;
	public int photoId;
	public int albumId;
	private String userName;
	private String content;
	private String time;
	private byte relationship;

	public FeedItem(int id, int userId, String userName, int ownerId, int avatarId, String content, String time,
			int photoId, int albumId, byte relationship) {
		super();
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.ownerId = ownerId;
		this.avatarId = avatarId;
		this.content = content;
		this.time = time;
		this.photoId = photoId;
		this.albumId = albumId;
		this.relationship = relationship;

		// The row is drawn once at construction; the fields are kept so that clone can build it
		// again.
		addNameTextAndTime(userName, content, time);
	}

	public int getRelationship() {
		return relationship;
	}

	@Override
	public FeedItem clone() {
		// A new row made from the same values rather than from the drawn nodes, so it can be added
		// to another page.
		return new FeedItem(id, userId, userName, ownerId, avatarId, content, time, photoId, albumId, relationship);
	}
}
