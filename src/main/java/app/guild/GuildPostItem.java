/*
 * Builds one list row for a guild listing. It shows a three-slice stretched background, the guild
 * title, a member-and-points line, the owner line, a rich-text description, and fee, fund and
 * online-days lines stacked beneath. The full constructor fixes the row size from the
 * description's extent and places everything relative to that size. setPercent later draws the
 * rank stars and the bonus percent at the top right, while setFund and setInfo rewrite label texts
 * in place from the public fields. The guild picture is fetched lazily in onAppear, and the
 * selection callbacks tint the background slices.
 */
package app.guild;

import n.a.h.j_2;

import app.input.ListItem2;
import app.input.RichTextLabel;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ByteUtils;

import app.social.MenuActions;
import app.social.PhotoManager;

public class GuildPostItem extends ListItem2 {
    public int guildId;
	private int photoId;
    /**
     * Holds the comment_count constructor argument, shown as the member count.
     */
    public int tvCount;
    public int points;
	public int fee;
	public int onlineDays;
	/**
	 * The constructor maps 0 to 1, so this is never 0 after the full constructor runs.
	 */
	public short rank;
	private String owner;
	private String ownerTitle;
	private j_2 photo;
	private j_2 headerSprite;
	private j_2 bodySprite;
	private j_2 footerSprite;
	private String title;
	public int ownerId;
	public RichTextLabel contentText;
	private n.a.h.d_2 tvLabel;
	/**
	 * Empty until setPercent adds star sprites to it.
	 */
	private n.a.h.h_2 starsNode;
	private n.a.h.d_2 percentLabel;
	public byte bonus;
	private n.a.h.d_2 feeLabel;
	private n.a.h.d_2 fundLabel;
	private n.a.h.d_2 onlineLabel;

	/**
	 * Creates an item with no child nodes. setFund, setInfo, setPercent and the selection
	 * callbacks all use nodes that only the other constructor creates.
	 */
	public GuildPostItem() {
		setDefault();
	}

