/*
 * Single shared countdown that reports to registered TimerListener objects. start sets the seconds
 * and owner and schedules update, which subtracts each frame's time and sends onTimerTick, or
 * sends onTimeOut once the time drops below zero; stop ends it early and sends
 * onTimerVisible(false).
 */
package app.board;

import java.util.ArrayList;

public class CountdownTimer extends n.a.f.b_2 {
    private static CountdownTimer instance;
    private float remaining;
    private ArrayList listeners = new ArrayList();
    private int timerOwner;
    private boolean stopped = true;

    private CountdownTimer() {
    }

    public static void registerListener(TimerListener listener) {
        getInstance().listeners.add(listener);
    }

    public static void removeListener(TimerListener listener) {
        getInstance().listeners.remove(listener);
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    public void clearInstance() {
        removeAllChildren(true);
        listeners.clear();
    }

    /**
     * Unscheduling first keeps a restart from adding a second update schedule.
     */
    public void start(int owner, int timeout) {
        unschedule("update");
        this.stopped = false;
        this.remaining = (float) timeout;
        if (this.timerOwner != owner) {
            this.timerOwner = owner;
        }
        schedule("update");
    }

    public void stop() {
        if (!this.stopped) {
            unschedule("update");
            this.stopped = true;
            this.remaining = 0.0f;
            if (!this.listeners.isEmpty()) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    ((TimerListener) this.listeners.get(i)).onTimerVisible(false);
                }
            }
        }
    }

    /**
     * With start(2, 10), ticks report the shrinking time to owner 2 until more than 10 seconds
     * have passed; then onTimeOut(2) is sent, the owner becomes -1 and stopped is set, so later
     * calls only lower remaining. Expiry does not send onTimerVisible.
     */
    public void update(float time) {
        this.remaining -= time;
        if (!this.stopped) {
            if (this.remaining < 0.0f) {
                if (!this.listeners.isEmpty()) {
                    for (int i = 0; i < this.listeners.size(); i++) {
                        ((TimerListener) this.listeners.get(i)).onTimeOut(this.timerOwner);
                    }
                }
                this.timerOwner = -1;
                this.stopped = true;
            } else if (!this.listeners.isEmpty()) {
                for (int i2 = 0; i2 < this.listeners.size(); i2++) {
                    ((TimerListener) this.listeners.get(i2)).onTimerTick(this.timerOwner, this.remaining);
                }
            }
        }
    }
}
