package app.social;

import app.input.ListItem2;
import app.input.RichTextField;
import app.input.SpriteButton;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Composer row shown at the top of the feed list: text field, attach and post buttons, and a
 * hidden marker that appears once image bytes are set.
 */
public class NewFeedComposer extends ListItem2 {

	private CCSprite photo;
	public final int tag = 5697705;

	private byte[] bytes_attached_img = null;
	private int size_attached_img = 0;
	private RichTextField textArea;
	private CCSprite attachedImage;
	private int photoId;
	private int index;

	public NewFeedComposer(int index, int photoId) {
		super();
		this.photoId = photoId;
		this.index = index;

		// The background is cut from one texture into three strips: a 10-unit top cap, a middle
		// band and a 10-unit bottom cap, so the middle alone can stretch to the row height without
		// distorting the caps.
		CCSprite topBgSmall = CCSprite.sprite("bg_item_news.png");
		topBgSmall.setTextureRect(CGRect.make(0, 0, topBgSmall
				.getContentSize().width, 10 * GameBigOneScreen.animationSpeed));
		topBgSmall.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite midBgBig = CCSprite.sprite("bg_item_news.png");
		// Middle band is the texture minus both caps, 20 units in all; its source rect starts 10
		// units down, just past the top cap.
		midBgBig.setTextureRect(CGRect.make(0,  10
				* GameBigOneScreen.animationSpeed, midBgBig.getContentSize().width,
				midBgBig.getContentSize().height - 20
						* GameBigOneScreen.animationSpeed));
		midBgBig.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite midBgSmall = CCSprite.sprite("bg_item_news.png");
		// Bottom cap is the last 10 units of the texture, starting at height minus 10.
		midBgSmall.setTextureRect(CGRect.make(0, midBgSmall
				.getContentSize().height - 10 * GameBigOneScreen.animationSpeed,
				midBgSmall.getContentSize().width,
				(int) 10 * GameBigOneScreen.animationSpeed));
		midBgSmall.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topBgSmall);
		addChild(midBgBig);
		addChild(midBgSmall);

		CCLabel title = CCLabel.makeLabel("Viết lên tường", "ArialMT", 14);
		title.setColor(ccColor3B.ccc3(255, 255, 255));
		title.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(title);

		textArea = new RichTextField("ArialMT", 300f);
		textArea.setAnchorPoint(CGPoint.ccp(0, 0));
		textArea.setEmoParse(true);
		textArea.setContentSize(
				(float) GameBigOneScreen.animationSpeed * 300,
				textArea.getContentSize().height);
		// Called only for its side effect; the returned instance is not used here.
		MenuActions.getInstance();
		textArea.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textArea);

		SpriteButton btAttach = new SpriteButton("button_group.png", 1);
		btAttach.setTitle("Gắn ảnh");
		btAttach.setClickTarget(this, "onBtAttachCliked");
		btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btAttach);

		SpriteButton btPost = new SpriteButton("button_group.png", 1);
		btPost.setTitle("Gửi");
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);

		attachedImage = CCSprite.sprite("attached_img.png");
		attachedImage.setAnchorPoint(CGPoint.ccp(0, 0));
		attachedImage.setTag(tag);
		addChild(attachedImage);
		attachedImage.setVisible(false);

		// set size content
		setContentSize(CGSize.make(topBgSmall.getContentSize().width,
				textArea.getContentSize().height
						+ title.getContentSize().height
						+ 12
						* GameBigOneScreen.animationSpeed));

		textArea.setPosition(CGPoint.ccp(MenuActions.defaultWidth
				+ 5, 5));

		title.setPosition(CGPoint.ccp(
				textArea.getPosition().x,
				textArea.getPosition().y
						+ textArea.getContentSize().height * GameBigOneScreen.designScale
						+ 3));

		btAttach.setPosition(CGPoint.ccp(
				textArea.getPosition().x + textArea.getContentSize().width * GameBigOneScreen.designScale + 8, 1));

		btPost.setPosition(CGPoint.ccp(btAttach.getPosition().x,
				btAttach.getContentSize().height * GameBigOneScreen.designScale + 7));

		attachedImage.setPosition(CGPoint.ccp(
				btAttach.getPosition().x
						+ btAttach.getContentSize().width * GameBigOneScreen.designScale + 5,
				btAttach.getPosition().y + 7));

		// Anchors are at (0,0), so the top cap sits at row height minus its own height to end
		// flush with the top edge.
		topBgSmall
				.setPosition(CGPoint.ccp(
						0,
						getContentSize().height * GameBigOneScreen.designScale
								- topBgSmall.getContentSize().height * GameBigOneScreen.designScale));

		// Stretches the middle band to fill the row minus both caps, e.g. a 100-unit row gives an
		// 80-unit band.
		midBgBig.setScaleY((float) (getContentSize().height - 20 * GameBigOneScreen.animationSpeed)
				/ midBgBig.getContentSize().height);
		midBgBig.setPosition(CGPoint.ccp(0, 10));

		midBgSmall.setPosition(CGPoint.ccp(0, 0));
	}

	public int getAttachedFileLength() {
		return size_attached_img;
	}

	public byte[] getBytes_attached_img() {
		return bytes_attached_img;
	}

	public RichTextField getTextArea() {
		return textArea;
	}

	@Override
	public void onAppear() {
		// A photoId of -1 means no avatar; the photo is fetched lazily on first appear and added
		// at most once, since later calls see photo non-null.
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

	public void onBtAttachCliked(final Object sender) {
		BlogFeedPage.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(final Object sender) {
		BlogFeedPage.getInstance().sendNewFeedReq();
	}

	/**
	 * Only the visibility of the marker follows the argument; size_attached_img is not changed
	 * here.
	 */
	public void setBytes_attached_img(final byte[] bytesAttachedImg) {
		if (bytesAttachedImg == null) {
			attachedImage.setVisible(false);
		} else {
			attachedImage.setVisible(true);
		}
		bytes_attached_img = bytesAttachedImg;
	}
}
