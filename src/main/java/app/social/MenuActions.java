/*
 * Holds layout sizes, colours and action codes for the social screens as public static fields, and
 * fills an OptionMenu for each kind of popup. Each setC... method clears the menu and adds items
 * by id with a label and an icon sheet, and some then hide items when bit 0x40 of the user's flags
 * is set. The shared instance is created lazily; its constructor reassigns several sizes and calls
 * PhotoManager.getInstance(). transferGroupMoney checks the typed amount and either sends a
 * request or shows an error on the given screen.
 */
package app.social;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.BaseScreen;

import app.input.OptionMenu;

public class MenuActions {
	
    public static int menuWidth, menuHeight;
    public static int smallTextSize = (byte)7;
    public static int backgroundColor = 0xFFddddee;
    public static boolean featureEnabled = false;
    public static int defaultWidth = 55;
    public static int defaultHeight = 64;
    public static int defaultRadius = 71;
    /**
     * The byte cast keeps the value at -1 once widened back to int.
     */
    public static int noneIndex = (byte)-1;
    public static String username = null;
    // Bytes of the packet header (PacketWriter.writeHeader) sent before an upload's file data.
    public static int headerLength = 17;
    // Frames in the image_blog16.png strip.
    public static int lineSpacing = 10;
    public static int groupNameMargin = 5;
    public static String emptyMessage = "B\u1ea1n ch\u01b0a nh\u1eadp n\u1ed9i dung";
	private static MenuActions _instance;
	public static MenuActions getInstance(){
		if(_instance == null){
			_instance = new MenuActions();
		}
		return _instance;
	}
	
	/**
	 * A public constructor, so any new instance, not only the one from getInstance, resets these
	 * static sizes to the same values.
	 */
	public MenuActions() {
			defaultWidth = 55;
			defaultRadius = 71;
			defaultHeight = 64;
			menuWidth = 71;
			menuHeight = 120;
		PhotoManager.getInstance();
	}
	/**
	 * The next getInstance call builds a new instance and runs the constructor again.
	 */
	public static void clearInstance() {
		_instance = null;
	}

    public static byte marginTop = 17, marginBottom = 30, marginLeft = 4, marginRight = 5, paddingSmall = 3, paddingLarge = 25, iconSize = 16, iconSizeSmall = 18;
    public static int overlayColor = 0x66664400, borderColor = 0xFF9F9F9F;
    public static int menuSpacing = 6;
    
    public static byte typeNone = 0x00;
    public static byte typeFirst = 0x01;
	public static byte typeSecond = 0x02;
	public static byte typeThird = 0x03;
	public static byte typeFourth = 0x04;
	public static byte typeFifth = 0x05;
	public static int maxItems = 5;
	
	/**
	 * The two action groups overlap in value: actionNone and actionView are both 0 and actionChat
	 * and actionRemove are both 1, so a code only has meaning together with its menu.
	 */
	public static byte actionNone = 0x00;
	public static byte actionChat = 0x01;
	public static byte actionMessage = 0x02;
	public static byte actionTransfer = 0x03;
	public static byte actionAddFriend = 0x04;
	public static int menuIconCount = 0x0A;
	public static byte actionView = 0x00;
	public static byte actionRemove = 0x01;
	public static byte actionSend = 0x02;
	public static byte actionLike = 0x03;
	public static byte actionEdit = 0x04;
	public static byte actionInvite = 0x05;
	public static byte actionWatch = 0x06;
	public static byte actionViewImage = 0x07;
	public static byte actionAccept = 0x08;
	public static byte actionReject = 0x09;
    public static int menuIconPadding = 17;
    public static int menuHeightLarge = 11;
	public static short menuTextSize = 9;

