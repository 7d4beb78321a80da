/*
 * Builds a popup form for creating a new group or editing an existing one, and sends the result to
 * the server. setGroupScreen loads a group id and its values, with -1 meaning a new group, and
 * resets the change flags. The text-change callbacks then mark which fields the user edited. The
 * attach button opens a camera-or-file menu, and the picker callbacks store the chosen image bytes
 * and show a small indicator. On confirm, onBtPostCliked validates the fields and calls
 * sendNewGroupReq, which writes request 113, the optional image and the short name over the shared
 * connection, then clears the flags.
 */
package app.guild;

import java.nio.charset.StandardCharsets;

import n.a.h.d_2;
import n.a.h.h_2;

import n.a.m.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import app.input.ClosablePopup;
import app.input.EditTextField;
import app.input.ItemSpinner;
import app.input.OptionMenu;
import app.input.RichTextField;
import app.input.SpriteButton;

import app.social.MenuActions;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.CameraCallback;
import vip.game.biggroup.CameraManager;
import vip.game.biggroup.FileListListener;
import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ImagePicker;

public class CreateGroupPanel extends h_2 implements CameraCallback, FileListListener {
    /**
     * Lazily created shared panel, handed out by getInstance and dropped by clearInstance.
     */
    private static CreateGroupPanel instance = null;

    /**
     * Set by the text-change callbacks and cleared by setGroupScreen and sendNewGroupReq; while a
     * flag is unset, sendNewGroupReq sends an empty string for that field.
     */
    private boolean nameChanged = false;
	private boolean sloganChanged = false;
	private boolean shortNameChanged = false;
	
    private EditTextField nameField;
    private RichTextField sloganField;
    private ItemSpinner joinOptionSelector;
    private EditTextField shortNameField;

	/**
	 * -1 marks a new group; any other value is an existing group being edited, as set by
	 * setGroupScreen.
	 */
	private int groupId;
	/**
	 * Join policy loaded by setGroupScreen, compared with the selector's current value to decide
	 * whether an existing group has changes to send.
	 */
	private int joinPolicy;
	
	/**
	 * Picked image and its length, null when nothing is attached; set by setBytes_group_img and
	 * cleared after sending or by setGroupScreen.
	 */
	private byte[] imageBytes;
	private int imageLength;
	
	private n.a.h.j_2 attachedImageSprite;
    private OptionMenu cameraOptionMenu;

