/*
 * Builds and drives the per-player option menu and the table-invite flows, turning menu choices
 * into GameBigOneScreen requests or popups. createPlayerOptionMenu builds the menu and routes
 * clicks to onOptionMenuPlayer. c_updatePlayerOptionMenu hides or relabels its items from the
 * player's state and the logged-in user's flags, and the chosen item id then picks the request
 * code and payload. Several methods read the shared GameBigOneScreen.userInfo flags. Joining or
 * watching a table writes BoardScreen.viewingState before the request is sent.
 */
package vip.game.biggroup;

import app.net.packet.model.UserInfo;
import app.board.BoardScreen;
import app.social.ContactPage;
import app.social.ProfileScreen;
import app.input.ClosablePopup;
import app.input.OptionMenu;

public class InviteHelper {
	/**
	 * Lazily created by getInstance on first call; the static helpers do not touch it.
	 */
	private static InviteHelper instance = null;

	/**
	 * Sends request 100 with the player id and the free-text message as its payload.
	 */
	public static void c_badAccountInform(BaseScreen screen, final PlayerItem player, String message) {
		GameBigOneScreen.c_request(screen, 100, true, new Object[] { player.playerId, message });
	}

	public static void c_invitePlayer(BaseScreen screen, final PlayerItem player) {
		invitePlayer2(screen, player.playerId);
	}

	/**
	 * Sets the opponent on the shared CreateBoardPanel and prepares its table before wrapping it
	 * in a popup, so the panel already holds the opponent when it is shown.
	 */
	public static void c_invitePlayer2(BaseScreen sc, int opId) {
		CreateBoardPanel p = CreateBoardPanel.getInstance();
		p.setOpponentId(opId);
		p.setTable();

		ClosablePopup cp = new ClosablePopup();
		cp.setPanel(p);
		cp.setTitle("Cấu hình bàn");
		cp.showPopup(GameBigOneScreen.rootLayer);

	}

	public static void c_transferMoney(BaseScreen screen, final PlayerItem animation, String param) {
		// Transfers need bit 0x2 of the logged-in user's flags; without it the user gets
		// notification 28 instead.
		if ((GameBigOneScreen.userInfo.flags & 0x2) > 0) {
			int amount = 0;
			try {
				// A non-numeric parameter throws and is swallowed, leaving amount at 0, so "abc"
				// is rejected just like "0" or "-5", while "500" sends request 58 with the player
				// id and 500.
				amount = Integer.parseInt(param);
			} catch (Exception e) {
			}
			if (amount <= 0)
				GameBigOneScreen.showCNotifyMessage(-1, "Số tiền chuyển không hợp lệ", screen);
			else {
				GameBigOneScreen.c_request(screen, 58, true, new Object[] { animation.playerId, amount });

			}
		} else {
			GameBigOneScreen.showCNotifyMessage(28,
					"Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", screen);
		}
	}

