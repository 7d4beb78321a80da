package app.social;

/**
 * A friend request of FriendRequestScreen (setRequestList): the requester's photo, name and
 * message; getId() is what accept (74) and reject (75) send.
 */
public class ListMenu extends NewsRow {
	private int id;

	public ListMenu(int id, String name, int avatarId, String message) {
		super();
		// Only the id is kept; the name and message live only in the row's labels.
		this.id = id;
		this.avatarId = avatarId;

		addNameAndText(name, message);
	}

	public int getId() {
		return id;
	}
}