    public CreateGroupPanel() {
        // Content
        n.a.h.j_2 grid = n.a.h.j_2.sprite("single_frame.png");
        grid.setAnchorPoint(c_2.ccp(0, 0));
        grid.setPosition(c_2.ccp(0, 0));
        // The panel takes the frame sprite's size, which the first label then uses to place itself
        // near the top.
        setContentSize(f_2.make(grid.getContentSize().a, grid.getContentSize().b));
        addChild(grid);

        // Group Name Label
        d_2 groupNameLabel = d_2.makeLabel("Tên bang", "ArialMT", 15.0F);
        groupNameLabel.setColor(j_2.ccc3(0, 0, 0));
        groupNameLabel.setAnchorPoint(c_2.ccp(0, 0));
        // Widgets are laid out top to bottom, each y derived from the previous widget's position,
        // so moving one shifts every widget below it; content sizes are multiplied by designScale
        // to get layout units.
        groupNameLabel.setPosition(c_2.ccp(20, getContentSize().b * GameBigOneScreen.designScale - 53));
        addChild(groupNameLabel);

        // Group Name TextField
        nameField = new EditTextField("ArialMT");
        nameField.setLimit(40);
        nameField.setAnchorPoint(c_2.ccp(0, 0));
        nameField.setPosition(c_2.ccp(168, groupNameLabel.getPosition().b - 3));
        addChild(nameField);
        // The string names the public method onNameChange below, so renaming either one means
        // updating the other to match; the same holds for the slogan and short-name callbacks.
        nameField.setTextChangeTarget(this, "onNameChange");

        // Slogan label
        d_2 passwordLabel = d_2.makeLabel("Khẩu hiệu của bang", "ArialMT", 15.0F);
        passwordLabel.setColor(j_2.ccc3(0, 0, 0));
        passwordLabel.setAnchorPoint(c_2.ccp(0, 0));
        passwordLabel.setPosition(c_2.ccp(groupNameLabel.getPosition().a, nameField.getPosition().b - 28));
        addChild(passwordLabel);

        // Slogan field
        sloganField = new RichTextField("ArialMT", 300);
        sloganField.setEmoParse(true);
        sloganField.setAnchorPoint(c_2.ccp(0, 0));
        // Puts the field's top edge level with its label's top: label bottom plus scaled label
        // height minus scaled field height.
        sloganField.setPosition(c_2.ccp(nameField.getPosition().a, passwordLabel.getPosition().b + passwordLabel.getContentSize().b * GameBigOneScreen.designScale - sloganField.getContentSize().b * GameBigOneScreen.designScale));
        addChild(sloganField);
        sloganField.setTextChangeTarget(this, "onSloganChange");

        // Join approval label
        d_2 sloganLabel = d_2.makeLabel("Phê duyệt tham gia", "ArialMT", 15.0F);
        sloganLabel.setColor(j_2.ccc3(0, 0, 0));
        sloganLabel.setAnchorPoint(c_2.ccp(0, 0));
        sloganLabel.setPosition(c_2.ccp(groupNameLabel.getPosition().a, sloganField.getPosition().b - 35));
        addChild(sloganLabel);

        // Join approval selector
        joinOptionSelector = new ItemSpinner();
        // Item values 0 and 1 equal their indexes, which setGroupScreen relies on when it passes
        // the stored policy to setCurrentIndex.
        joinOptionSelector.removeAll();
        joinOptionSelector.addItem(0, "Có");
        joinOptionSelector.addItem(1, "Không");
        joinOptionSelector.selectItem(0);
        joinOptionSelector.setAnchorPoint(c_2.ccp(0, 0));
        joinOptionSelector.setPosition(c_2.ccp(170, sloganLabel.getPosition().b - 3));
        addChild(joinOptionSelector);


        // Short name label
        d_2 shortNameLabel = d_2.makeLabel("Viết tắt", "ArialMT", 15.0F);
        shortNameLabel.setColor(j_2.ccc3(0, 0, 0));
        shortNameLabel.setAnchorPoint(c_2.ccp(0, 0));
        shortNameLabel.setPosition(c_2.ccp(groupNameLabel.getPosition().a, joinOptionSelector.getPosition().b - 35));
        addChild(shortNameLabel);

        // shortName
        shortNameField = new EditTextField("ArialMT");
        // Typing is capped at 6 characters; the 2-to-4 length rule is checked on confirm in
        // onBtPostCliked.
        shortNameField.setLimit(6);
        shortNameField.setAnchorPoint(c_2.ccp(0, 0));
        shortNameField.setPosition(c_2.ccp(170, shortNameLabel.getPosition().b - 3));
        addChild(shortNameField);
        shortNameField.setTextChangeTarget(this, "onShortNameChange");

        // Agree button
        SpriteButton btPost = new SpriteButton("bt.png", 1);
        btPost.setTitle("Đông ý");
        btPost.setClickTarget(this, "onBtPostCliked");
        btPost.setAnchorPoint(c_2.ccp(0, 0));
        btPost.setPosition(c_2.ccp(groupNameLabel.getPosition().a, shortNameLabel.getPosition().b - 45));
        addChild(btPost);

        // Attach button
        SpriteButton btAtach = new SpriteButton("bt.png", 1);
        btAtach.setTitle("Ảnh đại diện");
        btAtach.setClickTarget(this, "onBtAttachCliked");
        btAtach.setAnchorPoint(c_2.ccp(0, 0));
        btAtach.setPosition(c_2.ccp(btPost.getPosition().a + btPost.getContentSize().a * GameBigOneScreen.designScale + 10, btPost.getPosition().b));
        addChild(btAtach);

        // Attached image indicator
        attachedImageSprite = n.a.h.j_2.sprite("attached_img.png");
        attachedImageSprite.setAnchorPoint(c_2.ccp(0, 0));
        attachedImageSprite.setTag(2604068);
        attachedImageSprite.setAnchorPoint(c_2.ccp(0, 0));
        attachedImageSprite.setPosition(c_2.ccp(btAtach.getPosition().a + btAtach.getContentSize().a * GameBigOneScreen.designScale + 5, btAtach.getPosition().b + 7));
        addChild(attachedImageSprite);
        // Stays hidden until setBytes_group_img receives non-null image data with a positive
        // length.
        attachedImageSprite.setVisible(false);

        // choose camera
        cameraOptionMenu = new OptionMenu("Lựa chọn");
        MenuActions.setCOptionMenuOnCamera(cameraOptionMenu);
        cameraOptionMenu.onActivate();
        cameraOptionMenu.setClickTarget(this, "onOptionMenuCamera");
    }

    /**
     * Creates the panel on the first call and returns that same object until clearInstance resets
     * the shared reference.
     */
    public static CreateGroupPanel getInstance() {
        if (instance == null) {
            instance = new CreateGroupPanel();
        }
        return instance;
    }

