/*
 * Shows one album's photos in a grid on a background panel, with a context menu for deleting,
 * adding, commenting, searching, ranking, opening the owner's profile and returning to the main
 * menu. setAlbum fills the title, menu visibility and grid from loaded data, while loadingScreen,
 * deletePhoto and searchByNameOrCode all issue request 77 with the owner id, state id, search type
 * and search text, the same tuple getParentParams returns. New photos come from the camera or the
 * image picker through cameraMenu; both callbacks send request 78 with the byte count, then the
 * raw image bytes. A 0/1 flag kept as the context menu's user data switches the grid between
 * viewing and delete-edit mode.
 */
package app.social;

import java.util.Vector;

import app.input.ContextMenu;
import app.input.GridItem;
import app.input.OptionMenu;
import app.input.SelectableGrid;
import app.net.packet.model.AlbumData;
import n.a.h.d_2;
import n.a.h.f_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.BaseScreen;
import vip.game.biggroup.CameraCallback;
import vip.game.biggroup.CameraManager;
import vip.game.biggroup.FileListListener;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ImagePicker;
import vip.game.biggroup.PhotoViewScreen;

/**
 * getInstance lazily creates and reuses one shared screen; clearInstance drops it so the next
 * getInstance call builds a fresh one.
 */
public class AlbumScreen extends BaseScreen implements CameraCallback, FileListListener
{
	/**
	 * Set from the size argument in setAlbum and recounted from the grid in resetAlbum;
	 * addNewPhoto compares it with the cap and onActivate checks it for zero.
	 */
	private int photoCount;
	private String albumTitle;

	// Context menu
	private ContextMenu contextMenu;
	/**
	 * Updated on every grid selection, including null; deletePhoto reads its photo node id.
	 */
	private PhotoItem selectedItem;

	/**
	 * Selection 0 starts the camera; any other selection opens the image picker.
	 */
	private OptionMenu cameraMenu;
	// Background
	private j_2 panel;
	private d_2 titleLabel;
	private SelectableGrid photoGrid;

	private static AlbumScreen instance;
	
	private int ownerId;
	private boolean isOwner;
	/**
	 * Sent with every request 77 built here; stay 0 and empty until searchByNameOrCode runs, with
	 * type 2 from typed input and type 1 from the ranking item.
	 */
	private byte searchType = 0;
	private String searchText = "";
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	public static AlbumScreen getInstance()
	{
		if (instance == null)
			instance = new AlbumScreen();
		return instance;
	}
	
	public AlbumScreen()
	{
		super();
		
		screenId = 31;
		albumTitle = "";

		// Option menu
		cameraMenu = new OptionMenu("Lựa chọn");
		MenuActions.setCOptionMenuOnCamera(cameraMenu);
		cameraMenu.onActivate();
		cameraMenu.setClickTarget(this, "onOptionMenuCamera");

		j_2 bg1 = j_2.sprite("background.jpg");
		float w = getWidth();
		float h = getHeight();
		bg1.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		bg1.setPosition(c_2.ccp(w / 2, h / 2));
		addChild(bg1);

		panel = j_2.sprite("bg_panel2.png");
		panel.setAnchorPoint(c_2.ccp(0, 0));
		// Centres the scaled panel horizontally: x = (screen width - panel width * designScale) /
		// 2, with its bottom 7 units up.
		panel.setPosition(c_2.ccp((getContentSize().a - panel.getContentSize().a * GameBigOneScreen.designScale) / 2, 7));
		addChild(panel);

		j_2 barTitle = j_2.sprite("tab2.png");
		float barTitleW = barTitle.getContentSize().a;
		// Keeps only the right half of the tab texture, then scaleX stretches that half across the
		// panel's width.
		barTitle.setTextureRect(n.a.m.d_2.make(barTitleW / 2, 0, barTitleW / 2, barTitle.getContentSize().b));
		barTitle.setScaleX(panel.getContentSize().a / barTitle.getContentSize().a);
		barTitle.setAnchorPoint(c_2.ccp(0, 0));
		barTitle.setPosition(c_2.ccp(0, panel.getContentSize().b * GameBigOneScreen.designScale));
		panel.addChild(barTitle);

		titleLabel = d_2.makeLabel("", panel.getContentSize().a - 5, 20, f_2.CENTER, "Arial-BoldMT", 15);
		titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		titleLabel.setPosition(c_2.ccp(panel.getContentSize().a * GameBigOneScreen.designScale / 2, barTitle.getPosition().b + 5));
		panel.addChild(titleLabel);

		// Avatar size for type 8 scaled by animationSpeed; it is used only to size the grid columns.
		short[] avatarDimension = PhotoManager.getDimensionByType((byte) 8);
		int avatarW = avatarDimension[0] * GameBigOneScreen.animationSpeed;
		int avatarH = avatarDimension[1] * GameBigOneScreen.animationSpeed;
		// Columns = panel width / (avatar width + 5 * animationSpeed), truncated. For example, a
		// 400-wide panel, a 60-wide type-8 avatar and animationSpeed 2 give 400 / (120 + 10) =
		// 3.07, so 3 columns.
		int iColCount = (int) (panel.getContentSize().a / (avatarW + GameBigOneScreen.animationSpeed * 5));

		photoGrid = new SelectableGrid(iColCount, panel, 0, 0, 0, 0);
		photoGrid.setItemSelectedTarget(this, "onPhotoItemSelected");
		photoGrid.setAnchorPoint(c_2.ccp(0, 0));
		photoGrid.setPosition(c_2.ccp(0, 0));
		panel.addChild(photoGrid);

		selectedItem = null;

		// Item ids, not insertion order, drive onContextMenuClick and setVisibled; item 0 toggles
		// delete mode.
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Xóa ảnh");
		contextMenu.addItem(1, "Thêm ảnh");
		contextMenu.addItem(2, "Bình luận");
		contextMenu.addItem(5, "Tìm kiếm");
		contextMenu.addItem(6, "Xếp hạng");
		contextMenu.addItem(3, "Tài khoản");
		contextMenu.addItem(4, "Màn hình chính");
		contextMenu.onActivate();
		// Must be set before any click, because the user data is unboxed as an Integer in
		// onContextMenuClick and onPhotoItemSelected.
		contextMenu.setUserData(0);
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");
	}
	
