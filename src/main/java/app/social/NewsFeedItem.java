/*
 * Builds one news-feed list row from a rank, an image type, an optional photo id, bold text and a
 * description. A layoutType of 1 adds a three-slice background (a "hot" texture when rank is
 * negative) and a right arrow; any other value leaves the background fields null. The constructor
 * lays out the labels, computes the row height from them, and then moves the text label and
 * background to match that height. The selection hooks tint the background slices, and onAppear
 * attaches the photo lazily.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextLabel;
import vip.game.biggroup.GameBigOneScreen;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

public class NewsFeedItem extends ListItem2 {
	private j_2 photo;

	private j_2 topBg;
	private j_2 midBg;
	private j_2 bottomBg;

	public RichTextLabel textLabel = null;
	public RichTextLabel descLabel = null;

	/**
	 * Set to false only when text is empty, the trimmed description is empty, and there is no
	 * photo.
	 */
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

		// Never added as a child; it serves only to measure the texture width for the text and the
		// row.
		final j_2 bg = j_2.sprite("bg_item_news.png");
		if (this.layoutType == 1) {
			// A negative rank selects the "hot" texture for all three slices.
			if (rank >= 0) {
				this.topBg = j_2.sprite("bg_item_news.png");
			} else {
				this.topBg = j_2.sprite("bg_item_news_hot.png");
			}

			topBg.setTextureRect(d_2.make(0, 0, topBg.getContentSize().a,
					10 * GameBigOneScreen.animationSpeed));
			topBg.setAnchorPoint(c_2.ccp(0, 0));

			if (rank >= 0) {
				this.midBg = j_2.sprite("bg_item_news.png");
			} else {
				this.midBg = j_2.sprite("bg_item_news_hot.png");
			}
			midBg.setTextureRect(d_2.make(0, 10
					* GameBigOneScreen.animationSpeed, midBg.getContentSize().a,
					midBg.getContentSize().b - 20
							* GameBigOneScreen.animationSpeed));
			midBg.setAnchorPoint(c_2.ccp(0, 0));

			if (rank >= 0) {
				this.bottomBg = j_2.sprite("bg_item_news.png");
			} else {
				this.bottomBg = j_2.sprite("bg_item_news_hot.png");
			}
			bottomBg.setTextureRect(d_2.make(0, bottomBg.getContentSize().b
					- 10 * GameBigOneScreen.animationSpeed, bottomBg.getContentSize().a,
					(int) 10 * GameBigOneScreen.animationSpeed));
			bottomBg.setAnchorPoint(c_2.ccp(0, 0));

			addChild(topBg);
			addChild(midBg);
			addChild(bottomBg);
		} else {
			topBg = null;
			midBg = null;
			bottomBg = null;
		}

		// With a photo, the photo column is taken off the text width. For example, a width of 300
		// with defaultWidth 50 at speed 2 gives 300-100 = 200.
		float textWidth = (float) bg.getContentSize().a;
		int startW = 0;
		if (photoId != -1) {
			startW = MenuActions.defaultWidth;
		}

		if (photoId != -1) {
			textWidth = (float) bg.getContentSize().a
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		if (this.layoutType == 1) {
			j_2 arrowIcon = j_2.sprite("next_listview.png");
			arrowIcon.setAnchorPoint(c_2.ccp(0, 0));
			// Right-aligns the arrow 1 in from the edge, at y=5.
			arrowIcon.setPosition(c_2.ccp(
					(float) bg.getContentSize().a * GameBigOneScreen.designScale - 1
							- arrowIcon.getContentSize().a * GameBigOneScreen.designScale,
					5));
			addChild(arrowIcon);
		}

		// Both labels start at x = groupNameMargin plus the photo column, when there is one.
		int startBottomY = MenuActions.groupNameMargin;
		// text and description must be non-null, since equals is called on each of them.
		if (!description.equals("")) {
			descLabel = new RichTextLabel("ArialMT", n.a.m.j_2
					.ccc3(255, 255, 255), (int) 14, (float) textWidth, 0f,
					20);
			descLabel.setEmoParse(true);
			descLabel.setText(description);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(c_2
					.ccp(startBottomY + startW, 2));
			this.addChild(descLabel);
		}

		if (!text.equals("")) {
			textLabel = new RichTextLabel("Arial-BoldMT", n.a.m.j_2
					.ccc3(255, 255, 255), (int) 14, (float) textWidth, 1000f,
					20);
			textLabel.setEmoParse(true);
			textLabel.setText(text);
			textLabel.setMargin(0, 0);
			float startY = 0;
			// Stacks the text label above the description: the description's y times speed, plus
			// its height, is then scaled by designScale.
			if (descLabel != null) {
				startY = (float) descLabel.getPosition().b
						* GameBigOneScreen.animationSpeed
						+ descLabel.getContentSize().b;
			}
			textLabel.setPosition(c_2.ccp(startBottomY + startW,
					startY * GameBigOneScreen.designScale));
			this.addChild(textLabel);
		}

		// The empty branch covers rows that have some content; only a fully empty row reaches the
		// else branch.
		if (!text.equals("")
				|| !description.trim().equals("")
				|| photoId != -1) {
		} else {
			hasContent = false;
		}

		// thêm các hình ảnh của bài viết
		switch (this.imageType) {
			// imageType 1 places an icon right of the description, or where the description
			// starts when there is none (descLabel null).
			case 1:
				j_2 img = j_2.sprite("news_img.png");

				img.setAnchorPoint(c_2.ccp(0, 0));
				// Without a description, the icon goes where the description would have started.
				img.setPosition(descLabel == null ? c_2.ccp(startBottomY + startW, 2) : c_2.ccp(descLabel.getPosition().a
						+ descLabel.getContentSize().a * GameBigOneScreen.designScale
						+ 2, descLabel.getPosition().b));
				this.addChild(img);
				break;
			default:
				break;
		}

		// tính lại chiều cao content của cell
		float h1 = 0;
		// The height comes only from labels whose trimmed text is non-empty.
		if (textLabel != null && textLabel.getText().trim().length() != 0) {
			h1 = textLabel.getContentSize().b;
		}
		float h2 = 0;
		if (descLabel != null && descLabel.getText().trim().length() != 0) {
			h2 = descLabel.getContentSize().b;
		}
		int h3 = (int) (h1 + h2);
		// With a photo, the height is raised to at least defaultWidth*speed so the photo fits. For
		// example, labels of 20 and 15 give 35, which is raised to 50 when defaultWidth is 50 at
		// speed 1.
		if (photoId != -1 & MenuActions.defaultWidth
				* GameBigOneScreen.animationSpeed > h3) {
			h3 = (int) (MenuActions.defaultWidth * GameBigOneScreen.animationSpeed);
		}

		// Padding is added after the minimum is applied, so it applies to every row.
		h3 += MenuActions.paddingSmall * GameBigOneScreen.animationSpeed
				+ MenuActions.marginRight
				* GameBigOneScreen.animationSpeed;
		this.setContentSize(f_2.make(bg.getContentSize().a, h3));

		// update lại toạ độ text label cho đúng
		if (textLabel != null
				&& textLabel.getPosition().b * GameBigOneScreen.animationSpeed < getContentSize().b
						- textLabel.getContentSize().b
						- 4
						* GameBigOneScreen.animationSpeed) {
			// When the text label ends more than 4 below the top, it is moved up to sit 4 below
			// the top edge. This keeps bold text aligned with the photo in tall rows.
			textLabel.setPosition(c_2.ccp(
					textLabel.getPosition().a,
					getContentSize().b * GameBigOneScreen.designScale
							- textLabel.getContentSize().b * GameBigOneScreen.designScale
							- 4));
		}

		// All three slices exist only for layoutType 1.
		if (topBg != null && midBg != null && bottomBg != null) {
			// update size background
			this.topBg
					.setPosition(c_2
							.ccp(0,
									getContentSize().b * GameBigOneScreen.designScale
											- this.topBg.getContentSize().b * GameBigOneScreen.designScale));

			midBg.setScaleY((float) (getContentSize().b - 20 * GameBigOneScreen.animationSpeed)
					/ midBg.getContentSize().b);
			midBg.setPosition(c_2.ccp(0, 10));

			bottomBg.setPosition(c_2.ccp(0, 0));
		}
	}

	@Override
	public void onAppear() {
		// Same lazy load as the composer: the lookup is retried while it keeps returning null.
		if (photoId != -1) {
			if (photo == null) {
				photo = PhotoManager.getInstance().findCPhoto(photoId,
						(byte) 1);

				if (photo != null) {
					photo.setAnchorPoint(c_2.ccp(0, 0));
					photo.setPosition(c_2
							.ccp(3,
									getContentSize().b * GameBigOneScreen.designScale
											- photo.getContentSize().b * GameBigOneScreen.designScale
											- 4));
					addChild(photo);
				}
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// The null checks cover rows whose layoutType has no background.
		if (topBg != null) {
			topBg.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
		if (midBg != null) {
			midBg.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
		if (bottomBg != null) {
			bottomBg.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (topBg != null) {
			topBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (midBg != null) {
			midBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (bottomBg != null) {
			bottomBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		// Restores the untinted colour, the same as onEndSelect.
		super.resetState();
		if (topBg != null) {
			topBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (midBg != null) {
			midBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (bottomBg != null) {
			bottomBg.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	public void setHeight() {
	}

	/**
	 * Needs descLabel, so the description must have been non-empty at construction. The width is
	 * recomputed from the current row width, but the row height is not.
	 */
	public void setTextForDesc(final String description) {
		float textWidth = (float) this.getContentSize().a;
		if (photoId != -1) {
			textWidth = (float) this.getContentSize().a
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		descLabel.setWidth(textWidth);
		descLabel.setText(description);
	}

	/**
	 * Needs textLabel, so the text must have been non-empty at construction; the row height is not
	 * recomputed.
	 */
	public void setTextForText(final String text) {
		float textWidth = (float) this.getContentSize().a;
		if (photoId != -1) {
			textWidth = (float) this.getContentSize().a
					- (float) MenuActions.defaultWidth
					* GameBigOneScreen.animationSpeed;
		}

		this.textLabel.setWidth(textWidth);
		this.textLabel.setText(text);

	}
}
