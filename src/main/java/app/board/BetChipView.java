/*
 * Animates a stack of chip sprites from a start point to a target and shows a running bet total
 * beside them. moveChip builds chips for an amount with ChipImageBuilder, places them all at the
 * start point and schedules onMoveTick, which launches one chip per tick; each arriving chip calls
 * onMoveFinish, which can fire the registered finish callback and fade the chips out. chipImages,
 * toPositions and moveStep are shared by these scheduled callbacks, so most of the methods that
 * touch them are synchronized. renderVitualChip draws a separate stack with no motion, and
 * updateAndShowSumbet shows the amount in the ScoreLabel.
 */
package app.board;

import java.util.Iterator;
import java.util.Vector;

import vip.game.biggroup.GameBigOneScreen;

public class BetChipView extends n.a.h.h_2 {
    private n.a.h.h_2 finishTarget;
    private String callbackMethod;
    private Object callbackArg;
    /**
     * Units per second; a chip's travel time is its distance divided by this, so 200 units at 400
     * takes 0.5 seconds.
     */
    private float moveSpeed = 400.0f;
    /**
     * Index of the next chip onMoveTick will launch; it equals chipImages.size() once every chip
     * has been sent.
     */
    private int moveStep;
    private float moveDelay = 0.2f;
    private boolean keepChips;
    /**
     * When a stack has at least this many chips, only its last maxOverlap - 1 chips are raised;
     * the rest sit exactly on the target.
     */
    private int maxOverlap = 5;
    private Vector chipImages = new Vector();
    private Vector toPositions = new Vector();
    private n.a.m.c_2 fromPos;
    private Vector virtualChips = new Vector();
    private ScoreLabel scoreLabel;


    /**
     * Gives each chip a target: early chips share toPos and later ones climb by 3 units each. With
     * count 7 and maxOverlap 5, indexes 0 to 2 get toPos and 3 to 6 get offsets 3, 6, 9 and 12;
     * with count 3 every index passes the test, so the offsets are 3, 6 and 9.
     */
    private Vector getToPosArray(int count, n.a.m.c_2 toPos) {
        int offset = 0;
        Vector result = new Vector();
        for (int i = 0; i < count; i++) {
            if (i > count - this.maxOverlap) {
                offset += 3;
                result.add(n.a.m.c_2.make(toPos.a, toPos.b + offset));
            } else {
                result.add(toPos);
            }
        }
        return result;
    }

    /**
     * Called from the constructor, so scoreLabel exists before any other method uses it; the label
     * starts hidden at half scale.
     */
    private synchronized void renderSumbet() {
        this.scoreLabel = new ScoreLabel(0.0f);
        this.scoreLabel.setScale(0.5f);
        addChild(this.scoreLabel);
        this.scoreLabel.updateScore(0.0f);
        this.scoreLabel.setVisible(false);
    }

    /**
     * Removes moving and virtual chips, stops this view's running actions, then zeroes and hides
     * the label.
     */
    public synchronized void cleanupChipPlayer() {
        cleanupChips();
        cleanupVitualChip();
        stopAllActions();
        this.scoreLabel.resetScore();
        this.scoreLabel.setVisible(false);
    }

    public synchronized void cleanupChips() {
        if (!this.chipImages.isEmpty()) {
            for (int i = 0; i < this.chipImages.size(); i++) {
                ((n.a.h.j_2) this.chipImages.get(i)).removeFromParentAndCleanup(true);
            }
            this.chipImages.clear();
        }
    }

    public synchronized void cleanupVitualChip() {
        if (!this.virtualChips.isEmpty()) {
            for (int i = 0; i < this.virtualChips.size(); i++) {
                ((n.a.h.j_2) this.virtualChips.get(i)).removeFromParentAndCleanup(true);
            }
            this.virtualChips.clear();
        }
    }

    public synchronized Vector getChipImages() {
        return this.chipImages;
    }

    public Vector getToPos() {
        return this.toPositions;
    }

    public Vector getVitualChip() {
        return this.virtualChips;
    }

    public BetChipView() {
        renderSumbet();
    }

    /**
     * Replaces any previous moving chips. Targets are built from the new chip count, so chip i
     * pairs with toPositions entry i; keepChips decides whether onMoveFinish fades the chips out
     * afterwards.
     */
    public synchronized void moveChip(int money, n.a.m.c_2 fromPos, n.a.m.c_2 toPos, float speed, float startX, boolean keepChips) {
        this.scoreLabel.scoreText.setVisible(false);
        this.moveSpeed = speed;
        cleanupChips();
        this.toPositions.clear();
        this.chipImages = ChipImageBuilder.getInst().buildChipImages(money);
        this.toPositions = getToPosArray(this.chipImages.size(), toPos);
        this.keepChips = keepChips;
        this.fromPos = fromPos;
        int chipCount = this.chipImages.size();
        for (int i = 0; i < chipCount; i++) {
            n.a.h.j_2 chip = (n.a.h.j_2) this.chipImages.get(i);
            chip.setPosition(this.fromPos);
            addChild(chip);
        }
        this.moveStep = 0;
        schedule("onMoveTick", this.moveDelay);
    }

