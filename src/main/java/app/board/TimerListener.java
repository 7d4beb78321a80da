/*
 * Callbacks that CountdownTimer sends: each update with the owner and remaining seconds, expiry
 * with the owner, and false visibility when stopped.
 */
package app.board;

public interface TimerListener {
    void onTimerTick(int target, float time);

    void onTimeOut(int target);

    void onTimerVisible(boolean isVisible);
}
