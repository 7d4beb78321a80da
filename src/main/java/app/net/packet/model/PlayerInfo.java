package app.net.packet.model;

/**
 * Plain holder for a player's id, nickname, VIP type, guild, status and rank.
 */
public class PlayerInfo {
	public int playerId;
	public String nickname;
	public byte vipType;
	public String guildName;
	public byte status;
	public byte rank;
}
