package app.social;

/**
 * The head row of ProfileScreen: the user's photo, name and status. Tapping it opens the photo.
 */
public class ProfileHeaderItem extends NewsRow {

	/**
	 * userId is not kept; only the photo, name and status are shown.
	 */
	public ProfileHeaderItem(int userId, String name, String status, int avatarId) {
		super();
		this.avatarId = avatarId;

		addNameAndText(name, status);
	}
}
