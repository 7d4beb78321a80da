/*
 * Builds one table tile that a player can select. It picks a table image from the seat capacity
 * that BoardScreen.maxPlayerCountGame returns for GameBigOneScreen.selectedTableId, then places
 * player markers on seats in a fixed order, one per player up to playerCount. It adds labels for
 * the table number and the amount, a hidden rotated "Play" notice and, when locked, a lock icon,
 * then copies the table image's size as the node's content size. The SelectableNode callbacks tint
 * the table image and toggle the notice: an end-select shows it with an animation if it is hidden
 * and hides it if it is shown.
 */
package vip.game.biggroup;

import n.a.a.d.k_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.board.BoardScreen;
import app.input.SelectableNode;

/**
 * Everything is built once in the constructor; later calls only change the table tint and the
 * notice's visibility.
 */
public class TableItem extends SelectableNode {
    public int tableIndex;
    public int tableNumber;
    public String amountText;
    /**
     * Number of markers drawn; each seat block below checks it with >=, so a count above the
     * capacity still draws every seat once.
     */
    public int playerCount;
    public boolean locked;
    /**
     * minBet and maxBet are only stored here; nothing in this class reads them.
     */
    public int minBet;
    public int maxBet;
    /**
     * Kept as a field because select callbacks recolour it and the layout code reads its content
     * size; only capacities 2, 4, 5 and 6 assign it.
     */
    private j_2 tableSprite;
    /**
     * A child of this node that stays hidden until onEndSelect or setNoticeVisible shows it.
     */
    private j_2 noticeSprite;

