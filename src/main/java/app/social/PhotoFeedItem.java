/*
 * Builds a photo row whose height comes from the photo's dimension type: the scaled image height
 * plus 10*animationSpeed. It uses the same three-slice background as the other feed rows. The
 * photo is fetched by object id and dimension type on the first onAppear and centred horizontally.
 * The comment count is only stored here and read back through its getter.
 */
package app.social;

import app.input.ListItem2;
import vip.game.biggroup.GameBigOneScreen;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

public class PhotoFeedItem extends ListItem2 {

	private boolean editable;

	private int objectId;
	private j_2 photo = null;

	private short commentCount = 0;
	private byte dimensionType;

	public PhotoFeedItem(final boolean activeDeleteButton,
			final byte dimensionType, final int objectId) {
		super();
		this.editable = activeDeleteButton;
		this.dimensionType = dimensionType;
		this.objectId = objectId;

		j_2 topBgSmall = j_2.sprite("bg_item_news.png");
		topBgSmall.setTextureRect(d_2.make(0, 0, topBgSmall
				.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		topBgSmall.setAnchorPoint(c_2.ccp(0, 0));

		j_2 midBgBig = j_2.sprite("bg_item_news.png");
		midBgBig.setTextureRect(d_2.make(0,
				(float) 10 * GameBigOneScreen.animationSpeed, midBgBig
						.getContentSize().a,
				midBgBig.getContentSize().b - 20
						* GameBigOneScreen.animationSpeed));
		midBgBig.setAnchorPoint(c_2.ccp(0, 0));

		j_2 midBgSmall = j_2.sprite("bg_item_news.png");
		midBgSmall.setTextureRect(d_2.make(0,
				midBgSmall.getContentSize().b - 10
						* GameBigOneScreen.animationSpeed, midBgSmall
						.getContentSize().a,
				10 * GameBigOneScreen.animationSpeed));
		midBgSmall.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topBgSmall);
		addChild(midBgBig);
		addChild(midBgSmall);

		// Element 1 of the returned array is the height. For example, a height of 100 at speed 2
		// gives a row height of 200+20 = 220.
		short[] imgWidthAndHeight = PhotoManager
				.getDimensionByType(this.dimensionType);
		int width = imgWidthAndHeight[0]
				* GameBigOneScreen.animationSpeed;
		int height = imgWidthAndHeight[1]
				* GameBigOneScreen.animationSpeed;

		int h = height + 10 * GameBigOneScreen.animationSpeed;
		// set size content

		setContentSize(f_2.make(topBgSmall.getContentSize().a, h));

		topBgSmall
				.setPosition(c_2
						.ccp(0, getContentSize().b * GameBigOneScreen.designScale
								- topBgSmall.getContentSize().b * GameBigOneScreen.designScale));

		midBgBig.setScaleY((float) (getContentSize().b - 20 * GameBigOneScreen.animationSpeed)
				/ midBgBig.getContentSize().b);
		midBgBig.setPosition(c_2.ccp(0, 10));

		midBgSmall.setPosition(c_2.ccp(0, 0));
	}

	public short getComment_count() {
		return commentCount;
	}

	public int getId() {
		return objectId;
	}

	@Override
	public void onAppear() {
		// An objectId of -1 skips the lookup, and a null result is retried on the next onAppear.
		if (objectId != -1) {
			if (photo == null) {
				photo = PhotoManager.getInstance().findCPhoto(objectId,
						this.dimensionType);

				if (photo != null) {
					photo.setAnchorPoint(c_2.ccp(0, 0));
					// Centres the photo horizontally and places it 5 above the bottom.
					photo
							.setPosition(c_2
									.ccp((getContentSize().a * GameBigOneScreen.designScale - photo
											.getContentSize().a * GameBigOneScreen.designScale) / 2,
											5));
					addChild(photo);
				}
			}
		}
	}

	public void setComment_count(final short commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Only sets the field; it does not add a child. While the field is non-null, onAppear will not
	 * load or place a photo.
	 */
	public void setPhoto(final j_2 photo) {
		this.photo = photo;
	}
}