	public void addNewPhoto()
	{
		// When bit 4 of the user flags is clear, request 127 is sent instead of opening the camera
		// menu.
		if ((GameBigOneScreen.userInfo.flags & 4) == 0)
		{
			GameBigOneScreen.c_request(this, 127, true, null);
		}
		else
		{
			AlbumListPage.getInstance().skipRestore = true;
			// The cap is 100 photos, or 500 when the owner id is 41676; with 100 photos and any
			// other owner, a notice shows the limit instead of the menu.
			int maxPhoto = 100;
			if(this.ownerId == 41676)
				maxPhoto = 500;

			if (this.photoCount < maxPhoto)
			{
				cameraMenu.openOptionMenu(GameBigOneScreen.rootLayer);
			}
			else
			{
				GameBigOneScreen.showCNotifyMessage(-1, "Số lượng ảnh tối đa trong album là: " + maxPhoto, this);
			}
		}
	}

	/**
	 * Hands CommentPage a new BlogNode for this album together with whether the current user owns
	 * it, then sends request 64 with that node's id, 0 and type 5.
	 */
	public void commentAlbum()
	{
		CommentPage commentPage = CommentPage.getInstance();
		int cPlayerId = GameBigOneScreen.userInfo.userId;

		boolean isOwner = this.ownerId == cPlayerId;

		BlogNode cNode = new BlogNode(false, this);
		commentPage.setNodeObject(cNode, isOwner);

		int nodeID = cNode.getId();
		CommentPage.getInstance().setParentB1(this);

		Object[] parentParams =
		{
		        nodeID, 0, (byte) 5
		};
		GameBigOneScreen.c_request(this, 64, true, parentParams);
	}

	public void confirmDeletePhoto()
	{
		AlbumListPage.getInstance().skipRestore = true;
		GameBigOneScreen.showCNotifyMessage(25, "Bạn có đồng ý xóa ảnh này?", this);
	}

	/**
	 * Does nothing without a selection; otherwise sends the delete for the selected node, then
	 * reloads with request 77 so the current search is kept.
	 */
	public void deletePhoto()
	{
		if (selectedItem == null)
			return;

		int nodeID = selectedItem.getPhoto_node_id();
		GameBigOneScreen.connection.sendBlogDeleteObjectReq(nodeID, stateId, (byte) 2);
		
		Object[] parentParams =
		{
		        ownerId, stateId, searchType, searchText
		};
		
		GameBigOneScreen.c_request(this, 77, true, parentParams);
	}

	public PhotoItem getAlbumItem(int index)
	{
		return (PhotoItem) photoGrid.getItemAtIndex(index);
	}

	public String getAlbumTitle()
	{
		return albumTitle;
	}

