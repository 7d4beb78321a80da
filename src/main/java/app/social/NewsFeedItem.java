package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import vip.game.biggroup.GameBigOneScreen;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Feed row. layoutType 1 adds the three-strip background and arrow, others have neither; a
 * negative rank switches to the hot background texture.
 */
public class NewsFeedItem extends ListItem2 {
	private CCSprite photo;

	private CCSprite topBg;
	private CCSprite midBg;
	private CCSprite bottomBg;

	public RichTextLabel textLabel = null;
	public RichTextLabel descLabel = null;

	private boolean hasContent = true;
	public int rank;
	public byte imageType;
	public int photoId;
	public int extraId;
	public byte layoutType;

	public NewsFeedItem(final int rank, final byte imageType,
			final int photoId, final String text, final String description,
			final int extraId, final byte layoutType) {
		super();
		this.rank = rank;
		this.imageType = imageType;
		this.photoId = photoId;
		this.extraId = extraId;
		this.layoutType = layoutType;

		final CCSprite bg = CCSprite.sprite("bg_item_news.png");
		if (this.layoutType == 1) {
			if (rank >= 0) {
				this.topBg = CCSprite.sprite("bg_item_news.png");
			} else {
				this.topBg = CCSprite.sprite("bg_item_news_hot.png");
			}

			topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,
					10 * GameBigOneScreen.animationSpeed));
			topBg.setAnchorPoint(CGPoint.ccp(0, 0));

			if (rank >= 0) {
				this.midBg = CCSprite.sprite("bg_item_news.png");
			} else {
				this.midBg = CCSprite.sprite("bg_item_news_hot.png");
			}
			midBg.setTextureRect(CGRect.make(0, 10
					* GameBigOneScreen.animationSpeed, midBg.getContentSize().width,
					midBg.getContentSize().height - 20
							* GameBigOneScreen.animationSpeed));
			midBg.setAnchorPoint(CGPoint.ccp(0, 0));

