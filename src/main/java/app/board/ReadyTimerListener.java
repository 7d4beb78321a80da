/*
 * Declares one callback that takes a float countdown value and a String.
 */
package app.board;

public interface ReadyTimerListener {
    void onReadyTimerTick(float coundDown, String bebushTime);
}
