/*
 * Shows a lucky-wheel popup with twelve prize slots, kept as one shared instance from getInstance.
 * A tap on the centre button, or a touch that starts on the wheel ring, calls roll. roll spends a
 * ticket locally, resets the spin state, schedules timeHandle every frame and sends the roll
 * request. The reply comes back through onGetLuckyCircleResult, which sets resultIndex and the
 * ticket count. timeHandle spins the board until that index is known and lined up, then slows it
 * in steps and calls finishRoll, which shows the prize, moves a coin and refreshes balances;
 * showPopup and hidePopup add and remove the popup with a dark overlay and scale animations.
 */
package vip.game.biggroup;

import android.view.MotionEvent;

import app.board.BetChipView;
import app.board.SoundManager;
import app.input.ClosablePopup;
import app.input.RichTextLabel;
import app.input.SpriteButton;
import utils.NodeUtil;
import n.a.a.d.k_2;
import n.a.a.d.l_2;
import n.a.f.a_2;
import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;

import java.util.Random;

public class LuckyCirclePopup extends b_2 {
	/**
	 * Wheel pivot in design coordinates, shared by the layout and by both touch hit tests.
	 */
	private static final c_2 center = c_2.ccp(110, 107);
	private SpriteButton closeButton;
	private j_2 board;
	private j_2 rollSprite;
	private d_2 freeLabel;
	private d_2 resultLabel;
	private d_2 prizeLabel;
	private d_2 rollingLabel;
	private BetChipView coinChip;
	private boolean slideStarted = false;
	private boolean rollButtonTouched = false;
	/**
	 * Slot index from the server reply; -1 means no result yet, and timeHandle keeps spinning at
	 * full speed while it stays -1.
	 */
	public int resultIndex = -1;
	public int freeTickets = 0;
	/**
	 * Accumulated board angle in degrees; it only grows during a roll and is reduced modulo 360 or
	 * 30 where it is read.
	 */
	private float rotation = 0;
	private float elapsedTime = 0;
	/**
	 * Zero means the slow-down phase has not started; timeHandle stores elapsedTime here on the
	 * first frame the target slot lines up.
	 */
	private float stopTime = 0;
	private boolean reachedTarget = false;
	private boolean rollFinished = false;
	private boolean rolling = false;
	private int randomOffset = 0;
	/**
	 * Prize per slot, indexed by resultIndex, with each slot covering 30 degrees of the board (12
	 * × 30 = 360).
	 */
	private int[] prizeValues = { 1000, 100, 200, 100, 500, 2000, 100, 200,
			1000, 200, 500, 100 };