	/**
	 * Only resets the static reference so the next getInstance builds a new panel; this panel
	 * stays attached to its parent.
	 */
	public void clearInstance() {
        instance = null;
    }

    public void closePanel() {
        // Requires the panel to sit inside a ClosablePopup: any other parent type throws
        // ClassCastException, and a null parent throws NullPointerException on hidePopup.
        ClosablePopup parent = ((ClosablePopup) getParent());
        parent.hidePopup();
    }

    public void onBtAttachCliked(Object sender) {
        // The user's choice comes back through onOptionMenuCamera.
        cameraOptionMenu.openOptionMenu(GameBigOneScreen.rootLayer);
    }

    public void onBtPostCliked(Object sender) {
        // All three fields are trimmed first, so surrounding spaces count neither toward the
        // length limits nor against the empty check.
        String gn = nameField.getText().trim();
        String gf = sloganField.getText().trim();
        String gs = shortNameField.getText().trim();
        int gnL = gn.length();
        int gfL = gf.length();
        int gsL = gs.length();
        // Rules run in order and only the first failing one is shown; for example, a 5-character
        // name passes the empty check but fails the 6-to-100 rule, a 9-character slogan fails the
        // next rule, and a 5-character short name fails the 2-to-4 rule.
        if ((gnL == 0) || (gfL == 0) || (gsL == 0)) {
            GameBigOneScreen.showCNotifyMessage(-1, "Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang", null);
        } else if ((gnL > 100) || (gnL < 6)) {
            GameBigOneScreen.showCNotifyMessage(-1, "Tên bang phải có ít nhất 6 ký tự và có không quá 100 ký tự", null);
        } else if (gfL < 10) {
            GameBigOneScreen.showCNotifyMessage(-1, "Khẩu hiệu bang phải có ít nhất 10 ký tự", null);
        } else if ((gsL < 2) || (gsL > 4)) {
            GameBigOneScreen.showCNotifyMessage(-1, "Tên viết tắt của bang phải có từ 2 đến 4 ký tự", null);
        } else {
            // An existing group sends only if a text field was edited, the join selection differs
            // from joinPolicy, or an image is attached, while a new group always sends; either way
            // the panel closes once validation passes, even when nothing was sent.
            if (groupId != -1) {
                // existing group: only send when something changed
                if ((nameChanged == true) || (sloganChanged == true) || (shortNameChanged == true) || ((joinPolicy != joinOptionSelector.getCurrentValue())) || (imageBytes != null)) {
                    sendNewGroupReq();
                }
            } else {
                sendNewGroupReq();
            }
            // close panel
            closePanel();
        }
    }

    public void onNameChange(Object sender) {
        nameChanged = true;
    }

    public void onOptionMenuCamera(Object sender) {
        // selectedId 0 opens the camera; any other id opens the file list.
        int cameraMenuId = ((OptionMenu) sender).selectedId;
        if (cameraMenuId == 0) {
            // Open Camera
            CameraManager cm = CameraManager.getInstance();
            // Type 24 is what setCameraData checks for, and it ignores data carrying any other
            // type.
            cm.setType(24);
            cm.setCameraCaller(this);
            cm.startCamera();
        } else {
            // Open file list
            ImagePicker imageFile = ImagePicker.getInstance();
            // Type 34 is matched by setListFileData in the same way.
            imageFile.setType(34);
            imageFile.setListFileCaller(this);
            ImagePicker.getInstance().startListFile();
        }
    }

    public void onShortNameChange(Object sender) {
        shortNameChanged = true;
    }

    public void onSloganChange(Object sender) {
        sloganChanged = true;
    }

