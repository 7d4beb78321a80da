/*
 * Builds one list row for a guild comment, all in the constructor. The background is three slices
 * cut from bg_item_news.png. On it sit the author name, the date text at the bottom right, and the
 * body as emoticon-parsed rich text. Icon-and-number pairs for likes and comments appear only when
 * those counts are above zero. The row size is set once, as the larger of the text stack and the
 * icon column, and every position that depends on it is assigned only after setContentSize. The
 * author picture is fetched lazily in onAppear, and the selection callbacks tint the three
 * background slices.
 */
package app.guild;

import n.a.h.j_2;

import app.input.ListItem2;
import app.input.RichTextLabel;

import vip.game.biggroup.GameBigOneScreen;

import app.social.MenuActions;
import app.social.PhotoManager;

public class GuildCommentItem extends ListItem2 {
	public int id;
	public int postCount;
	public String author;
	/**
	 * A value of -1 means there is no picture to look up; any other value is passed to
	 * PhotoManager in onAppear.
	 */
	private int photoId;
	private short commentCount;
	public short likeCount = 0;
	public String likeCountText = "";
	private String commentCountText = "";
	/**
	 * Stays null until onAppear finds the picture or setAuthor_image supplies one; once it is
	 * non-null, onAppear does no further lookup.
	 */
	private j_2 authorPhoto;
	private String title;
	private j_2 headerSprite;
	private j_2 bodySprite;
	private j_2 footerSprite;
	private RichTextLabel contentText;

