/*
 * Saved return point for back navigation: the screen's stateId at save time, the params used to
 * rebuild it and the screen itself; backToPreviousScreen compares screenId with the screen's
 * current stateId.
 */
package vip.game.biggroup;

public class ScreenEntry {
    public int screenId;
    public Object [] params;
    public BaseScreen screen;
    
    public ScreenEntry (int screenId, Object [] params, BaseScreen screen) {
        this.screenId = screenId;
        this.params = params;
        this.screen = screen;
    }
}
