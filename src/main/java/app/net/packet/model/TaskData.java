package app.net.packet.model;

/**
 * One daily task as the server lists it for TaskScreen.setTaskList (id, name, description, gifts
 * text and status); plain field holder.
 */
public class TaskData {
	public int id;
	public String name;
	public String description;
	public String gifts;
	/**
	 * The status as the server sends it; this class gives it no meaning.
	 */
	public int status;
}