	/**
	 * Builds the layout in design coordinates and starts the popup horizontally centred but at y =
	 * screen height, above the visible area, until showPopup repositions it.
	 */
	public LuckyCirclePopup() {
		this.setAnchorPoint(c_2.ccp(0, 0));
		float screenWidth = GameBigOneScreen.getWidth();
		float screenHeight = GameBigOneScreen.getHeight();
		j_2 bg = j_2.sprite("vqmm_bg.png");
		bg.setAnchorPoint(c_2.ccp(0, 0));
		bg.setPosition(c_2.ccp(0, 0));
		this.addChild(bg);
		this.closeButton = new SpriteButton("vqmm_x.png", 1);
		this.closeButton.setTouchPriority(0);
		this.closeButton.setTouchMargin(4, 4);
		this.closeButton.setAnchorPoint(c_2.ccp(0, 0));
		// Puts the close button at the background's top-right corner, pushed 10 units right and 22
		// down, with both sizes scaled by designScale.
		float closeX = bg.getContentSize().a * GameBigOneScreen.designScale
				- this.closeButton.getContentSize().a * GameBigOneScreen.designScale + 10;
		float closeY = bg.getContentSize().b * GameBigOneScreen.designScale
				- this.closeButton.getContentSize().b * GameBigOneScreen.designScale - 22;
		this.closeButton.setPosition(c_2.ccp(closeX, closeY));
		this.closeButton.setClickTarget(this, "closeBoxClick");
		this.setContentSize(bg.getContentSize());
		float popupX = (screenWidth - this.getContentSize().a * GameBigOneScreen.designScale) / 2;
		this.setPosition(c_2.ccp(popupX, screenHeight));
		this.addChild(this.closeButton);
		this.board = j_2.sprite("vqmm_board.png");
		this.board.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		this.board.setPosition(center);
		this.addChild(this.board);
		j_2 rollBg = j_2.sprite("vqmm_roll_b.png");
		rollBg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		rollBg.setPosition(center);
		this.addChild(rollBg);
		d_2 quayLabel = d_2.makeLabel("Quay", "Arial-BoldMT", 11);
		quayLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		quayLabel.setPosition(c_2.ccp(center.a, center.b + 4));
		quayLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(quayLabel);
		this.freeLabel = d_2.makeLabel("0 Free", "ArialMT", 10);
		this.freeLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		this.freeLabel.setPosition(c_2.ccp(center.a, center.b - 16));
		this.freeLabel.setColor(n.a.m.j_2.ccc3(200, 200, 200));
		this.addChild(this.freeLabel);
		this.rollSprite = j_2.sprite("vqmm_roll_t.png");
		this.rollSprite.setAnchorPoint(c_2.ccp(0.7108f, 0.8095f));
		this.rollSprite.setPosition(c_2.ccp(168, 209));
		this.addChild(this.rollSprite);
		this.rollingLabel = d_2.makeLabel("Đang quay ...", "ArialMT", 10);
		this.rollingLabel.setAnchorPoint(c_2.ccp(0, 0));
		this.rollingLabel.setPosition(c_2.ccp(250, 150));
		this.rollingLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(this.rollingLabel);
		this.resultLabel = d_2.makeLabel("Chúc mừng", "Arial-BoldMT", 12);
		this.resultLabel.setAnchorPoint(c_2.ccp(0, 0));
		this.resultLabel.setPosition(c_2.ccp(230, 150));
		this.resultLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(this.resultLabel);
		this.prizeLabel = d_2.makeLabel("Bạn nhận được", "ArialMT", 10);
		this.prizeLabel.setAnchorPoint(c_2.ccp(0, 0));
		this.prizeLabel.setPosition(c_2.ccp(
				this.resultLabel.getPosition().a,
				this.resultLabel.getPosition().b - 18));
		this.prizeLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(this.prizeLabel);
		// Result and spinning texts stay hidden until roll or finishRoll turns them on.
		this.rollingLabel.setVisible(false);
		this.resultLabel.setVisible(false);
		this.prizeLabel.setVisible(false);
		d_2 playHistoryLabel = d_2.makeLabel("Luật chơi", "ArialMT", 10);
		playHistoryLabel.setAnchorPoint(c_2.ccp(0, 0));
		playHistoryLabel.setPosition(c_2.ccp(227, 90));
		playHistoryLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		this.addChild(playHistoryLabel);
		RichTextLabel description = new RichTextLabel("ArialMT",
				n.a.m.j_2.ccc3(255, 255, 255), 8, 250, 300, 20);
		description.setEmoParse(true);
		description
				.setText("- Bạn sẽ nhận được 1 vé quay miễn phí bằng cách đăng nhập vào hệ thống hàng ngày.\n- Nếu hết vé, bạn có thể mua thêm chỉ với giá 600 xu.");
		description.setAnchorPoint(c_2.ccp(0, 0));
		description.setPosition(c_2.ccp(225, 20));
		this.addChild(description);
		// Hidden coin that finishRoll makes visible and moves; onMoveCoinFinish hides it again
		// when the move ends.
		this.coinChip = new BetChipView();
		this.coinChip.renderVitualChip(0, c_2.ccp(140, 160));
		this.coinChip.setOnMoveFinishCallback(this, "onMoveCoinFinish", true);
		this.coinChip.setVisible(false);
		this.addChild(this.coinChip);
		this.aM = true;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Ends a roll, either after a normal stop or after the 30-second timeout, and unschedules
	 * timeHandle so no more frames advance the board.
	 */
	private void finishRoll(boolean success) {
		this.closeButton.enabled = true;
		this.closeButton.updateImagesVisibilit();
		this.rollFinished = true;
		this.rolling = false;
		this.rollingLabel.setVisible(false);
		this.resultLabel.setVisible(true);
		if (success) {
			this.resultLabel.setString("Chúc mừng");
		} else {
			this.resultLabel.setString("Lỗi kết nối");
		}
		int prize = 0;
		// Guards the lookup, so a failed roll with resultIndex still -1 gives prize 0; for
		// example, index 5 shows 2000 xu.
		if (this.resultIndex >= 0 && this.resultIndex < 12) {
			prize = this.prizeValues[this.resultIndex];
		}
		if (success) {
			this.prizeLabel.setString("Bạn nhận được " + prize + " xu");
			this.prizeLabel.setVisible(true);
		}
		this.freeLabel.setString(String.valueOf(this.freeTickets) + " " + "Free");
		this.unschedule("timeHandle");
		this.coinChip.setVisible(true);
		this.coinChip.moveChip(11111, c_2.ccp(140, 160), c_2.ccp(0, 0),
				400, 2, true);
		BigGroupScreen.getInstance().updateBalanceLabel();
		RoomListScreen.getInstance().updateBalanceLabel();
	}

	private static LuckyCirclePopup instance;

	/**
	 * Lazily creates the single shared popup; clearInstance makes the next call build a fresh one.
	 */
	public static LuckyCirclePopup getInstance() {
		if (instance == null) {
			instance = new LuckyCirclePopup();
		}
		return instance;
	}

	private void onBoardSlided() {
		roll();
	}

	private void onRollClicked() {
		roll();
	}

	/**
	 * Does nothing while a roll is running. With no tickets and no roll running, it offers to buy
	 * one; otherwise it starts a roll.
	 */
	private void roll() {
		if (this.freeTickets > 0) {
			if (this.rolling) {
				return;
			}
			// Local decrement so the label logic has a count at once; onGetLuckyCircleResult later
			// overwrites it with the server value.
			--this.freeTickets;
			this.resultIndex = -1;
			this.elapsedTime = 0;
			this.rotation = 0;
			this.stopTime = 0;
			this.reachedTarget = false;
			this.rollFinished = false;
			this.rolling = true;
			// The remainder keeps the sign of nextInt, so the offset is anywhere from -4 to 4 and
			// shifts the final stop angle by that many degrees.
			this.randomOffset = new Random(System.currentTimeMillis()).nextInt() % 5;
			this.rollingLabel.setVisible(true);
			this.resultLabel.setVisible(false);
			this.prizeLabel.setVisible(false);
			this.board.setRotation(0);
			this.closeButton.enabled = false;
			this.closeButton.updateImagesVisibilit();
			// Frames start before the request is sent, so the board spins at once while the reply
			// is pending.
			this.schedule("timeHandle");
			GameBigOneScreen.connection.sendRollLuckyCircleEx();
		} else if (!this.rolling) {
			GameBigOneScreen.showCNotifyMessage(69,
					"Bạn đã hết vé quay miễn phí trong ngày. Bạn có muốn mua thêm với giá 600 xu?",
					null);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		this.slideStarted = false;
		this.rollButtonTouched = false;
		c_2 touchLocation = n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(event.getX(), event.getY()));
		touchLocation = this.convertToNodeSpace(touchLocation);
		touchLocation = GameBigOneScreen.convertToSDCoor(touchLocation);
		float distSq = (touchLocation.a - center.a)
				* (touchLocation.a - center.a)
				+ (touchLocation.b - center.b)
				* (touchLocation.b - center.b);
		if (distSq < 625f) { // radius 25 squared
			this.rollButtonTouched = true;
		}
		if (distSq < 8100f && !this.rollButtonTouched) {
			this.slideStarted = true;
		}
		// Returning true claims the touch, so the matching ended event comes back here.
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		c_2 touchLocation = n.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(event.getX(), event.getY()));
		touchLocation = this.convertToNodeSpace(touchLocation);
		touchLocation = GameBigOneScreen.convertToSDCoor(touchLocation);
		if (this.slideStarted) {
			onBoardSlided();
		}
		float distSq = (touchLocation.a - center.a)
				* (touchLocation.a - center.a)
				+ (touchLocation.b - center.b)
				* (touchLocation.b - center.b);
		if (distSq < 625f && this.rollButtonTouched) { // radius 25 squared
			onRollClicked();
		}
		return false;
	}

