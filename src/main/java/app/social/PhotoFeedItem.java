package app.social;

import app.input.ListItem2;
import vip.game.biggroup.GameBigOneScreen;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Photo row sized by dimensionType, with the photo centred horizontally and loaded on first
 * appear.
 */
public class PhotoFeedItem extends ListItem2 {

	private boolean editable;

	private int objectId;
	private CCSprite photo = null;

	private short commentCount = 0;
	private byte dimensionType;

	public PhotoFeedItem(final boolean activeDeleteButton,
			final byte dimensionType, final int objectId) {
		super();
		this.editable = activeDeleteButton;
		this.dimensionType = dimensionType;
		this.objectId = objectId;

		CCSprite topBgSmall = CCSprite.sprite("bg_item_news.png");
		topBgSmall.setTextureRect(CGRect.make(0, 0, topBgSmall
				.getContentSize().width, 10 * GameBigOneScreen.animationSpeed));
		topBgSmall.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite midBgBig = CCSprite.sprite("bg_item_news.png");
		midBgBig.setTextureRect(CGRect.make(0,
				(float) 10 * GameBigOneScreen.animationSpeed, midBgBig
						.getContentSize().width,
				midBgBig.getContentSize().height - 20
						* GameBigOneScreen.animationSpeed));
		midBgBig.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite midBgSmall = CCSprite.sprite("bg_item_news.png");
		midBgSmall.setTextureRect(CGRect.make(0,
				midBgSmall.getContentSize().height - 10
						* GameBigOneScreen.animationSpeed, midBgSmall
						.getContentSize().width,
				10 * GameBigOneScreen.animationSpeed));
		midBgSmall.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topBgSmall);
		addChild(midBgBig);
		addChild(midBgSmall);

		short[] imgWidthAndHeight = PhotoManager
				.getDimensionByType(this.dimensionType);
		// animationSpeed is cast to int before multiplying, so a fractional factor is truncated,
		// e.g. 1.5 acts as 1.
		int width = imgWidthAndHeight[0]
				* (int) GameBigOneScreen.animationSpeed;
		int height = imgWidthAndHeight[1]
				* (int) GameBigOneScreen.animationSpeed;

		// Adds 10 units to the image height for margin; width is computed but unused.
		int h = height + 10 * GameBigOneScreen.animationSpeed;
		// set size content

		setContentSize(CGSize.make(topBgSmall.getContentSize().width, h));

		topBgSmall
				.setPosition(CGPoint
						.ccp(0, getContentSize().height * GameBigOneScreen.designScale
								- topBgSmall.getContentSize().height * GameBigOneScreen.designScale));

		midBgBig.setScaleY((float) (getContentSize().height - 20 * GameBigOneScreen.animationSpeed)
				/ midBgBig.getContentSize().height);
		midBgBig.setPosition(CGPoint.ccp(0, 10));

		midBgSmall.setPosition(CGPoint.ccp(0, 0));
	}

	public short getComment_count() {
		return commentCount;
	}

	public int getId() {
		return objectId;
	}

	@Override
	public void onAppear() {
		// An objectId of -1 means no photo; a photo set through setPhoto beforehand stops the
		// lookup and is never added as a child here.
		if (objectId != -1) {
			if (photo == null) {
				photo = PhotoManager.getInstance().findCPhoto(objectId,
						this.dimensionType);

				if (photo != null) {
					photo.setAnchorPoint(CGPoint.ccp(0, 0));
					photo
							.setPosition(CGPoint
									.ccp((getContentSize().width * GameBigOneScreen.designScale - photo
											.getContentSize().width * GameBigOneScreen.designScale) / 2,
											5));
					addChild(photo);
				}
			}
		}
	}

	public void setComment_count(final short commentCount) {
		this.commentCount = commentCount;
	}

	public void setPhoto(final CCSprite photo) {
		this.photo = photo;
	}
}