	/**
	 * Order matters: the final 0x40 check runs last and hides items 1 and 9 whatever the earlier
	 * branches set.
	 */
	public static void c_updatePlayerOptionMenu(BaseScreen sc, OptionMenu pom, final PlayerItem p) {
		// For the logged-in user's own entry, the invite, chat, add-contact, transfer and server
		// items are all hidden.
		if (GameBigOneScreen.userInfo.userId == p.playerId) {
			// người đang đăng nhập
			pom.setVisibled(1, false);
			pom.setVisibled(2, false);
			pom.setVisibled(6, false);
			pom.setVisibled(9, false);
			pom.setVisibled(12, false);
		} else {
			// người khác
			if (p.state == 0) {
				pom.setVisibled(1, false);
				pom.setVisibled(2, false);
				pom.setVisibled(12, false);
			} else if (p.state <= 4) {
				pom.setVisibled(12, false);
				pom.setVisibled(1, true);
				pom.setVisibled(2, true);
				if (p.state == 1 || p.state == 4) {
					pom.setItemText(1, "Mời chơi");
				} else if (p.state == 2) {
					pom.setItemText(1, "Tham gia");
				} else {
					pom.setItemText(1, "Xem chơi");
				}
			} else if (p.state == 5) {
				pom.setVisibled(1, false);
				pom.setVisibled(12, true);
				pom.setVisibled(2, true);
			}
			// The add-contact item is shown only when bit 0x2 is clear in the other player's
			// flags.
			pom.setVisibled(6, (p.flags & 0x2) == 0);
			if ((GameBigOneScreen.userInfo.flags & 0x40) == 0)
				pom.setVisibled(9, true);
		}
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			pom.setVisibled(1, false);
			pom.setVisibled(9, false);
		}
		// Called after all visibility changes so the menu is activated with the final item set.
		pom.onActivate();
	}

	public static InviteHelper getInstance() {
		if (instance == null)
			instance = new InviteHelper();
		return instance;
	}

	public static void getInvite(BaseScreen screen, final int contactId, final String player2Name, final int amount,
			final int gameId) {
		final String gameDisplayName = BoardScreen.getGameTitle(gameId);
		// The prompt appears only when bit 0x40 of the user's flags is clear and the game is
		// supported; otherwise the invite is dropped silently.
		if ((GameBigOneScreen.userInfo.flags & 0x40) == 0
				&& BoardScreen.isGameSupported(gameId))
			GameBigOneScreen.showCNotifyMessage(4, "Bạn có đồng ý chơi với " + player2Name + ". "
					+ gameDisplayName + ". Cược " + ByteUtils.getDisplayAmount(amount, '.') + "$", screen)
					.setData(new Object[] { contactId, gameId });
	}

	public static void invitePlayer2(BaseScreen sc, int opId) {

		CreateBoardPanel p = CreateBoardPanel.getInstance();
		p.setOpponentId(opId);
		p.setTable();

		ClosablePopup cp = new ClosablePopup();
		cp.setPanel(p);
		cp.setTitle("Cấu hình bàn");
		cp.showPopup(GameBigOneScreen.rootLayer);
	}

	public static void setMessageBoxInput(BaseScreen sc) {

	}

	/**
	 * Runs the same item logic as onOptionMenuPlayer but takes the id and player directly, and its
	 * item 6 always sends request 30.
	 */
	public void c_playerMenuExecute(BaseScreen sc, int id, PlayerItem p) {
		switch (id) {
		case 1: {
			if (p.state == 1 || p.state == 4) {
				// mời chơi
				c_invitePlayer(sc, p);
			} else if (p.state == 2) {
				// tham gia chơi
				if (BoardScreen.isGameSupported(p.gameId)) {
					if (p.isActive) {
						// A state-2 player whose isActive is set makes the current screen ask for
						// a password instead of joining at once.
						GameBigOneScreen.currentScreen.showMessageInput(0, "Mật khẩu:",
								4);
					} else {
						// Sets viewingState to -1 and joins via request 12 with an empty password
						// string.
						BoardScreen.viewingState = -1;
						GameBigOneScreen.c_request(sc, 12, false,
								new Object[] { p.playerId, "", p.gameId });
					}
				} else {
					GameBigOneScreen.showCNotifyMessage(-1,
							"Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!",
							null);
				}
			} else if (p.state == 3) {
				// xem chơi
				if (BoardScreen.isGameSupported(p.gameId)) {
					// Watching stores the watched player's id in viewingState before request 41.
					BoardScreen.viewingState = p.playerId;
					GameBigOneScreen.c_request(sc, 41, false, new Object[] { p.playerId, p.gameId });
				} else {
					GameBigOneScreen.showCNotifyMessage(-1,
							"Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!",
							null);
				}
			}
		}
			break;
		case 12: // tới máy chủ này
			GameBigOneScreen.c_request(sc, 147, true, new Object[] { p.playerId });
			break;
		case 2: { // chat
			GameBigOneScreen.showChatTextEdit(sc, p.playerId, p.playerName,
					null);
		}
			break;
		case 6: // thêm liên hệ
			GameBigOneScreen.c_request(sc, 30, true, new Object[] { p.playerId });
			break;
		case 9: // gửi tiền
			if ((GameBigOneScreen.userInfo.flags & 0x40) == 0)
				sc.showMessageInput(2, "Số tiền chuyển:", 5);
			break;
		default:
			break;
		}
	}

	/**
	 * Item ids here match the cases in onOptionMenuPlayer; item 6 is labelled and styled for
	 * removal when the current screen is a ContactPage.
	 */
	public OptionMenu createPlayerOptionMenu() {
		OptionMenu playerOptionMenu = new OptionMenu("Lựa chọn");
		playerOptionMenu.addItem(1, "Mời chơi", "po.png", 0, 8);
		playerOptionMenu.addItem(2, "Chat", "po.png", 1, 8);
		playerOptionMenu.addItem(3, "Tài khoản", "po.png", 3, 8);
		if (GameBigOneScreen.currentScreen instanceof ContactPage)
			playerOptionMenu.addItem(6, "Xóa liên hệ", "image_blog24.png", 1, 10);
		else
			playerOptionMenu.addItem(6, "Thêm liên hệ", "po.png", 4, 8);
		playerOptionMenu.addItem(7, "Kết bạn", "po.png", 5, 8);
		playerOptionMenu.addItem(9, "Chuyển tiền", "po.png", 7, 8);
		playerOptionMenu.addItem(12, "Tới máy chủ này", "om.png");
		// Clicks are dispatched to onOptionMenuPlayer on this instance.
		playerOptionMenu.setClickTarget(this, "onOptionMenuPlayer");
		return playerOptionMenu;
	}

	public void onOptionMenuPlayer(Object userData) {
		// The click target receives the menu itself; the player comes from the user data attached
		// to that menu.
		OptionMenu om = (OptionMenu) userData;
		final PlayerItem p = (PlayerItem) om.getUserData();
		final BaseScreen sc = GameBigOneScreen.currentScreen;
		final int sid = om.selectedId;
		switch (sid) {
		case 1: {
			if (p.state == 1 || p.state == 4) {
				// mời chơi
				c_invitePlayer(sc, p);
			} else if (p.state == 2) {
				// tham gia chơi
				if (BoardScreen.isGameSupported(p.gameId)) {
					if (p.isActive) {
						GameBigOneScreen.currentScreen.showMessageInput(0, "Mật khẩu:",
								4);
					} else {
						BoardScreen.viewingState = -1;
						GameBigOneScreen.c_request(sc, 12, false,
								new Object[] { p.playerId, "", p.gameId });
					}
				} else {
					GameBigOneScreen.showCNotifyMessage(-1,
							"Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!",
							null);
				}
			} else if (p.state == 3) {
				// xem chơi
				if (BoardScreen.isGameSupported(p.gameId)) {
					BoardScreen.viewingState = p.playerId;
					GameBigOneScreen.c_request(sc, 41, false, new Object[] { p.playerId, p.gameId });
				} else {
					GameBigOneScreen.showCNotifyMessage(-1,
							"Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!",
							null);
				}
			}
		}
			break;
		case 12: // tới máy chủ này
			GameBigOneScreen.c_request(sc, 147, true, new Object[] { p.playerId });
			break;
		case 2: { // chat
			GameBigOneScreen.showChatTextEdit(sc, p.playerId, p.playerName,
					null);
		}
			break;
		// Mirrors the label chosen in createPlayerOptionMenu: request 31 on a ContactPage, request
		// 30 elsewhere.
		case 6: // xóa liên hệ trên trang liên hệ, còn lại thêm liên hệ
			if (sc instanceof ContactPage)
				GameBigOneScreen.c_request(sc, 31, true, new Object[] { p.playerId });
			else
				GameBigOneScreen.c_request(sc, 30, true, new Object[] { p.playerId });

			break;
		case 9: // gửi tiền
			if ((GameBigOneScreen.userInfo.flags & 0x40) == 0)
				sc.showMessageInput(2, "Số tiền chuyển:", 5);
			break;
		case 7: // kết bạn
			// The payload carries the logged-in user's id followed by the player's id twice.
			GameBigOneScreen.c_request(sc, 72, true,
					new Object[] { GameBigOneScreen.userInfo.userId, p.playerId, p.playerId });
			break;
		case 3: // tài khoản
			ProfileScreen.getInstance().setParentB1(sc);
			GameBigOneScreen.c_request(sc, 69, true, new Object[] { p.playerId });
			break;
		case 4:
			GameBigOneScreen.c_request(sc, 117, true,
					new Object[] { p.playerId, -1, (byte) 6 });
			break;
		case 5:
			// The blog page's parent and feedType are set before request 61 is sent.
			BlogFeedPage.getInstance().setParentB1(sc);
			BlogFeedPage.getInstance().feedType = 1;
			GameBigOneScreen.c_request(sc, 61, true,
					new Object[] { p.playerId, 0, (byte) 1, -1 });
			break;
		default:
			break;
		}
	}

	public void showFreePlayersToInvite(BaseScreen sc, final UserInfo[] free) {
		final OptionMenu playerOptionMenu = new OptionMenu("Lựa chọn");
		playerOptionMenu.setOptionMenuWidth(250.0F);
		// Lists at most the first 8 free users; each item id is that user's userId, so the
		// selected id identifies the invitee.
		for (int k = 0; k < free.length	&& k < 8; k++) {
			final UserInfo user = free[k];
			playerOptionMenu.addItem(user.userId, user.userName + " ("
					+ ByteUtils.getDisplayAmount(user.exp,
							'.') + "$)", "om.png");
		}
		playerOptionMenu.onActivate();
		// Clicks go to RoomListScreen's onOptionMenuInvite rather than to this helper.
		playerOptionMenu.setClickTarget(RoomListScreen.getInstance(), "onOptionMenuInvite");
		playerOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
		return;
	}
}
