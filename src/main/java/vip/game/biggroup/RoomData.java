package vip.game.biggroup;

/**
 * One room of a game's room list: RoomListScreen shows one button per room and goes to it by id.
 */
public class RoomData {
	public int id;
	public String name;
	public int roomType;

	public RoomData(int id, String name, int roomType) {
		this.id = id;
		this.name = name;
		this.roomType = roomType;
	}
}
