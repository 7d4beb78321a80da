/*
 * Displays a number in an image font and animates it toward a target. updateScore sets the target
 * and step and schedules onScoreChange every 0.03 seconds, which adds the step until the target is
 * reached or passed, then snaps to it and unschedules.
 */
package app.board;

public class ScoreLabel extends n.a.h.h_2 {
    float delta = 0.0f;
    private float pendingDelta = 0.0f;
    float score = 0.0f;
    private float soundThreshold = 0.0f;
    public n.a.h.g_2 scoreText = n.a.h.g_2.label("./0123456789", "number_images.png", 12, 20, '.');
    float targetScore = 0.0f;
    private boolean increasing = true;

    /**
     * Step size grows with the gap: 50 gives 2, 250 gives 12 and 5000 gives 112.
     */
    private float calculateDeltaValue(float delta) {
        double d = 2.0d;
        int i = 1;
        while (true) {
            delta /= (float) 10;
            if (((float) 10) > delta) {
                return (float) Math.round(d);
            }
            d += Math.pow(10.0d, (double) i);
            i++;
        }
    }

    public synchronized void onScoreChange(float time) {
        this.pendingDelta += time;
        this.scoreText.setVisible(true);
        // True while score is still below target when increasing, or above it when decreasing.
        if ((this.score < this.targetScore || !this.increasing) && (this.score > this.targetScore || this.increasing)) {
            this.score += this.delta;
            // Sound 11 plays at most once per half second of accumulated time.
            if (this.pendingDelta - this.soundThreshold > 0.5f) {
                this.soundThreshold = this.pendingDelta;
                SoundManager.playSound(11);
            }
        } else {
            unschedule("onScoreChange");
            this.pendingDelta = 0.0f;
            this.soundThreshold = 0.0f;
            this.score = this.targetScore;
            // A zero or negative final score hides the text.
            if (this.score <= 0.0f) {
                this.scoreText.setVisible(false);
            }
        }
        this.scoreText.setString((int) score + "/");
    }

    public synchronized void resetScore() {
        this.score = 0.0f;
        this.scoreText.setString((int) score + "/");
    }

    public synchronized void setScoreLableAnchorPoint(n.a.m.c_2 anchorPoint) {
        this.scoreText.setAnchorPoint(anchorPoint);
    }

    public ScoreLabel(float fontSize) {
        this.scoreText.setScale(1.2f);
        this.scoreText.setAnchorPoint(0.0f, 0.0f);
        this.scoreText.setPosition(0.0f, 0.0f);
        this.scoreText.setString("0/");
        addChild(this.scoreText);
    }

    public void updateScore(float score) {
        // A nonzero pendingDelta means an animation is still running, so score jumps to the old
        // target first and the new step is measured from there.
        if (this.pendingDelta != 0.0f) {
            this.score = this.targetScore;
        }
        this.targetScore = score;
        // From 0 to 250 the step is 12: after 21 ticks the score is 252, and the next tick snaps
        // it to 250.
        this.delta = calculateDeltaValue(Math.abs(score - this.score));
        if (score > this.score) {
            this.increasing = true;
        } else {
            this.increasing = false;
            this.delta = -this.delta;
        }
        unschedule("onScoreChange");
        schedule("onScoreChange", 0.03f);
    }
}
