package app.social;

/**
 * A comment of CommentPage (setCommentList): the author's photo, name and text and the comment's
 * time; relationship is the viewer's relation to the author (1: already paired).
 */
public class CommentItem extends NewsRow {
	public int commentId;
	public int authorId;
	/**
	 * Kept as a byte; getRelationship widens it, so a negative value stays negative.
	 */
	private byte relationship;

	/**
	 * An avatarId of -1 means no photo is loaded for the author.
	 */
	public CommentItem(int commentId, int authorId, String authorName, int avatarId, String content, String time,
			byte relationship) {
		super();
		this.commentId = commentId;
		this.authorId = authorId;
		this.avatarId = avatarId;
		this.relationship = relationship;

		addNameTextAndTime(authorName, content, time);
	}

	public int getRelationship() {
		return relationship;
	}
}
