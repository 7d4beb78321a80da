package app.net.packet.model;

/**
 * Plain holder for a record with a short kind, three strings and a level.
 */
public class NamedRecord {
	public short kind;
	public String name;
	public String title;
	public String detail;
	public short level;
}
