package vip.game.biggroup;

import java.io.IOException;

import app.net.packet.PacketReader;
import app.net.packet.model.UserInfo;

/**
 * Reads the parts that the answers about players share (MessageDispatcher): a list of players, a
 * page of the rankings or the contacts, and shows the screen that takes them.
 */
class PlayerAnswers {
	/** A list of players: a short count, then each one's fields in UserInfo's order. */
	static UserInfo[] readUsers(PacketReader reader) throws IOException {
		UserInfo[] users = new UserInfo[reader.readShort()];
		for (int i = 0; i < users.length; i++) {
			UserInfo user = users[i] = new UserInfo();
			user.userId = reader.readInt();
			user.userName = reader.readUTF();
			user.sex = reader.readByte();
			user.job = reader.readByte();
			user.race = reader.readByte();
			user.exp = reader.readInt();
			user.gold = reader.readInt();
			user.signature = reader.readUTF();
			user.vipLevel = reader.readByte();
			user.flags = reader.readByte();
		}
		return users;
	}

	/** A ranking's page (its offset, then its players): the money ranking (top) or a game's. */
	static void setRanking(PacketReader reader, boolean top) throws IOException {
		RankingScreen ranking = RankingScreen.getInstance();
		ranking.setOffset(reader.readInt());
		ranking.setPlayerList(readUsers(reader), true);
		ranking.showTopRankingListView(top);
		MessageDispatcher.show(ranking);
	}
}