	/**
	 * Same four values, in the same order, as the request 77 parameters built in deletePhoto and
	 * searchByNameOrCode.
	 */
	@Override
	public Object[] getParentParams()
	{
		return new Object[]
		{
		        this.ownerId, this.stateId, this.searchType, this.searchText
		};
	}

	public Vector getPhotoList()
	{
		return photoGrid.getListItem();
	}

	public int getPhoto_count()
	{
		return photoCount;
	}

	public PhotoItem getSelectedAlbumItem()
	{
		return selectedItem;
	}

	@Override
	public void loadingScreen(Object[] obj)
	{
		MenuActions.featureEnabled = true;
		GameBigOneScreen.c_request(this, 77, true, obj);
	}
	
	@Override
	public void messageBoxInputExecute(String hideString)
	{
		// Mode 26 is the one passed by the search item in onContextMenuClick; blank or
		// whitespace-only input shows a notice and sends nothing.
		if (inputMode == 26)
		{
			if (hideString.trim().equals("")) 
			{
				GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tên album", GameBigOneScreen.currentScreen);
				return;
			}
			searchByNameOrCode((byte)2, hideString);
		}
	}

	/**
	 * Returns the menu flag to 0, restores the item label and takes every grid item out of edit
	 * mode.
	 */
	public void offEditState()
	{
		contextMenu.setUserData(0);
		contextMenu.setItemText(0, "Xóa ảnh");

		Vector<GridItem> listItem = photoGrid.getListItem();
		for (GridItem item : listItem)
		{
			PhotoItem pItem = (PhotoItem) item;
			pItem.changeEditState(false);
		}
	}

	@Override
	public void onActivate()
	{
		super.onActivate();

		// Opens the add-photo menu straight away only when the pending command is 80, the current
		// user owns the album and it has no photos.
		if (GameBigOneScreen.pendingRequest.command == 80 && isOwner && photoCount == 0)
		{
			// album chua co anh, mo ngay neu chu so huu
			cameraMenu.openOptionMenu(GameBigOneScreen.rootLayer);
			AlbumListPage.getInstance().skipRestore = true;
		}
	}