	public void closeBoxClick(Object sender) {
		hidePopup();
		onBoxClosed();
	}

	/**
	 * Expects the parent to be a ClosablePopup; any other parent makes the cast throw.
	 */
	public void closePanel() {
		if (this.getParent() != null) {
			((ClosablePopup) this.getParent()).hidePopup();
		}
	}

	/**
	 * Removes the dim overlay at once, then shrinks the popup to scale 0 over 0.2 s; the
	 * sequence's final callback, onHideFinished, detaches it.
	 */
	public void hidePopup() {
		NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 3189786, true);
		this.setScale(1.0f);
		n.a.a.b.c_2 scaleTo = n.a.a.b.c_2.action_3(
				k_2.action(0.2f, 0), 4);
		this.runAction(scaleTo);
		l_2 seq = l_2.actions(scaleTo,
				n.a.a.c.a_2.action(this, "onHideFinished"));
		this.stopAllActions();
		this.runAction(seq);
	}

	public void onBoxClosed() {
	}

	@Override
	public void onEnter() {
		this.closeButton.enabled = true;
		this.closeButton.updateImagesVisibilit();
		this.rollFinished = false;
		this.rolling = false;
		this.resultIndex = -1;
		this.resultLabel.setVisible(false);
		this.prizeLabel.setVisible(false);
		this.rollSprite.stopAllActions();
		this.board.stopAllActions();
		this.unschedule("timeHandle");
		super.onEnter();
	}

	public void onGetFreeTicket(int tickets) {
		this.freeTickets = tickets;
		this.freeLabel.setString(String.valueOf(tickets) + " " + "Free");
	}

	/**
	 * Supplies the index that timeHandle waits for and replaces the locally decremented ticket
	 * count.
	 */
	public void onGetLuckyCircleResult(int tickets, int index) {
		this.resultIndex = index;
		this.freeTickets = tickets;
		this.freeLabel.setString(String.valueOf(tickets) + " " + "Free");
	}

	/**
	 * Detaches without cleanup, so the shared instance can be shown again by showPopup.
	 */
	public void onHideFinished() {
		onBoxClosed();
		this.removeFromParentAndCleanup(false);
	}

	public void onJoinLuckyCircle(int tickets) {
		this.freeTickets = tickets;
		this.freeLabel.setString(String.valueOf(tickets) + " " + "Free");
	}

	public void onMoveCoinFinish(Object obj, Object param) {
		try {
			this.coinChip.setVisible(false);
		} catch (Exception e) {
		}
	}

	public void onPopupPanelClosed(Object sender) {
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing, so touches claimed here do not reach other targeted
		// delegates.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	public void setClosedBoxTarget() {
	}

	/**
	 * Centres the popup, detaches it from any old parent and replaces any earlier overlay. The
	 * overlay goes in at z 98 and the popup at z 100, so the popup draws above it; then it grows
	 * from scale 0 to 1 over 0.2 s.
	 */
	public void showPopup(h_2 parent) {
		this.setTag(16773127);
		this.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		float popupX = (GameBigOneScreen.getWidth() - this.getContentSize().a * GameBigOneScreen.designScale) / 2;
		float popupY = (GameBigOneScreen.getHeight() - this.getContentSize().b * GameBigOneScreen.designScale) / 2;
		this.setPosition(c_2.ccp(popupX, popupY));
		this.setScale(0.0f);
		this.removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 3189786, true);
		a_2 overlay = a_2.node(n.a.m.k_2.ccc4(0, 0,
				0, 200), GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed, GameBigOneScreen.getHeight()
				* GameBigOneScreen.animationSpeed);
		GameBigOneScreen.rootLayer.addChild(overlay, 98, 3189786);
		GameBigOneScreen.rootLayer.addChild(this, 100);
		SoundManager.playSound(14);
		n.a.a.b.c_2 scaleUp = n.a.a.b.c_2.action_3(
				k_2.action(0.2f, 1), 4);
		l_2 seq = l_2.actions(scaleUp);
		this.stopAllActions();
		this.runAction(seq);
	}

	/**
	 * Frame callback: picks an angular speed in degrees per second, then advances rotation by
	 * speed × dt.
	 */
	public void timeHandle(float dt) {
		float delta = 0.05f;
		if (this.rollFinished) {
			return;
		}
		this.elapsedTime += dt;
		// Spin at full speed until the result slot passes the pointer, then slow down step by step
		if (this.elapsedTime < 3) {
			delta = 360f;
		} else {
			// Angle within one turn; for example, rotation 845 gives 845 - 2×360 = 125.
			float currentRotation = this.rotation
					- ((int) (this.rotation / 360)) * 360;
			// Past 30 seconds without a stop, the roll ends as a failure.
			if (this.elapsedTime > 30) {
				finishRoll(false);
				delta = 360f;
			} else if (this.resultIndex == -1) {
				delta = 360f;
			} else {
				if (!this.reachedTarget) {
					// Lines up when the board is within 5° of the slot start; for example, index 4
					// needs currentRotation between 115 and 125.
					if (Math.abs(currentRotation - this.resultIndex * 30) < 5) {
						this.reachedTarget = true;
					}
				}
				if (!this.reachedTarget) {
					delta = 360f;
				} else {
					if (this.stopTime == 0) {
						this.stopTime = this.elapsedTime;
					}
					float timeSinceStop = this.elapsedTime - this.stopTime;
					// Speed fractions of one turn per second drop in steps, from 0.9 down to 0.05,
					// over 3.5 s after lining up.
					if (timeSinceStop < 0.2) {
						delta = 0.9f;
					} else if (timeSinceStop < 0.5) {
						delta = 0.7f;
					} else if (timeSinceStop < 0.9) {
						delta = 0.5f;
					} else if (timeSinceStop < 1.4) {
						delta = 0.3f;
					} else if (timeSinceStop < 2) {
						delta = 0.15f;
					} else if (timeSinceStop < 2.7) {
						delta = 0.1f;
					} else if (timeSinceStop < 3.5) {
						delta = 0.05f;
					} else {
						// After 3.5 s the speed stays at 0.05 × 360 = 18°/s until the board sits
						// near the slot middle plus offset. For index 4 with offset 2 that is 120
						// + 15 - 2 = 133, so it stops once currentRotation is between 128 and 138.
						float relativeRotation = currentRotation - this.resultIndex * 30
								- 15.0f + this.randomOffset;
						if (Math.abs(relativeRotation) < 5) {
							finishRoll(true);
							delta = 0;
						}
					}
					// Converts the fraction to degrees per second; a successful stop leaves 0, so
					// the board freezes.
					delta *= 360;
				}
			}
		}
		this.rotation += delta * dt;
		this.board.setRotation(this.rotation);
		// Ticks the pointer sprite from 0 to 6 degrees within each 30° slot; for example, rotation
		// 47 gives 17 / 5 = 3.4 degrees.
		float rotationMod = this.rotation - ((int) (this.rotation / 30)) * 30;
		this.rollSprite.setRotation(rotationMod / 5);
	}
}