	public static void setCActionsOnMemberOptionMenu(OptionMenu optionMenu) {
		// Items added with image_blog24.png pass an action constant and menuIconCount, while
		// po.png items pass a small number with 8; om.png items have no extra arguments.
		optionMenu.removeAll();
		optionMenu.addItem(0, "Lo\u1EA1i kh\u1ECFi bang", "image_blog24.png", actionRemove, MenuActions.menuIconCount);
		optionMenu.addItem(1, "\u0110\u1ED3ng \u00FD", "om.png");
		optionMenu.addItem(2, "M\u1EDDi l\u1EA1i", "image_blog24.png", actionRemove, MenuActions.menuIconCount);
		optionMenu.addItem(3, "Kh\u00F4ng \u0111\u1ED3ng \u00FD", "image_blog24.png", actionRemove, MenuActions.menuIconCount);
		optionMenu.addItem(4, "G\u1EEDi th\u00F4ng b\u00E1o", "image_blog24.png", actionSend, MenuActions.menuIconCount);
		optionMenu.addItem(5, "T\u00E0i kho\u1EA3n", "po.png", 3, 8);
		optionMenu.addItem(6, "K\u1EBFt b\u1EA1n", "po.png", 5, 8);
		optionMenu.addItem(7, "Ch\u1ECDn l\u00E0m PB", "om.png");
		optionMenu.addItem(8, "Thu h\u1ED3i PB", "om.png");
		optionMenu.addItem(9, "Chuy\u1EC3n ti\u1EC1n", "po.png", 7, 8);
		optionMenu.addItem(10, "Chat", "po.png", 1, 8);
		// With bit 0x40 of the user's flags set, item 9 is hidden after being added, so the id
		// given to setVisibled must match the one passed to addItem.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			optionMenu.setVisibled(9, false);
		}
	} 
	
	public static void setCActionsOnFriendOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "T\u00E0i kho\u1EA3n", "po.png", 3, 8);
		optionMenu.addItem(1, "K\u1EBFt b\u1EA1n", "po.png", 5, 8);
		optionMenu.addItem(2, "Xem t\u01b0\u1EDDng", "po.png", 2, 8);
		optionMenu.addItem(3, "X\u00F3a b\u1EA1n", "image_blog24.png", actionRemove, menuIconCount);
		optionMenu.addItem(4, "M\u1EDDi tham gia BH", "om.png");
		optionMenu.addItem(5, "M\u1EDDi ch\u01A1i", "po.png", 0, 8);
		optionMenu.addItem(6, "Chat", "po.png", 1, 8);
		optionMenu.addItem(7, "Th\u00EAm li\u00EAn h\u1EC7", "po.png", 4, 8);
		optionMenu.addItem(9, "Chuy\u1EC3n ti\u1EC1n", "po.png", 7, 8);
		optionMenu.addItem(10, "G\u1EEDi tin nh\u1EAFn", "image_blog24.png", actionSend, menuIconCount);
		// Ids here skip 8 in addItem, so hiding items 5, 8 and 9 goes by id rather than by
		// position in the list.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			optionMenu.setVisibled(5, false);
			optionMenu.setVisibled(8, false);
			optionMenu.setVisibled(9, false);			
		}
	}
	
	public static void setCActionsOnInviteOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "\u0110\u1ED3ng \u00FD", "om.png");
		optionMenu.addItem(1, "T\u1EEB ch\u1ED1i", "om.png");
 	}
	
    public static void setCActionsOnFeedOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "B\u00ECnh lu\u1EADn", "image_blog24.png", actionView, menuIconCount);
		optionMenu.addItem(1, "Th\u00EDch", "image_blog24.png", actionLike, menuIconCount);
		optionMenu.addItem(2, "T\u00E0i kho\u1EA3n", "po.png", 3, 8);
		optionMenu.addItem(3, "Xem t\u01B0\u1EDDng", "po.png", 2, 8);
		optionMenu.addItem(4, "Xem \u1EA3nh", "image_blog24.png", actionViewImage, menuIconCount);
		optionMenu.addItem(5, "Xem", "image_blog24.png", actionWatch, menuIconCount);
		optionMenu.addItem(6, "X\u00F3a", "image_blog24.png", actionRemove, menuIconCount);
		optionMenu.addItem(7, "K\u1EBFt b\u1EA1n", "po.png", 5, 8);
    }

    public static void setCOptionMenuOnCamera(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "Ch\u1EE5p \u1EA3nh", "avatar_store.png", 1, 4);
		optionMenu.addItem(1, "L\u1EA5y t\u1EEB \u0111i\u1EC7n tho\u1EA1i", "avatar_store.png", 2, 4);
	}
    
    public static void setCActionsOnCommentOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "T\u00E0i kho\u1EA3n", "po.png", 3, 8);
		optionMenu.addItem(1, "Th\u00EDch", "image_blog24.png", actionLike, menuIconCount);
		optionMenu.addItem(2, "X\u00F3a l\u1EDDi b\u00ECnh", "image_blog24.png", actionRemove, menuIconCount);
		optionMenu.addItem(3, "K\u1EBFt b\u1EA1n", "po.png", 5, 8);
	}
    
    public static void setCActionsOnGroupOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(0, "T\u01B0\u1EDDng bang", "po.png", 2, 8);
		optionMenu.addItem(1, "Nh\u1EADp bang", "image_blog24.png", actionLike, MenuActions.menuIconCount);
		optionMenu.addItem(2, "R\u1EDDi bang", "image_blog24.png", actionRemove, MenuActions.menuIconCount);
		optionMenu.addItem(3, "Ch\u1EC9nh s\u1EEDa", "image_blog24.png", actionEdit, MenuActions.menuIconCount);
		optionMenu.addItem(4, "Th\u00E0nh vi\u00EAn", "po.png", 5, 8);
		optionMenu.addItem(5, "X\u00F3a bang", "image_blog24.png", actionRemove, MenuActions.menuIconCount);
		optionMenu.addItem(6, "T\u00E0i kho\u1EA3n BC", "po.png", 3, 8);
		optionMenu.addItem(8, "Chuy\u1EC3n ti\u1EC1n", "po.png", 7, 8);
		// Items 1 and 8 are hidden under the same flag bit; this menu adds no item with id 7.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			optionMenu.setVisibled(1, false);
			optionMenu.setVisibled(8, false);
		}
	}
    
    public static void setCActionsOnGroupPostOptionMenu(OptionMenu optionMenu) {
		optionMenu.removeAll();
		optionMenu.addItem(2, "X\u00f3a b\u00e0i vi\u1ebft", "image_blog24.png", actionRemove, menuIconCount);
		optionMenu.addItem(3, "T\u00e0i kho\u1ea3n", "po.png", 3, 8);
		optionMenu.addItem(4, "Xem t\u01b0\u1eddng", "po.png", 2, 8);
		optionMenu.addItem(5, "Lo\u1ea1i kh\u1ecfi bang", "image_blog24.png", actionRemove, menuIconCount);
		optionMenu.addItem(6, "K\u1ebft b\u1ea1n", "po.png", 5, 8);
		optionMenu.addItem(7, "Chuy\u1ec3n ti\u1ec1n", "po.png", 7, 8);
		optionMenu.addItem(8, "Chat", "po.png", 1, 8);
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			optionMenu.setVisibled(7, false);
		}
	}
    
    public static void setCActionsOnRequestOptionMenu(OptionMenu optionMenu) {
    	optionMenu.removeAll();
		optionMenu.addItem(0, "\u0110\u1ED3ng \u00FD", "om.png");
		optionMenu.addItem(1, "T\u1EEB ch\u1ED1i", "om.png");
	}
    
    public static void setCSortTypeGroupOptionMenu(OptionMenu optionMenu) {
    	optionMenu.removeAll();
    	optionMenu.addItem(0, "C\u1EA5p \u0111\u1ED9", "om.png");
    	optionMenu.addItem(1, "Ng\u00E0y t\u1EA1o", "om.png");
    	optionMenu.addItem(2, "L\u01B0\u1EE3ng th\u00E0nh vi\u00EAn", "om.png");
    	optionMenu.addItem(3, "S\u1ED1 l\u01B0\u1EE3t xem", "om.png");
	}
    
    /**
     * send a group money transfer request
     * 
     * @param screen screen that sends the request or shows the error
     * @param groupID id of the group
     * @param value the amount as typed, valid from 1 to 10000000
     * @param moneyType type of the money
     */
    public static void transferGroupMoney(BaseScreen screen, int groupID, String value, byte moneyType) {
    	// A string that is not a number, or one outside the int range, makes parseInt throw, and
    	// money stays 0 and is rejected below.
    	int money = 0;
    	try {
			money = Integer.parseInt(value);
		} catch (Exception e) {
		}
		// Examples: "500" sends request 126 with {groupID, 500, moneyType}; "0", "abc" or
		// "20000000" show the error message instead.
		if (money > 0 && money <= 10000000) {
			GameBigOneScreen.c_request(screen, 126,
					true, new Object[] { groupID, money, moneyType });
		} else {
			GameBigOneScreen.showCNotifyMessage(
					-1,
					"S\u1ED1 ti\u1EC1n chuy\u1EC3n kh\u00F4ng h\u1EE3p l\u1EC7",
					screen);
		}
	}
}