    public TableItem(int tableIndex, int tableNumber, int amount, int playerCount, Boolean bool, int minBet, int maxBet) {
        this.tableIndex = tableIndex;
        this.tableNumber = tableNumber;
        // Keeps the raw number with a '$' suffix, e.g. 5000 gives "5000$"; the amount label below
        // uses ByteUtils.getDisplayAmount instead.
        this.amountText = amount + "$";
        this.playerCount = playerCount;
        // bool is unboxed here, so a null Boolean throws NullPointerException before any drawing.
        this.locked = bool.booleanValue();
        this.minBet = minBet;
        this.maxBet = maxBet;
        // Capacity comes from static screen state, not from the arguments, so
        // GameBigOneScreen.selectedTableId must be set before tiles are built.
        int maxPlayers = BoardScreen.maxPlayerCountGame(GameBigOneScreen.selectedTableId);
        if (maxPlayers == 2) {
            this.tableSprite = j_2.sprite("room_table2.png");
            // Anchoring and placing the table image at (0,0) ties its corner to the node origin,
            // so every seat position below is measured from it.
            this.tableSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            this.tableSprite.setPosition(c_2.ccp(0.0f, 0.0f));
            addChild(this.tableSprite);
            if (this.playerCount >= 1) {
                j_2 playerSpr = j_2.sprite("room_player.png");
                playerSpr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                // Seat 1 is centred on the table's scaled a extent and sits half a marker up from
                // the bottom plus 4; with a scaled extent of 120 it lands at x 60.
                playerSpr.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, (playerSpr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f + 4.0f));
                addChild(playerSpr);
            }
            if (this.playerCount >= 2) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                // Seat 2 is turned 180 degrees to face down from the top edge: y is the scaled
                // table b minus half the scaled marker b, minus 5.
                spr.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - ((spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f)) - 5.0f));
                addChild(spr);
            }
        } else if (maxPlayers == 4) {
            this.tableSprite = j_2.sprite("room_table4.png");
            this.tableSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            this.tableSprite.setPosition(c_2.ccp(0.0f, 0.0f));
            addChild(this.tableSprite);
            if (this.playerCount >= 1) {
                j_2 playerSpr = j_2.sprite("room_player.png");
                playerSpr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                playerSpr.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, (playerSpr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f + 4.0f));
                addChild(playerSpr);
            }
            if (this.playerCount >= 2) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                spr.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - (spr.getContentSize().b / 2.0f)) - 5.0f));
                addChild(spr);
            }
            if (this.playerCount >= 3) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(-90.0f);
                // Seats 3 and 4 sit on the right and left sides, turned -90 and 90 degrees and
                // centred on the table's b extent; the right one is half a marker in from the
                // right edge plus 1, the left one half a marker in minus 1.
                spr.setPosition(c_2.ccp(((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) - ((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f)) + 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
            if (this.playerCount >= 4) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(90.0f);
                spr.setPosition(c_2.ccp(((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f) - 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
        } else if (maxPlayers == 5) {
            this.tableSprite = j_2.sprite("room_table5.png");
            this.tableSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            this.tableSprite.setPosition(c_2.ccp(0.0f, 0.0f));
            addChild(this.tableSprite);
            if (this.playerCount >= 1) {
                j_2 playerSpr = j_2.sprite("room_player.png");
                playerSpr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                playerSpr.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, (playerSpr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f + 4.0f));
                addChild(playerSpr);
            }
            if (this.playerCount >= 2) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                // On the five-seat table the two top markers use the fixed x values 39 and 81
                // instead of values taken from the table size; the side seats then become seats 4
                // and 5.
                spr.setPosition(c_2.ccp(39.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - ((spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f)) - 5.0f));
                addChild(spr);
            }
            if (this.playerCount >= 3) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                spr.setPosition(c_2.ccp(81.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - ((spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f)) - 5.0f));
                addChild(spr);
            }
            if (this.playerCount >= 4) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(-90.0f);
                spr.setPosition(c_2.ccp(((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) - ((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f)) + 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
            if (this.playerCount >= 5) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(90.0f);
                spr.setPosition(c_2.ccp(((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f) - 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
        } else if (maxPlayers == 6) {
            this.tableSprite = j_2.sprite("room_table6.png");
            this.tableSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            this.tableSprite.setPosition(c_2.ccp(0.0f, 0.0f));
            addChild(this.tableSprite);
            if (this.playerCount >= 1) {
                j_2 playerSpr = j_2.sprite("room_player.png");
                playerSpr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                // On the six-seat table markers fill in this order: bottom at x 81, top at 81,
                // left side, bottom at 39, right side, top at 39.
                playerSpr.setPosition(c_2.ccp(81.0f, (playerSpr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f + 4.0f));
                addChild(playerSpr);
            }
            if (this.playerCount >= 2) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                spr.setPosition(c_2.ccp(81.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - ((spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f)) - 5.0f));
                addChild(spr);
            }
            if (this.playerCount >= 3) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(90.0f);
                spr.setPosition(c_2.ccp(((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f) - 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
            if (this.playerCount >= 4) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setPosition(c_2.ccp(39.0f, (spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f + 4.0f));
                addChild(spr);
            }
            if (this.playerCount >= 5) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(-90.0f);
                spr.setPosition(c_2.ccp(((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) - ((spr.getContentSize().a * GameBigOneScreen.designScale) / 2.0f)) + 1.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
                addChild(spr);
            }
            if (this.playerCount >= 6) {
                j_2 spr = j_2.sprite("room_player.png");
                spr.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                spr.setRotation(180.0f);
                spr.setPosition(c_2.ccp(39.0f, ((this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) - ((spr.getContentSize().b * GameBigOneScreen.designScale) / 2.0f)) - 5.0f));
                addChild(spr);
            }
        }
        d_2 lblTableNumber = d_2.makeLabel(String.valueOf(this.tableNumber), "ArialMT", 15.0f);
        // Both labels are anchored at their bottom centre, so the number sits 20 up and the amount
        // 40 up, each centred on the table.
        lblTableNumber.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        lblTableNumber.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, 20.0f));
        lblTableNumber.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        addChild(lblTableNumber);
        d_2 lblAmount = d_2.makeLabel(ByteUtils.getDisplayAmount(amount, '.') + "$", "ArialMT", 15.0f);
        lblAmount.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        lblAmount.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, 40.0f));
        lblAmount.setColor(n.a.m.j_2.ccc3(200, 190, 0));
        addChild(lblAmount);
        // The notice is centred on the table; its label is added to the notice itself, so the -30
        // degree rotation and later scaling apply to both.
        this.noticeSprite = j_2.sprite("notice_item.png");
        this.noticeSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        this.noticeSprite.setPosition(c_2.ccp((this.tableSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, (this.tableSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
        d_2 lblNotice = d_2.makeLabel("Play", "Arial-BoldMT", 15.0f);
        lblNotice.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        lblNotice.setPosition(c_2.ccp((this.noticeSprite.getContentSize().a * GameBigOneScreen.designScale) / 2.0f, (this.noticeSprite.getContentSize().b * GameBigOneScreen.designScale) / 2.0f));
        lblNotice.setColor(n.a.m.j_2.ccc3(255, 0, 0));
        this.noticeSprite.addChild(lblNotice);
        this.noticeSprite.setRotation(-30.0f);
        // Starts hidden; onEndSelect, setNoticeVisible and cancelMove are the only places that
        // change this.
        this.noticeSprite.setVisible(false);
        addChild(this.noticeSprite);
        if (bool.booleanValue()) {
            j_2 lockSpr = j_2.sprite("tbl_lock.png");
            lockSpr.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            // The lock icon's corner sits 2 in from the tile's lower-left corner and is added only
            // for locked tables.
            lockSpr.setPosition(c_2.ccp(2.0f, 2.0f));
            addChild(lockSpr);
        }
        // Copies the table image's unscaled size, so the node's extent matches the table image and
        // not the markers or labels.
        setContentSize(f_2.make(this.tableSprite.getContentSize().a, this.tableSprite.getContentSize().b));
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // Tints the table image while a press is in progress; onEndSelect and resetState restore
        // white.
        this.tableSprite.setColor(n.a.m.j_2.ccc3(200, 155, 155));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        this.tableSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        // A second end-select on a tile whose notice is showing calls cleanup on the notice and
        // hides it, so each end-select flips the notice.
        if (this.noticeSprite.getVisible()) {
            this.noticeSprite.cleanup();
            this.noticeSprite.setVisible(false);
            return;
        }
        // The notice starts at scale 2 and then runs the action built from 0.3 and 1.0.
        this.noticeSprite.setScale(2.0f);
        k_2 scaleAction = k_2.action(0.3f, 1.0f);
        this.noticeSprite.setVisible(true);
        this.noticeSprite.runAction(scaleAction);
    }

    @Override
    public void resetState() {
        // Restores only the tint; the notice keeps its current visibility.
        this.tableSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void cancelMove() {
        // Hides the notice without the tint change that onEndSelect makes.
        this.noticeSprite.cleanup();
        this.noticeSprite.setVisible(false);
    }

    public void setNoticeVisible(boolean noticeVisible) {
        // Sets visibility directly, without the scale animation that onEndSelect runs.
        this.noticeSprite.setVisible(noticeVisible);
    }

    public boolean getNoticeVisible() {
        return this.noticeSprite.getVisible();
    }
}
