/*
 * Builds one row of the downloadable-game list from a GameItem: a background slot, the game name,
 * its description, the coin amount with an icon, two separator lines and a download button. Every
 * position is worked out from the background's size and GameBigOneScreen.designScale. The game
 * icon is added later, in onAppear, once ImageCache has fetched it, so a row can show before its
 * image arrives. Selection tints the background, and onEndSelect and resetState set it back to
 * white.
 */
package app.gamelist;

import data.net.packet.model.game.GameItem;

import app.input.ListItem2;
import app.input.RichTextLabel;
import app.input.SpriteButton;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

/**
 * Item con trong danh sach game
 */
public class GameListItem extends ListItem2 {
	/**
	 * Stays null until ImageCache returns a loaded sprite for item.iconUrl; onAppear asks again on
	 * each appearance while it is null.
	 */
	private j_2 iconSprite = null;
	private j_2 backgroundSprite;

	private GameItem item;

	/**
	 * Leaves item and backgroundSprite null; the children and layout are built only by the
	 * GameItem constructor.
	 */
	public GameListItem() {

	}

	/**
	 * Tao 1 game
	 */
	public GameListItem(final GameItem p_item) {
		item = p_item;

		// background
		backgroundSprite = j_2.sprite("taigame-bg-slot.indexed.png");
		// A bottom-left anchor at the origin puts the row's origin at the slot's corner, so every
		// later offset is measured from there.
		backgroundSprite.setAnchorPoint(c_2.ccp(0f, 0f));
		backgroundSprite.setPosition(c_2.ccp(0f, 0f));
		this.addChild(backgroundSprite);

		// title
		d_2 title = d_2.makeLabel(p_item.name, "Arial-BoldMT", 14f);
		title.setAnchorPoint(0f, 0f);
		// The title sits 120 scaled units in and 20 below the scaled slot height; with designScale
		// 1 and a slot 100 high, that is (120, 80).
		title.setPosition(120f * GameBigOneScreen.designScale, backgroundSprite
				.getContentSize().b
				* GameBigOneScreen.designScale
				- 20f);
		title.setColor(n.a.m.j_2.ccc3(0, 255, 255));
		this.addChild(title);

		// desc
		RichTextLabel desc = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255,
				255), 10, backgroundSprite.getContentSize().a / 2,
				1000f,
				20);
		// A top-left anchor lets the description grow downward from just under the slot's top
		// edge, wrapping at half the slot width.
		desc.setAnchorPoint(0f, 1f);
		desc.setPosition(120f * GameBigOneScreen.designScale, backgroundSprite
				.getContentSize().b
				* GameBigOneScreen.designScale
				- 15f);
		desc.setEmoParse(true);
		desc.setText(p_item.description);
		desc.setMargin(0, 0);
		this.addChild(desc);

		j_2 sprite_line = j_2.sprite("taigam-line.indexed.png");
		sprite_line.setAnchorPoint(0f, 0f);
		// The separator is half a scaled slot width right of the description's left edge; with
		// designScale 1 and a 400-wide slot, x = 120 + 200 = 320.
		sprite_line.setPosition(desc.getPosition().a + backgroundSprite
				.getContentSize().a / 2 * GameBigOneScreen.designScale, 0f);
		this.addChild(sprite_line);

		// label gold
		d_2 lbgold = d_2.makeLabel(p_item.coins, "Arial-BoldMT", 14f);
		lbgold.setAnchorPoint(0f, 0f);
		lbgold.setPosition(sprite_line.getPosition().a + 10f, 20f);
		lbgold.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(lbgold);

		// icons
		// trader gold
		j_2 spr_traderGold = j_2.sprite("taigame-xu icons.indexed.png");
		spr_traderGold.setAnchorPoint(0f, 0f);
		float x = lbgold.getPosition().a;
		// The icon follows the coin label: its x is the label's x, plus the label's scaled width,
		// plus a 10-unit gap.
		spr_traderGold.setPosition(x + lbgold.getContentSize().a
				* GameBigOneScreen.designScale + 10f, 20f);
		this.addChild(spr_traderGold);

		j_2 sprline2 = j_2.sprite("taigam-line.indexed.png");
		sprline2.setAnchorPoint(0f, 0f);
		// The second separator is one fifth of the scaled slot width past the first, so in the
		// example above it lands at 320 + 80 = 400.
		sprline2.setPosition(sprite_line.getPosition().a + backgroundSprite
				.getContentSize().a / 5 * GameBigOneScreen.designScale, 0f);
		this.addChild(sprline2);

		SpriteButton btnBack = new SpriteButton("taigame-button.indexed.png", 2);
		btnBack.setTouchSwallow(true);
		btnBack.setTitle("Tải", "ArialMT", 12, n.a.m.j_2.ccc3(255, 255, 255));
		// The handler is named as a string, so renaming onDownloadClick detaches the button from
		// it.
		btnBack.setClickTarget(this, "onDownloadClick");
		btnBack.setAnchorPoint(0f, 0f);
		// The button is placed 80 units left of the slot's scaled right edge.
		btnBack.setPosition(backgroundSprite.getContentSize().a
				* GameBigOneScreen.designScale - 80f, 15f);
		this.addChild(btnBack);

		// size
		setContentSize(backgroundSprite.getContentSize());
	}

	public GameItem getItem() {
		return item;
	}

	@Override
	public void onAppear() {

		// load image
		if (iconSprite == null) {
			iconSprite = ImageCache.getInstance().getImage(item.iconUrl);

			if (iconSprite != null) {
				iconSprite.setAnchorPoint(0f, 0f);
				iconSprite.setPosition(3f, 3f);
				addChild(iconSprite);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// The slot is tinted while pressed; onEndSelect and resetState put back the plain white
		// colour.
		backgroundSprite.setColor(n.a.m.j_2.ccc3(255, 55, 255));
	}

	/**
	 * Hanh dong download game
	 */
	public void onDownloadClick(final Object p_sender) {
		// Opens the game's link through ByteUtils.goLink when the button fires.
		ByteUtils.goLink(item.link);
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		backgroundSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		backgroundSprite.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
}