	public GuildCommentItem(int id, int postCount, String author, String con, short comment_count, short like_count,
			int image_id, String createDate) {

		this.id = id;
		this.postCount = postCount;
		this.author = author;
		photoId = image_id;
		commentCount = comment_count;
		commentCountText = "" + comment_count;
		likeCount = like_count;
		likeCountText = "" + like_count;
		title = createDate;

		// Three cuts of one texture: the first 10*animationSpeed band, the middle band, and the
		// last 10*animationSpeed band. Only the middle one is stretched later, so the ends keep
		// their shape at any row size.
		headerSprite = j_2.sprite("bg_item_news.png");
		headerSprite.setTextureRect(n.a.m.d_2.make(0, 0, headerSprite.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		headerSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		bodySprite = j_2.sprite("bg_item_news.png");
		bodySprite.setTextureRect(n.a.m.d_2.make(0, 10 * GameBigOneScreen.animationSpeed, bodySprite.getContentSize().a,
				bodySprite.getContentSize().b - 20 * GameBigOneScreen.animationSpeed));
		bodySprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		footerSprite = j_2.sprite("bg_item_news.png");
		footerSprite.setTextureRect(n.a.m.d_2.make(0, footerSprite.getContentSize().b - 10 * GameBigOneScreen.animationSpeed,
				footerSprite.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		footerSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		addChild(headerSprite);
		addChild(bodySprite);
		addChild(footerSprite);
		// Minimum extent of the left column that holds the picture; each icon row shown below adds
		// its own extent plus 2*animationSpeed.
		float height = (MenuActions.defaultWidth + 7) * GameBigOneScreen.animationSpeed;
		// The body text width is the background width less the picture column.
		float contentWidth = headerSprite.getContentSize().a - (MenuActions.defaultWidth) * GameBigOneScreen.animationSpeed;
		n.a.h.d_2 likeCountLabel = null;
		j_2 likeSprite = null;
		// A count of zero or below leaves the sprite and its label null, and the positioning block
		// further down skips them.
		if (this.likeCount > 0) {
			likeSprite = j_2.sprite("image_blog16.png");
			// The icon texture is split into MenuActions.lineSpacing equal columns and typeSecond
			// picks one. For example, with 4 columns across a 64-wide texture, column 1 starts at
			// 64/4 = 16 and is 16 wide.
			likeSprite.setTextureRect(n.a.m.d_2.make(MenuActions.typeSecond * likeSprite.getContentSize().a / MenuActions.lineSpacing, 0,
					likeSprite.getContentSize().a / MenuActions.lineSpacing, likeSprite.getContentSize().b));
			likeSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			addChild(likeSprite);

			likeCountLabel = n.a.h.d_2.makeLabel(likeCount + "", "ArialMT", 14);
			likeCountLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			addChild(likeCountLabel);
			height += likeSprite.getContentSize().b + 2 * GameBigOneScreen.animationSpeed;
		}
		n.a.h.d_2 commentCountLabel = null;
		j_2 commentSprite = null;
		if (this.commentCount > 0) {
			commentSprite = j_2.sprite("image_blog16.png");
			commentSprite.setTextureRect(n.a.m.d_2.make(MenuActions.typeFirst * commentSprite.getContentSize().a / MenuActions.lineSpacing, 0,
					commentSprite.getContentSize().a / MenuActions.lineSpacing, commentSprite.getContentSize().b));
			commentSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			addChild(commentSprite);
			commentCountLabel = n.a.h.d_2.makeLabel(commentCount + "", "ArialMT", 14);
			commentCountLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			addChild(commentCountLabel);
			height += commentSprite.getContentSize().b + 2 * GameBigOneScreen.animationSpeed;
		}
		n.a.h.d_2 createTimeLabel = n.a.h.d_2.makeLabel(this.title, "ArialMT", 13);
		createTimeLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		createTimeLabel.setAnchorPoint(n.a.m.c_2.ccp(1, 0));
		// With anchor (1, 0), the date's right edge sits 5 units in from the scaled background
		// edge and 3 units above the bottom.
		createTimeLabel.setPosition(
				n.a.m.c_2.ccp(headerSprite.getContentSize().a * GameBigOneScreen.designScale - 5, 3));
		addChild(createTimeLabel);
		contentText = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(0xff, 0xff, 0xff), 14, contentWidth, 1000, 20);
		contentText.setEmoParse(true);
		contentText.setText(con);
		contentText.setMargin(0, 0);
		contentText.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Provisional position only; it is replaced near the end, once the final row size is
		// known.
		contentText
				.setPosition(n.a.m.c_2.ccp(MenuActions.defaultWidth + 4, 18 * GameBigOneScreen.animationSpeed * GameBigOneScreen.designScale));
		addChild(contentText);
		// y sums the text stack: an 18*animationSpeed bottom margin, the body text, then the
		// author label plus 5*animationSpeed.
		float y = 18 * GameBigOneScreen.animationSpeed + contentText.getContentSize().b;

		n.a.h.d_2 authorName = n.a.h.d_2.makeLabel(author, "Arial-BoldMT", 14);
		authorName.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		authorName.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		addChild(authorName);
		y += (authorName.getContentSize().b + 5 * GameBigOneScreen.animationSpeed);
		// The row takes the taller of the two columns; for example, a text stack of 60 against an
		// icon column of 80 gives a row of 80.
		if (y < height) {
			y = height;
		}
		setContentSize(n.a.m.f_2.make(headerSprite.getContentSize().a, y));
		// Placement runs top-down and needs the final size: the author sits 5 units below the top
		// edge, and the body sits 2 units below the author.
		authorName.setPosition(n.a.m.c_2.ccp(this.contentText.getPosition().a + 2,
				getContentSize().b * GameBigOneScreen.designScale - authorName.getContentSize().b * GameBigOneScreen.designScale - 5));
		contentText.setPosition(n.a.m.c_2.ccp(contentText.getPosition().a,
				authorName.getPosition().b - contentText.getContentSize().b * GameBigOneScreen.designScale - 2));
		// d is the running offset from the top for the icon column. Likes come first, and comments
		// drop by the like icon's extent plus 3*animationSpeed when likes are shown.
		float d = (MenuActions.defaultWidth + 5) * GameBigOneScreen.animationSpeed;
		if (likeSprite != null) {
			likeSprite.setPosition(n.a.m.c_2.ccp(4, getContentSize().b * GameBigOneScreen.designScale - d * GameBigOneScreen.designScale
					- likeSprite.getContentSize().b * GameBigOneScreen.designScale));
			likeCountLabel
					.setPosition(n.a.m.c_2.ccp(likeSprite.getPosition().a + likeSprite.getContentSize().a * GameBigOneScreen.designScale + 2,
							likeSprite.getPosition().b - 1));
			d += likeSprite.getContentSize().b + 3 * GameBigOneScreen.animationSpeed;
		}
		if (commentSprite != null) {
			commentSprite.setPosition(n.a.m.c_2.ccp(4, getContentSize().b * GameBigOneScreen.designScale - d * GameBigOneScreen.designScale
					- commentSprite.getContentSize().b * GameBigOneScreen.designScale));
			commentCountLabel.setPosition(
					n.a.m.c_2.ccp(commentSprite.getPosition().a + commentSprite.getContentSize().a * GameBigOneScreen.designScale + 2,
							commentSprite.getPosition().b - 1));
		}
		headerSprite.setPosition(n.a.m.c_2.ccp(0,
				getContentSize().b * GameBigOneScreen.designScale - headerSprite.getContentSize().b * GameBigOneScreen.designScale));
		// Stretches the middle slice over the row size less the two 10*animationSpeed end slices,
		// starting just above the footer.
		bodySprite.setScaleY(
				(getContentSize().b - 20 * GameBigOneScreen.animationSpeed) / bodySprite.getContentSize().b);
		bodySprite.setPosition(n.a.m.c_2.ccp(0, 10));
		footerSprite.setPosition(n.a.m.c_2.ccp(0, 0));
	}

	public short getComment_count() {
		return commentCount;
	}

	public int getId() {
		return id;
	}

	@Override
	public void onAppear() {
		// The lookup runs only when the row is shown; if it returns null, the field stays null and
		// the next onAppear tries again.
		if (photoId != -1 && authorPhoto == null) {
			authorPhoto = PhotoManager.getInstance().findCPhoto(photoId, (byte) 1);
			if (authorPhoto != null) {
				authorPhoto.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
				authorPhoto.setPosition(n.a.m.c_2.ccp(3,
						getContentSize().b * GameBigOneScreen.designScale - authorPhoto.getContentSize().b * GameBigOneScreen.designScale - 4));
				addChild(authorPhoto);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Selection tints all three slices the same color as the date and author labels;
		// onEndSelect and resetState put back full white.
		headerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		bodySprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		footerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		headerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		bodySprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		footerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
	}

	@Override
	public void resetState() {
		super.resetState();
		headerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		bodySprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		footerSprite.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
	}

	/**
	 * Only stores the node and does not add it as a child; because the field is then non-null,
	 * onAppear skips its own lookup.
	 */
	public void setAuthor_image(j_2 image) {
		this.authorPhoto = image;
	}

	/**
	 * getComment_count returns the value stored here.
	 */
	public void setComment_count(short commentCount) {
		this.commentCount = commentCount;
		this.commentCountText = "" + commentCount;
	}
}