	public void onContextMenuClick(Object sender)
	{
		ContextMenu menu = (ContextMenu) sender;
		switch (menu.selectedId)
		{
			case 0:
				// Flag 0 enters delete-edit mode for all items and relabels the entry; flag 1
				// reverses both.
				int state = (Integer) menu.getUserData();
				if (state == 0)
				{
					menu.setUserData(1);
					menu.setItemText(0, "Kết thúc xóa");

					Vector<GridItem> listItem = photoGrid.getListItem();
					for (GridItem item : listItem)
					{
						PhotoItem pItem = (PhotoItem) item;
						pItem.changeEditState(true);
					}
				}
				else
				{
					menu.setUserData(0);
					menu.setItemText(0, "Xóa ảnh");

					Vector<GridItem> listItem = photoGrid.getListItem();
					for (GridItem item : listItem)
					{
						PhotoItem pItem = (PhotoItem) item;
						pItem.changeEditState(false);
					}
				}
				break;
			case 1:
				addNewPhoto();
				break;
			case 2:
				commentAlbum();
				break;
			case 3:
				ProfileScreen profileScreen = ProfileScreen.getInstance();
				profileScreen.setParentB1(this);
				GameBigOneScreen.c_request(this, 69, true, new Object[]
				{
					ownerId
				});
				break;
			case 4:
				MainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			case 5:
				// tim kiem 
				GameBigOneScreen.chatTextEditor.setMaxLength(100);
				showMessageInput(0, "Vui lòng nhập tên thí sinh hoặc mã số::", 26);
				break;
			case 6:
				// Ranking reuses the search path with type 1 and empty text.
				searchByNameOrCode((byte)1, "");
				break;
			default:
				break;
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender)
	{
		contextMenu.onToggleMenu(sender);
	}

	public void onOptionMenuCamera(Object sender)
	{
		OptionMenu menu = (OptionMenu) sender;
		if (menu.selectedId == 0)
		{
			CameraManager camera = CameraManager.getInstance();
			// Type 23 matches the only case setCameraData handles; type 31 below matches
			// setListFileData.
			camera.setType(23);
			camera.setCameraCaller(this);
			camera.startCamera();
		}
		else
		{
			ImagePicker fileList = ImagePicker.getInstance();
			fileList.setType(31);
			fileList.setListFileCaller(this);
			fileList.startListFile();
		}
	}

	public void onPhotoItemSelected(Object sender)
	{
		SelectableGrid grid = (SelectableGrid) sender;
		PhotoItem item = (PhotoItem) grid.selectedItem;
		selectedItem = item;

		// In edit mode a tap only leaves edit mode and opens no viewer.
		int state = (Integer) contextMenu.getUserData();

		if (state == 1)
		{
			offEditState();
		}
		else
		{
			if (selectedItem != null)
			{
				int photoNodeId = selectedItem.getPhoto_node_id();
				PhotoViewScreen.getInstance().setParentB1(this);
				// The two calls differ only in the fourth argument, 1 for a real state id and 0
				// when stateId is -1.
				if (this.stateId != -1)
				{
					PhotoViewScreen.getInstance().viewPhotoByNodeID(photoNodeId, this.ownerId, new AlbumData(this),
			                (byte) 1, false, null, (byte) 1, (byte) 1,
			                true);
				}
				else
				{
					PhotoViewScreen.getInstance().viewPhotoByNodeID(photoNodeId,
					        this.ownerId, 
					        new AlbumData(this), 
					        (byte) 0, 
					        false, 
					        null, 
					        (byte) 1, 
					        (byte) 1, 
					        true);
				}
			}
		}
	}

	public void removeSelectedItem()
	{
	}

	public void resetAlbum()
	{
		// Recounts photos from the grid and makes items 0, 1, 5 and 6 visible, with the comment
		// item following the stateId rule.
		photoCount = photoGrid.getListItem().size();

		contextMenu.setVisibled(0, true);
		contextMenu.setVisibled(1, true);
		contextMenu.setVisibled(5, true);
		contextMenu.setVisibled(6, true);
		if (stateId == -1)
		{
			contextMenu.setVisibled(2, false);
		}
		else
		{
			contextMenu.setVisibled(2, true);
		}
		contextMenu.resetPosition();
	}
	
	public void searchByNameOrCode(byte type, String text)
	{
		this.searchType = type;
		this.searchText = text;
		Object[] parentParams =
		{
			ownerId, stateId, searchType, searchText
		};
		GameBigOneScreen.c_request(this, 77, true, parentParams);
	}

	public void setAlbum(int ownerId, int stateId, String name, int[] photoIDs, int size)
	{
		this.photoCount = size;
		this.ownerId = ownerId;
		this.isOwner = (this.ownerId == GameBigOneScreen.userInfo.userId);
		
		this.stateId = stateId;
		this.albumTitle = name;
		titleLabel.setString(this.albumTitle);

		// Delete is shown only to the owner, add to the owner or owner 41676, and search and
		// ranking only for owner 41676; resetPosition then re-lays out the shown items.
		contextMenu.setVisibled(0, this.isOwner);
		contextMenu.setVisibled(1, this.isOwner || this.ownerId == 41676);
		contextMenu.setVisibled(5, this.ownerId == 41676);
		contextMenu.setVisibled(6, this.ownerId == 41676);

		if (this.stateId == -1)
			contextMenu.setVisibled(2, false);
		else
			contextMenu.setVisibled(2, true);

		contextMenu.resetPosition();

		Vector photoList = new Vector();
		// photoIDs needs at least size entries or this loop throws; each item takes its index and
		// photo id.
		for (int i = 0; i < size; i++)
		{
			PhotoItem item = new PhotoItem(i, photoIDs[i]);
			photoList.add(item);
		}

		photoGrid.setList(photoList, panel);
		photoGrid.onActivate();
	}

	@Override
	public void setCameraData(int type, Object data)
	{
		if (type == 23)
		{
			// Only the camera path switches the screen with mode 2 before uploading.
			GameBigOneScreen.setScreen(this, 2);
			byte[] byteArray = (byte[]) data;
			// Total upload length = image bytes + headerLength + 8. For example, 1000 bytes with a
			// headerLength of 10 gives 1018.
			ImagePicker.getInstance().setTotalFileLength(byteArray.length + MenuActions.headerLength + 8);
			// Request 78, carrying stateId and the byte count, is issued before sendData pushes
			// the raw bytes.
			GameBigOneScreen.c_request(this, 78, false,
			        new Object[]
				{
				        stateId, byteArray.length
				});
			GameBigOneScreen.connection.sendData(byteArray);
		}
	}

	@Override
	public void setListFileData(int type, Object data)
	{
		if (type == 31)
		{
			byte[] byteArray = (byte[]) data;
			// Same length formula and request-then-bytes order as the camera upload.
			ImagePicker.getInstance().setTotalFileLength(byteArray.length + MenuActions.headerLength + 8);
			GameBigOneScreen.c_request(this, 78, false,
			        new Object[]
				{
				        stateId, byteArray.length
				});
			GameBigOneScreen.connection.sendData(byteArray);
		}
	}
	
}