    public void sendNewGroupReq() {
        // Each text field is read only if its flag is set; an unedited field goes out as an empty
        // string.
        String groupName = "";
        if (nameChanged == true) {
            groupName = nameField.getText().trim();
        }
        String groupSlogan = "";
        if (sloganChanged == true) {
            groupSlogan = sloganField.getText().trim();
        }

        String groupShortName = "";
        if (shortNameChanged == true) {
            groupShortName = shortNameField.getText().trim();
        }

        // The selector's values are 0 and 1, so the byte cast loses nothing.
        byte join_policy = (byte) joinOptionSelector.getCurrentValue();
        byte[] arrgroupShortName = null;
        try {
            // Lengths below are UTF-8 byte counts, not character counts, so a short name of
            // letters outside ASCII counts more bytes than characters.
            arrgroupShortName = groupShortName.getBytes("UTF-8");
        } catch (Exception e) {
        }

        // Send order matters: the head from c_request, then the raw image (skipped in the else
        // branch, where the head's image length is 0), then the bytes of int 0, then the short
        // name's length followed by its bytes. The last head value is the short name's byte count
        // plus 4, for example 6 for "AB".
        if (imageBytes != null) {
            int glr = imageLength;
            ImagePicker imagePicker = ImagePicker.getInstance();
            // Size handed to ImagePicker: header length, image length, UTF-8 sizes of the name and
            // slogan and the constants 9 and 4, with the short name's bytes added on the next
            // line.
            int headerLen = (MenuActions.headerLength + glr + groupName.getBytes(StandardCharsets.UTF_8).length + groupSlogan.getBytes(StandardCharsets.UTF_8).length + 9 + 4);
            imagePicker.setTotalFileLength(headerLen + arrgroupShortName.length);
            // Send Head
            GameBigOneScreen.c_request(null, 113, false, new Object[] {
                    Integer.valueOf(groupId),/*1*/groupName,/*2*/groupSlogan,/*3*/join_policy,/*4*/glr, /*5*/arrgroupShortName.length + 4});
            // Send image data
            GameBigOneScreen.connection.sendData(imageBytes);
            // Send a zero value
            GameBigOneScreen.connection.sendData(ByteUtils.toByte((int) 0));
            // Send short name length followed by its bytes
            byte[] img_group_short_length_then_data_short = ByteUtils.concat(ByteUtils.toByte((int) arrgroupShortName.length), arrgroupShortName);
            GameBigOneScreen.connection.sendData(img_group_short_length_then_data_short);
            // Dropping the image and hiding the indicator stops a later confirm from sending it
            // again.
            imageBytes = null;
            imageLength = 0;
            attachedImageSprite.setVisible(false);
        } else {
            // Send Head
            GameBigOneScreen.c_request(null, 113, false, new Object[] {Integer.valueOf(groupId),/*1*/groupName,/*2*/groupSlogan,/*3*/join_policy,/*4*/Integer.valueOf(0),/*5*/arrgroupShortName.length + 4});
            // Send a zero value
            GameBigOneScreen.connection.sendData(ByteUtils.toByte((int) 0));
            // Send short name length followed by its bytes
            byte[] img_group_short_length_then_data_short = ByteUtils.concat(ByteUtils.toByte((int) arrgroupShortName.length), arrgroupShortName);
            GameBigOneScreen.connection.sendData(img_group_short_length_then_data_short);
        }

        // Reset so that a later confirm on the same panel counts only new edits.
        nameChanged = false;
        sloganChanged = false;
        shortNameChanged = false;
    }

    /**
     * Stores image data from either picker callback; the indicator is shown only for non-null data
     * with a positive length, and null or empty data hides it.
     */
    public void setBytes_group_img(byte[] data, int length) {
        imageBytes = data;
        imageLength = length;
        if ((imageBytes != null) && (imageLength > 0)) {
            attachedImageSprite.setVisible(true);
        } else {
            attachedImageSprite.setVisible(false);
        }
    }

    @Override
	public void setCameraData(int type, Object data) {
        if (type == 24) {
            // data must be a byte array for this type, or the cast throws ClassCastException; the
            // whole array length becomes the image length.
            byte[] img_group_byte = (byte[]) data;
            setBytes_group_img(img_group_byte, img_group_byte.length);
        }
    }

    /**
     * gID -1 means a new group with the name and short name editable, while any other id locks
     * both fields.
     */
    public void setGroupScreen(int gID, String gName, String gSlogan, int status, byte jPlc, String _shortName) {
        // an existing group cannot change its name or short name
        if (gID != -1) {
            nameField.setTBEnable(false);
            shortNameField.setTBEnable(false);
        } else {
            nameField.setTBEnable(true);
            shortNameField.setTBEnable(true);
        }
        groupId = gID;
        nameField.setText(gName);
        sloganField.setText(gSlogan);
        shortNameField.setText(_shortName);
        joinPolicy = jPlc;
        // The stored policy doubles as the selector index, which equals the item value because
        // items 0 and 1 were added in order.
        joinOptionSelector.setCurrentIndex(jPlc);

        // Flags and image are reset after the fields are filled, so the loaded values count as
        // unedited and no earlier image carries over.
        nameChanged = false;
        sloganChanged = false;
        shortNameChanged = false;
        imageBytes = null;
        imageLength = 0;
        attachedImageSprite.setVisible(false);
    }

    @Override
	public void setListFileData(int type, Object data) {
        if (type == 34) {
            // data must be a byte array for this type, or the cast throws ClassCastException.
            byte[] dataGroupImg = (byte[]) data;
            setBytes_group_img(dataGroupImg, dataGroupImg.length);
        }
    }
	
}
