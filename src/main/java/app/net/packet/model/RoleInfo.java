package app.net.packet.model;

/**
 * Plain holder for a role's id, name, guild name and short level.
 */
public class RoleInfo {
	public int roleId;
	public String roleName;
	public String guildName;
	public short roleLevel;
}
