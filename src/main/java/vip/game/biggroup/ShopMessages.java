package vip.game.biggroup;

import java.io.IOException;
import java.util.Vector;

import app.input.ClosablePopup;
import app.input.ListItem;
import app.net.packet.PacketReader;
import app.net.packet.model.NamedRecord;
import app.net.packet.model.TaskData;

/**
 * Reads the shop's and the rewards' answers for MessageDispatcher: the shop's rows (5, 94), the
 * daily tasks (2057, 2058) and a new balance.
 */
class ShopMessages {
	/** The new balance, in the user's record and on the lobby's and the room list's labels. */
	static void setBalance(int money) {
		GameBigOneScreen.userInfo.money = money;
		BigGroupScreen.getInstance().updateBalanceLabel();
		RoomListScreen.getInstance().updateBalanceLabel();
	}

	/**
	 * The user's items (a bit each), the SMS rows, the scratch cards, the game items and the
	 * Google Play products, in TopupShopPanel's tabs; opens the shop unless it is open.
	 */
	static void showShop(PacketReader reader) throws IOException {
		GameBigOneScreen.userInfo.gameBagId = reader.readInt();
		Vector topups = new Vector();
		for (int i = reader.readShort(); i > 0; i--)
			topups.add(new TopupItem(reader.readInt(), reader.readInt(), reader.readInt(), reader.readUTF()));
		NamedRecord[] cards = new NamedRecord[reader.readShort()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new NamedRecord();
			cards[i].kind = reader.readShort();
			cards[i].name = reader.readUTF();
			cards[i].title = reader.readUTF();
			cards[i].detail = reader.readUTF();
			cards[i].level = reader.readShort();
			TopupItem row = new TopupItem(cards[i].kind, 1, cards[i].name);
			row.setUserData(cards[i]);
			topups.add(row);
		}
		ListItem[] items = new ListItem[reader.readShort()];
		for (int i = 0; i < items.length; i++)
			items[i] = new GroupItem(reader.readInt(), reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readInt(), reader.readByte());
		Vector products = new Vector();
		for (int i = reader.readShort(); i > 0; i--)
			products.add(new TopUpItem(reader.readUTF(), reader.readUTF(), reader.readUTF(), reader.readInt(), reader.readInt()));
		TopupShopPanel panel = TopupShopPanel.getInstance();
		panel.setShopData(topups, items, cards);
		panel.setShopInappPurchaseData(products);
		if (panel.getParent() == null || panel.getParent().getParent() != GameBigOneScreen.rootLayer) {
			ClosablePopup popup = new ClosablePopup();
			popup.setPanel(panel);
			popup.setTitle("C\u1eeda h\u00e0ng");
			popup.showPopup(GameBigOneScreen.rootLayer);
		}
	}

	/** The daily tasks: id, name, description, reward text and status each. */
	static TaskData[] readTasks(PacketReader reader) throws IOException {
		TaskData[] tasks = new TaskData[reader.readShort()];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new TaskData();
			tasks[i].id = reader.readInt();
			tasks[i].name = reader.readUTF();
			tasks[i].description = reader.readUTF();
			tasks[i].gifts = reader.readUTF();
			tasks[i].status = reader.readInt();
		}
		return tasks;
	}
}