    /**
     * Runs once per arriving chip. The finish callback is sent only when moveStep already equals
     * the chip count, a target is set and the method name is not empty; without keepChips every
     * chip then gets a one-second sequence ending in onRemoveChip, which detaches it.
     */
    public synchronized void onMoveFinish(Object toPos) {
        try {
            if (this.moveStep == this.chipImages.size() && this.finishTarget != null && !this.callbackMethod.equals("")) {
                runAction(n.a.a.c.c_2.action(this.finishTarget, this.callbackMethod, this.callbackArg));
                if (!this.keepChips) {
                    for (int i = 0; i < this.chipImages.size(); i++) {
                        n.a.h.j_2 chip = (n.a.h.j_2) this.chipImages.get(i);
                        chip.runAction(n.a.a.d.l_2.actions(n.a.a.d.b_2.action(1.0f, 3), n.a.a.c.b_2.action_2(this, "onRemoveChip")));
                        chip.runAction(n.a.a.d.e_2.action_3(1.0f));
                    }
                    this.scoreLabel.setVisible(false);
                }
            }
            // Once all chips have been launched, the launch schedule stops and the counter
            // rewinds.
            if (this.moveStep >= this.chipImages.size()) {
                unschedule("onMoveTick");
                this.moveStep = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Launches at most one chip per call, so chips leave in list order, moveDelay apart.
     */
    public synchronized void onMoveTick(float dt) {
        // Both lists are checked because they are replaced separately; past the end of either one,
        // the schedule is cancelled.
        if (this.moveStep >= this.toPositions.size() || this.moveStep >= this.chipImages.size()) {
            unschedule("onMoveTick");
            return;
        }
        if (this.moveStep < this.chipImages.size() && this.moveStep < this.toPositions.size()) {
            // Duration is distance over moveSpeed, so every chip travels at the same speed
            // whatever its distance.
            n.a.a.d.h_2 moveAction = n.a.a.d.h_2.action(n.a.m.c_2.ccpDistance(((n.a.h.j_2) this.chipImages.get(this.moveStep)).getPosition(), (n.a.m.c_2) this.toPositions.get(this.moveStep)) / moveSpeed, (n.a.m.c_2) this.toPositions.get(this.moveStep));
            n.a.a.c.b_2 callback = n.a.a.c.b_2.action_2(this, "onMoveFinish");
            ((n.a.h.j_2) this.chipImages.get(this.moveStep)).runAction(n.a.a.d.l_2.actions(moveAction, callback));
            this.moveStep++;
        }
    }

    public synchronized void onRemoveChip(Object node) {
        ((n.a.h.j_2) node).removeFromParentAndCleanup(true);
    }

    /**
     * Replaces the previous virtual stack with chips for amount, stacked with the same offsets as
     * moving chips but placed at once with no animation; they stay until cleanupVitualChip or the
     * next call.
     */
    public void renderVitualChip(int amount, n.a.m.c_2 fromPos) {
        if (!this.virtualChips.isEmpty()) {
            Iterator it = this.virtualChips.iterator();
            while (it.hasNext()) {
                ((n.a.h.j_2) it.next()).removeFromParentAndCleanup(true);
            }
        }
        this.virtualChips = ChipImageBuilder.getInst().buildChipImages(amount);
        Vector toPos = getToPosArray(this.virtualChips.size(), fromPos);
        for (int i = 0; i < this.virtualChips.size(); i++) {
            ((n.a.h.j_2) this.virtualChips.get(i)).setPosition((n.a.m.c_2) toPos.get(i));
            addChild((n.a.h.h_2) this.virtualChips.get(i));
        }
    }

    public void resetFromPos(n.a.m.c_2 newpos) {
        this.fromPos = newpos;
    }

    public void resetMaxOverlapChip(int maxOverlap) {
        this.maxOverlap = maxOverlap;
    }

    /**
     * Sets what onMoveFinish invokes once every chip has been launched; an empty method name turns
     * it off.
     */
    public void setOnMoveFinishCallback(n.a.h.h_2 target, String method, Object arg) {
        this.finishTarget = target;
        this.callbackMethod = method;
        this.callbackArg = arg;
    }

    public synchronized void setScoreLableAnchorPoint(n.a.m.c_2 anchorPoint) {
        this.scoreLabel.setScoreLableAnchorPoint(anchorPoint);
    }

    /**
     * Places the label beside the first chip, then shows it and counts toward sumbet. With the
     * chip at (100, 50), size 40 by 40 and designScale 1, an anchor x of 0 gives (120, 30) and an
     * anchor x of 1 gives (80, 30); any other anchor x is handled like 0. With no chips the label
     * keeps its last position.
     */
    public synchronized void updateAndShowSumbet(int sumbet) {
        n.a.m.c_2 position;
        n.a.m.f_2 contentSize;
        if (!this.chipImages.isEmpty()) {
            position = ((n.a.h.j_2) this.chipImages.firstElement()).getPosition();
            contentSize = ((n.a.h.j_2) this.chipImages.firstElement()).getContentSize();
            if (this.scoreLabel.scoreText.getAnchorPoint().a == 0.0f) {
                this.scoreLabel.setPosition(n.a.m.c_2.make(position.a + ((contentSize.getWidth() * GameBigOneScreen.designScale) / 2.0f), position.b - ((contentSize.b * GameBigOneScreen.designScale) / 2.0f)));
            } else if (this.scoreLabel.scoreText.getAnchorPoint().a == 1.0f) {
                this.scoreLabel.setPosition(n.a.m.c_2.make(position.a - ((contentSize.getWidth() * GameBigOneScreen.designScale) / 2.0f), position.b - ((contentSize.b * GameBigOneScreen.designScale) / 2.0f)));
            } else {
                this.scoreLabel.setPosition(n.a.m.c_2.make(position.a + ((contentSize.getWidth() * GameBigOneScreen.designScale) / 2.0f), position.b - ((contentSize.b * GameBigOneScreen.designScale) / 2.0f)));
            }
        }
        this.scoreLabel.setVisible(true);
        this.scoreLabel.updateScore((float) sumbet);
    }
}