			if (rank >= 0) {
				this.bottomBg = CCSprite.sprite("bg_item_news.png");
			} else {
				this.bottomBg = CCSprite.sprite("bg_item_news_hot.png");
			}
			bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height
					- 10 * GameBigOneScreen.animationSpeed, bottomBg.getContentSize().width,
					(int) 10 * GameBigOneScreen.animationSpeed));
			bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

			addChild(topBg);
			addChild(midBg);
			addChild(bottomBg);
		} else {
			topBg = null;
			midBg = null;
			bottomBg = null;
		}

		// Text width starts at the texture width and shrinks by the avatar width when a photo is
		// shown, so text does not overlap it.
		float textWidth = (float) bg.getContentSize().width;
		int startW = 0;
		if (photoId != -1) {
			startW = MenuActions.defaultWidth;
		}

		if (photoId != -1) {
			textWidth = (float) bg.getContentSize().width
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		if (this.layoutType == 1) {
			CCSprite arrowIcon = CCSprite.sprite("next_listview.png");
			arrowIcon.setAnchorPoint(CGPoint.ccp(0, 0));
			arrowIcon.setPosition(CGPoint.ccp(
					(float) bg.getContentSize().width * GameBigOneScreen.designScale - 1
							- arrowIcon.getContentSize().width * GameBigOneScreen.designScale,
					5));
			addChild(arrowIcon);
		}

		int startBottomY = MenuActions.groupNameMargin;
		// Both strings are dereferenced and must not be null; an empty string leaves the matching
		// label null.
		if (!description.equals("")) {
			descLabel = new RichTextLabel("ArialMT", ccColor3B
					.ccc3(255, 255, 255), (int) 14, (float) textWidth, 0f,
					20);
			descLabel.setEmoParse(true);
			descLabel.setText(description);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(CGPoint
					.ccp(startBottomY + startW, 2));
			this.addChild(descLabel);
		}

		if (!text.equals("")) {
			textLabel = new RichTextLabel("Arial-BoldMT", ccColor3B
					.ccc3(255, 255, 255), (int) 14, (float) textWidth, 1000f,
					20);
			textLabel.setEmoParse(true);
			textLabel.setText(text);
			textLabel.setMargin(0, 0);
			float startY = 0;
			// Title is stacked above the description when one exists, otherwise it starts at the
			// bottom.
			if (descLabel != null) {
				startY = (float) descLabel.getPosition().y
						* GameBigOneScreen.animationSpeed
						+ descLabel.getContentSize().height;
			}
			textLabel.setPosition(CGPoint.ccp(startBottomY + startW,
					startY * GameBigOneScreen.designScale));
			this.addChild(textLabel);
		}

		// Only hasContent is set here; the row is still built and sized.
		if (!text.equals("")
				|| !description.trim().equals("")
				|| photoId != -1) {
		} else {
			hasContent = false;
		}

		// thêm các hình ảnh của bài viết
		switch (this.imageType) {
			// imageType 1 places an icon right of the description, so it requires a non-empty
			// description; otherwise descLabel is null.
			case 1:
				CCSprite img = CCSprite.sprite("news_img.png");

				img.setAnchorPoint(CGPoint.ccp(0, 0));
				img.setPosition(CGPoint.ccp(descLabel.getPosition().x
						+ descLabel.getContentSize().width * GameBigOneScreen.designScale
						+ 2, descLabel.getPosition().y));
				this.addChild(img);
				break;
			default:
				break;
		}

		// tính lại chiều cao content của cell
		float h1 = 0;
		// Labels holding only whitespace add no height.
		if (textLabel != null && textLabel.getText().trim().length() != 0) {
			h1 = textLabel.getContentSize().height;
		}
		float h2 = 0;
		if (descLabel != null && descLabel.getText().trim().length() != 0) {
			h2 = descLabel.getContentSize().height;
		}
		int h3 = (int) (h1 + h2);
		// With an avatar, the row is at least as tall as the avatar. The single & evaluates both
		// sides but gives the same result as &&.
		if (photoId != -1 & MenuActions.defaultWidth
				* GameBigOneScreen.animationSpeed > h3) {
			h3 = (int) (MenuActions.defaultWidth * GameBigOneScreen.animationSpeed);
		}

		// Padding and right margin are added after the avatar minimum, so they always grow the
		// final height.
		h3 += MenuActions.paddingSmall * GameBigOneScreen.animationSpeed
				+ MenuActions.marginRight
				* GameBigOneScreen.animationSpeed;
		this.setContentSize(CGSize.make(bg.getContentSize().width, h3));

		// update lại toạ độ text label cho đúng
		if (textLabel != null
				&& textLabel.getPosition().y * GameBigOneScreen.animationSpeed < getContentSize().height
						- textLabel.getContentSize().height
						- 4
						* GameBigOneScreen.animationSpeed) {
			textLabel.setPosition(CGPoint.ccp(
					textLabel.getPosition().x,
					getContentSize().height * GameBigOneScreen.designScale
							- textLabel.getContentSize().height * GameBigOneScreen.designScale
							- 4));
		}

		// The background pieces exist only for layoutType 1, so sizing is skipped otherwise.
		if (topBg != null && midBg != null && bottomBg != null) {
			// update size background
			this.topBg
					.setPosition(CGPoint
							.ccp(0,
									getContentSize().height * GameBigOneScreen.designScale
											- this.topBg.getContentSize().height * GameBigOneScreen.designScale));

			midBg.setScaleY((float) (getContentSize().height - 20 * GameBigOneScreen.animationSpeed)
					/ midBg.getContentSize().height);
			midBg.setPosition(CGPoint.ccp(0, 10));

			bottomBg.setPosition(CGPoint.ccp(0, 0));
		}
	}

	@Override
	public void onAppear() {
		if (photoId != -1) {
			if (photo == null) {
				photo = PhotoManager.getInstance().findCPhoto(photoId,
						(byte) 1);

				if (photo != null) {
					photo.setAnchorPoint(CGPoint.ccp(0, 0));
					photo.setPosition(CGPoint
							.ccp(3,
									getContentSize().height * GameBigOneScreen.designScale
											- photo.getContentSize().height * GameBigOneScreen.designScale
											- 4));
					addChild(photo);
				}
			}
		}
	}

	/**
	 * The background tints yellow while pressed; the null checks cover rows without a background.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		if (topBg != null) {
			topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		}
		if (midBg != null) {
			midBg.setColor(ccColor3B.ccc3(255, 255, 0));
		}
		if (bottomBg != null) {
			bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (topBg != null) {
			topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		if (midBg != null) {
			midBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		if (bottomBg != null) {
			bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		if (topBg != null) {
			topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		if (midBg != null) {
			midBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		if (bottomBg != null) {
			bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	public void setHeight() {
	}

	/**
	 * Width is recomputed from the current row width; callers must ensure the label exists, as
	 * these setters do not create it.
	 */
	public void setTextForDesc(final String description) {
		float textWidth = (float) this.getContentSize().width;
		if (photoId != -1) {
			textWidth = (float) this.getContentSize().width
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		descLabel.setWidth(textWidth);
		descLabel.setText(description);
	}

	public void setTextForText(final String text) {
		float textWidth = (float) this.getContentSize().width;
		if (photoId != -1) {
			textWidth = (float) this.getContentSize().width
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		this.textLabel.setWidth(textWidth);
		this.textLabel.setText(text);

	}
}
