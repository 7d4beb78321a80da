/*
 * Builds the list row where the user writes a new wall post: a three-slice background, a title
 * label, an emoji-aware text field, attach and post buttons, and an attachment marker that starts
 * hidden. The constructor first sets the row height from the text field and title, then positions
 * every child from that height, so the layout order matters. The attach and post buttons hand
 * control to the BlogFeedPage singleton, which reads the text and attached bytes back through the
 * getters. The poster's photo is fetched lazily in onAppear.
 */
package app.social;

import app.input.ListItem2;
import app.input.RichTextField;
import app.input.SpriteButton;
import vip.game.biggroup.BlogFeedPage;
import vip.game.biggroup.GameBigOneScreen;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

public class NewFeedComposer extends ListItem2 {

	private j_2 photo;
	/**
	 * Tag given to the attachment marker sprite in the constructor; it is public and final, so
	 * other code can look the marker up among this row's children.
	 */
	public final int tag = 5697705;

	private byte[] bytes_attached_img = null;
	private int size_attached_img = 0;
	private RichTextField textArea;
	private j_2 attachedImage;
	/**
	 * A value of -1 means no photo, and onAppear then skips the lookup.
	 */
	private int photoId;
	private int index;

	public NewFeedComposer(int index, int photoId) {
		super();
		this.photoId = photoId;
		this.index = index;

		// The same texture is cut into three slices: a top strip 10*animationSpeed high, the
		// middle body, and a bottom strip of the same height. For a 100-high texture at speed 1,
		// the slices are 0..10, 10..90 and 90..100.
		j_2 topBgSmall = j_2.sprite("bg_item_news.png");
		topBgSmall.setTextureRect(d_2.make(0, 0, topBgSmall
				.getContentSize().a, 10 * GameBigOneScreen.animationSpeed));
		topBgSmall.setAnchorPoint(c_2.ccp(0, 0));

		j_2 midBgBig = j_2.sprite("bg_item_news.png");
		midBgBig.setTextureRect(d_2.make(0,  10
				* GameBigOneScreen.animationSpeed, midBgBig.getContentSize().a,
				midBgBig.getContentSize().b - 20
						* GameBigOneScreen.animationSpeed));
		midBgBig.setAnchorPoint(c_2.ccp(0, 0));

		j_2 midBgSmall = j_2.sprite("bg_item_news.png");
		midBgSmall.setTextureRect(d_2.make(0, midBgSmall
				.getContentSize().b - 10 * GameBigOneScreen.animationSpeed,
				midBgSmall.getContentSize().a,
				(int) 10 * GameBigOneScreen.animationSpeed));
		midBgSmall.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topBgSmall);
		addChild(midBgBig);
		addChild(midBgSmall);

		n.a.h.d_2 title = n.a.h.d_2.makeLabel("Viết lên tường", "ArialMT", 14);
		title.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		title.setAnchorPoint(c_2.ccp(0, 0));
		addChild(title);

		textArea = new RichTextField("ArialMT", 300f);
		textArea.setAnchorPoint(c_2.ccp(0, 0));
		textArea.setEmoParse(true);
		textArea.setContentSize(
				(float) GameBigOneScreen.animationSpeed * 300,
				textArea.getContentSize().b);
		MenuActions.getInstance();
		textArea.setAnchorPoint(c_2.ccp(0, 0));
		addChild(textArea);

		SpriteButton btAttach = new SpriteButton("button_group.png", 1);
		btAttach.setTitle("Gắn ảnh");
		btAttach.setClickTarget(this, "onBtAttachCliked");
		btAttach.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btAttach);

		SpriteButton btPost = new SpriteButton("button_group.png", 1);
		btPost.setTitle("Gửi");
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btPost);

		attachedImage = j_2.sprite("attached_img.png");
		attachedImage.setAnchorPoint(c_2.ccp(0, 0));
		attachedImage.setTag(tag);
		addChild(attachedImage);
		// Stays hidden until setBytes_attached_img receives a non-null array.
		attachedImage.setVisible(false);

		// set size content
		setContentSize(f_2.make(topBgSmall.getContentSize().a,
				textArea.getContentSize().b
						+ title.getContentSize().b
						+ 12
						* GameBigOneScreen.animationSpeed));

		// The row height is already set at this point, so every position below can use it. The
		// text field starts at defaultWidth+5, which leaves a column on the left for the photo
		// that onAppear places at x=3.
		textArea.setPosition(c_2.ccp(MenuActions.defaultWidth
				+ 5, 5));

		// The title sits 3 above the scaled top edge of the text field.
		title.setPosition(c_2.ccp(
				textArea.getPosition().a,
				textArea.getPosition().b
						+ textArea.getContentSize().b * GameBigOneScreen.designScale
						+ 3));

		// The buttons form a column 8 to the right of the text field, with post stacked above
		// attach.
		btAttach.setPosition(c_2.ccp(
				textArea.getPosition().a + textArea.getContentSize().a * GameBigOneScreen.designScale + 8, 1));

		btPost.setPosition(c_2.ccp(btAttach.getPosition().a,
				btAttach.getContentSize().b * GameBigOneScreen.designScale + 7));

		attachedImage.setPosition(c_2.ccp(
				btAttach.getPosition().a
						+ btAttach.getContentSize().a * GameBigOneScreen.designScale + 5,
				btAttach.getPosition().b + 7));

		// Pins the top slice to the top edge: y = height*scale - sliceHeight*scale.
		topBgSmall
				.setPosition(c_2.ccp(
						0,
						getContentSize().b * GameBigOneScreen.designScale
								- topBgSmall.getContentSize().b * GameBigOneScreen.designScale));

		// Stretches the middle slice to fill the space between the two 10*speed strips. For
		// example, a height of 120 at speed 1 with an 80-high slice gives (120-20)/80 = 1.25.
		midBgBig.setScaleY((float) (getContentSize().b - 20 * GameBigOneScreen.animationSpeed)
				/ midBgBig.getContentSize().b);
		midBgBig.setPosition(c_2.ccp(0, 10));

		midBgSmall.setPosition(c_2.ccp(0, 0));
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
		// Loads the photo once, with size type 1. If PhotoManager returns null, the field stays
		// null and the lookup is tried again on the next onAppear.
		if (photoId != -1) {
			if (photo == null) {
				photo = PhotoManager.getInstance().findCPhoto(photoId,
						(byte) 1);
				if (photo != null) {
					photo.setAnchorPoint(c_2.ccp(0, 0));
					// Places the photo's top edge 4 below the row's top, at x=3.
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

	public void onBtAttachCliked(final Object sender) {
		BlogFeedPage.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(final Object sender) {
		BlogFeedPage.getInstance().sendNewFeedReq();
	}

	/**
	 * The marker's visibility follows whether the array is null; the array is stored as given.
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