	public GuildPostItem(int id, String title, String con, int owner_id, int image_id, int comment_count, int authorType,
			byte avilableBonus, String owner, String ownerTitle, byte bonus, int points, int fee, int fund, short rank, short plusPercent,
			int onlineDays) {
		setDefault();
		guildId = id;
		this.title = ByteUtils.adaptEmotionText(title);
		ownerId = owner_id;
		photoId = image_id;
		tvCount = comment_count;
		this.owner = owner;
		this.ownerTitle = "Bang chủ: " + ownerTitle;
        // Replacing 0 with 1 keeps setPercent's (rank - 1) arithmetic at the first star column
        // rather than below it.
        this.rank = rank != 0 ? rank : 1;
        String percent = "+" + plusPercent + "%";
        this.bonus = bonus;
		this.points = points;
		this.fee = fee;
		this.onlineDays = onlineDays;
		String feeStr = "Bang phí: " + ByteUtils.getDisplayAmount(fee, '.') + " xu";
		String fundStr = "Quỹ bang: " + ByteUtils.getDisplayAmount(fund, '.') + " xu";
		String tvCountStr = "("  + comment_count + " TV, " + points + " điểm)";
		String onlineStr = "Online: " + ByteUtils.getDisplayAmount(onlineDays, '.') + " ngày";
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
		contentText = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(0xff, 0xff, 0xff), 14,
				headerSprite.getContentSize().a - 4 * GameBigOneScreen.animationSpeed, 1000, 20);
		contentText.setEmoParse(true);
		contentText.setText(con);
		contentText.setMargin(0, 0);
		addChild(contentText);
		// The row size is the description's extent, plus the picture column, plus a fixed
		// 64*animationSpeed; all later top-relative positions depend on this value.
		setContentSize(n.a.m.f_2.make(headerSprite.getContentSize().a, contentText.getContentSize().b
				+ ((MenuActions.defaultWidth) * GameBigOneScreen.animationSpeed) + 64 * GameBigOneScreen.animationSpeed));
		RichTextLabel titleLabel = new RichTextLabel("Arial-BoldMT", n.a.m.j_2.ccc3(0xff, 0xff, 0), 14,
				headerSprite.getContentSize().a
						- (MenuActions.defaultWidth) * GameBigOneScreen.animationSpeed - 10 * GameBigOneScreen.animationSpeed,
				1000, 20);
		titleLabel.setEmoParse(true);
		titleLabel.setText(this.title);
		titleLabel.setMargin(0, 0);
		titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The title sits right of the picture column, 3 units below the top; the member line and
		// owner line each follow 20 units lower.
		titleLabel.setPosition(n.a.m.c_2.ccp(MenuActions.defaultWidth + 6,
				getContentSize().b * GameBigOneScreen.designScale - titleLabel.getContentSize().b * GameBigOneScreen.designScale - 3));
		addChild(titleLabel);
		tvLabel = n.a.h.d_2.makeLabel(tvCountStr, "ArialMT", 13);
		tvLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		tvLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		tvLabel.setPosition(n.a.m.c_2.ccp(titleLabel.getPosition().a, titleLabel.getPosition().b - 20));
		addChild(tvLabel);
		n.a.h.d_2 ownerTitleLabel = n.a.h.d_2.makeLabel("Bang chủ: ", "ArialMT", 13);
		ownerTitleLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		ownerTitleLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		ownerTitleLabel.setPosition(n.a.m.c_2.ccp(titleLabel.getPosition().a, tvLabel.getPosition().b - 20));
		addChild(ownerTitleLabel);
		n.a.h.d_2 ownerLabel = n.a.h.d_2.makeLabel(ownerTitle, "Arial-BoldMT", 13);
		ownerLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		ownerLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The owner name starts 3 units past the scaled width of the prefix label, so the two read
		// as one line.
		ownerLabel.setPosition(n.a.m.c_2.ccp(
				ownerTitleLabel.getPosition().a + ownerTitleLabel.getContentSize().a * GameBigOneScreen.designScale + 3, ownerTitleLabel.getPosition().b));
		addChild(ownerLabel);
		starsNode = n.a.h.h_2.node();
		addChild(starsNode);
		percentLabel = n.a.h.d_2.makeLabel(percent, "ArialMT", 14);
		percentLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0xff));
		addChild(percentLabel);
		// The description is placed below the picture column: the top edge, less defaultWidth,
		// less its scaled extent, less 6.
		contentText.setPosition(n.a.m.c_2.ccp(1,
				getContentSize().b * GameBigOneScreen.designScale - (MenuActions.defaultWidth)
						- contentText.getContentSize().b * GameBigOneScreen.designScale - 6));
		feeLabel = n.a.h.d_2.makeLabel(feeStr, "ArialMT", 14);
		feeLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		feeLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The fee, fund and online lines sit at x = 4, each 18 units below the previous one.
		feeLabel.setPosition(n.a.m.c_2.ccp(4, contentText.getPosition().b - 18));
		// When bit 0x40 of the user flags is set, the fee and fund labels are hidden; they are
		// still added and can still be updated.
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0)
			feeLabel.setVisible(false);
		addChild(feeLabel);
		fundLabel = n.a.h.d_2.makeLabel(fundStr, "ArialMT", 14);
		fundLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		fundLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		fundLabel.setPosition(n.a.m.c_2.ccp(4, feeLabel.getPosition().b - 18));
		if ((GameBigOneScreen.userInfo.flags & 0x40) > 0) {
			fundLabel.setVisible(false);
		}
		addChild(fundLabel);
		onlineLabel = n.a.h.d_2.makeLabel(onlineStr, "ArialMT", 14);
		onlineLabel.setColor(n.a.m.j_2.ccc3(0xff, 0xff, 0));
		onlineLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		onlineLabel.setPosition(n.a.m.c_2.ccp(4, fundLabel.getPosition().b - 18));
		addChild(onlineLabel);
		headerSprite.setPosition(n.a.m.c_2.ccp(0,
				getContentSize().b * GameBigOneScreen.designScale - headerSprite.getContentSize().b * GameBigOneScreen.designScale));
		// Stretches the middle slice over the row size less 18*animationSpeed, placed 10 units
		// above the footer.
		bodySprite.setScaleY(
				(getContentSize().b - 18 * GameBigOneScreen.animationSpeed) / bodySprite.getContentSize().b);
		bodySprite.setPosition(n.a.m.c_2.ccp(0, 10));
		footerSprite.setPosition(n.a.m.c_2.ccp(0, 0));
	}

	public int getId() {
		return guildId;
	}

	@Override
	public void onAppear() {
		// The lookup runs only when the row is shown; a null result leaves the field null, so the
		// next onAppear tries again.
		if (photoId != -1 && photo == null) {
			photo = PhotoManager.getInstance().findCPhoto(photoId, (byte) 1);
			if (photo != null) {
				photo.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
				photo.setPosition(n.a.m.c_2.ccp(3,
						getContentSize().b * GameBigOneScreen.designScale - photo.getContentSize().b * GameBigOneScreen.designScale - 4));
				addChild(photo);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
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
	 * Clearing the photo lets onAppear perform the lookup.
	 */
	public void setDefault() {
		photo = null;
	}

	/**
	 * Rewrites the fund line in place with the same prefix and thousands separator the constructor
	 * uses.
	 */
	public void setFund(int fund) {
		String fundStr = "Quỹ bang: " + ByteUtils.getDisplayAmount(fund, '.') + " xu";
		fundLabel.setString(fundStr);
	}

	/**
	 * Rebuilds the fee, member and online texts from the current public fields, so callers update
	 * those fields first.
	 */
	public void setInfo() {
		String feeStr = "Bang phí: " + ByteUtils.getDisplayAmount(fee, '.') + " xu";
		feeLabel.setString(feeStr);
		String tvCountStr = tvCount + " TV, " + points + " điểm";
		tvLabel.setString(tvCountStr);
		tvLabel.setString(tvCountStr);
		String onlineStr = "Online: " + ByteUtils.getDisplayAmount(onlineDays, '.') + " ngày";
		onlineLabel.setString(onlineStr);
	}

	/**
	 * Clears the previous stars first, so repeated calls replace the rank display instead of
	 * stacking it. For example, rank 5 gives (4 % 3) + 1 = 2 stars cut from column 4 / 3 = 1, and
	 * rank 3 gives 3 stars from column 0.
	 */
	public void setPercent(short percent) {
		starsNode.removeAllChildren(true);
		j_2 c_star = j_2.sprite("rank_stars.png");
		float starW = c_star.getContentSize().a / 3;
		// the rank gives 1 to 3 stars; every further three ranks move to the next star column of the texture
		int starsCount = (this.rank - 1) % 3 + 1;
		int delta = (this.rank - 1) / 3;
		// The node is sized to the drawn stars so the right-alignment below uses their actual
		// width.
		starsNode.setContentSize(n.a.m.f_2.make(starsCount * starW, c_star.getContentSize().b));
		for (int i = 0; i < starsCount; i++) {
			j_2 star = j_2.sprite("rank_stars.png");
			star.setTextureRect(n.a.m.d_2.make(delta * starW, 0, starW, c_star.getContentSize().b));
			star.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			star.setPosition(n.a.m.c_2.ccp(i * starW * GameBigOneScreen.designScale, 0));
			starsNode.addChild(star);
		}
		starsNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The stars end 45 units before the scaled right edge and 4 below the top; the percent
		// label sits 40 units in from the right, 2 below the stars.
		starsNode.setPosition(n.a.m.c_2.ccp(
				getContentSize().a * GameBigOneScreen.designScale - starsNode.getContentSize().a * GameBigOneScreen.designScale - 45,
				getContentSize().b * GameBigOneScreen.designScale - starsNode.getContentSize().b * GameBigOneScreen.designScale - 4));
		String percentStr = "+" + percent + "%";
		percentLabel.setString(percentStr);
		percentLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		percentLabel.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale - 40, starsNode.getPosition().b - 2));
	}
}
