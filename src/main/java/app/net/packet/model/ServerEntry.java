package app.net.packet.model;

/**
 * Plain holder for a server's short id, name and address string.
 */
public class ServerEntry {
	public short serverId;
	public String serverName;
	public String serverAddress;
}
