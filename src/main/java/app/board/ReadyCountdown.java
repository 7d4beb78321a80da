/*
 * Counts the time elapsed in a ready phase and reports the running total, tagged with the caller's
 * string, to a listener on each scheduled tick. initView must run first to build the progress bar.
 * Until then, setPercentage and setViewVisible do nothing. start and stop show or hide the node
 * and reset the count to zero.
 */
package app.board;

import org.cocos2d.actions.CCProgressTimer;
import n.a.h.h_2;

public class ReadyCountdown extends h_2 {
    float elapsedTime = 0;

    protected CCProgressTimer timeline = null;
    String tag;
    ReadyTimerListener listener;

    public ReadyCountdown(ReadyTimerListener listener, String listenerTag) {
        super();
        this.tag= listenerTag;
        this.listener = listener;
    }

    public CCProgressTimer getView() {
        return timeline;
    }
    public void initView() {
        timeline = CCProgressTimer.progress("wait_timeline.png");
        timeline.setType(2);
        timeline.setAnchorPoint(0, 0);
        timeline.setPosition(0,0);
        timeline.setPercentage(100.0F);
        addChild(timeline);
    }

    public void setPercentage(float value) {
        if (timeline != null)
            timeline.setPercentage(value);
    }
    public void setViewVisible(boolean val)
    {
    	if (timeline != null)
        {
        	timeline.setVisible(val);
        }
    }
    public void start() {
    	setVisible(true);
        elapsedTime = 0;
        if (timeline != null)
        	timeline.setVisible(true);
        // Unscheduling before scheduling means a repeated start replaces any tick already
        // scheduled instead of adding another.
        unschedule("timerTick");
        schedule("timerTick");
    }

    public void stop() {
    	setVisible(false);
        unschedule("timerTick");
        elapsedTime = 0;
    }

    /**
     * The count only grows while a listener is set. With a null listener, ticks are dropped and
     * elapsedTime stays at 0.
     */
    public void timerTick(float timerTick) {
        if (listener!=null){
	    	elapsedTime += timerTick;
	        listener.onReadyTimerTick(elapsedTime,tag);
        }
    }
}
