package app.net.packet.model;

/**
 * Plain holder for a user's id, name, sex, race, job, exp, gold, signature, VIP level and flags.
 */
public class UserInfo {
	public int userId;
	public String userName;
	public byte sex;
	public byte race;
	public byte job;
	public int exp;
	public int gold;
	public String signature;
	public byte vipLevel;
	public byte flags;
}
