/*
 * Base class for the game's screens: it holds soft-key labels, a title and flags, and gives
 * subclasses empty hooks to override. Back navigation runs through the shared
 * GameBigOneScreen.messageQueue of ScreenEntry records. setParentB1 pushes a snapshot of the
 * screen being left and keeps it as parentEntry. backToPreviousScreen later pops that entry and
 * either re-shows the saved screen as it is or rebuilds it through loadingScreen. Text input is
 * shown by posting a task to the UI thread, which sets up the shared chat editor for this screen.
 */
package vip.game.biggroup;

import android.view.MotionEvent;

import app.social.MainMenuScreen;
import java.util.Vector;
import utils.NodeUtil;

public class BaseScreen extends n.a.f.b_2 {
    /**
     * Soft-key ids and labels are written only by the setSoftKey overloads; the four-argument form
     * sets the middle key to id -1 with an empty label.
     */
    protected int softKeyLeftId;
    protected int softKeyRightId;
    protected int softKeyMiddleId;
    protected String softKeyLeftText;
    protected String softKeyRightText;
    protected String softKeyMiddleText;
    public static Vector screenStack = new Vector();
    /**
     * backToPreviousScreen branches on this value: 6 and 5 get their own handling, and a target
     * entry whose screen has id 23 sends the user to the blog main menu.
     */
    public int screenId = -1;
    /**
     * setParentB1 copies this into the ScreenEntry, and on return a matching value is one of the
     * conditions for re-showing the screen without reloading it.
     */
    public int stateId = -1;
    public int inputMode;
    public boolean messageInputShown;
    public String title = "";
    public boolean withTitlePanel;
    /**
     * While true, onBackClicked ignores back presses; both onActivate and onDeactivate reset it to
     * false.
     */
    public boolean backBlocked;
    /**
     * When true, returning to this screen always goes through loadingScreen instead of re-showing
     * it as it is.
     */
    public boolean skipRestore;
    public ScreenEntry parentEntry;

    public BaseScreen() {
        aM = true;
        withTitlePanel = true;
        backBlocked = false;
        // Content is the display size minus 32 units of height; getWidth and getHeight below still
        // report a fixed 480 by 320.
        setContentSize(n.a.m.f_2.make(GameBigOneScreen.getWidth(), GameBigOneScreen.getHeight() - 32.0f));
    }

    public void fly(boolean b) {
    }

    /**
     * Example: with queue [A, B] and parentEntry B, readd is 2 and se is B, so B is restored,
     * index 1 is removed, the queue becomes [A] and B.parentEntry becomes A.
     */
    public void backToPreviousScreen() {
        ScreenEntry se = null;
        if (screenId == 6) {
            if(GameBigOneScreen.chatBuffer.length()==0 || GameBigOneScreen.chatDraft.length() == 0){
                 GameBigOneScreen.stop();
            }
            else{
                GameBigOneScreen.showCNotifyMessage(71, GameBigOneScreen.chatDraft, this);
            }
        } else {
            if (screenId == 5) {
                GameBigOneScreen.showCNotifyMessage(3, "Bạn thực sự muốn thoát?", this);
                return;
            }
            // A null queue counts as empty, which leads to BigGroupScreen.
            int readd = GameBigOneScreen.messageQueue != null ? GameBigOneScreen.messageQueue.size() : 0;
            if (readd == 0) {
                GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);
            } else {
                if(readd > 0){
                    se = (ScreenEntry)GameBigOneScreen.messageQueue.get(readd-1);
                }
                // If the top of the queue is not this screen's parent, the parent is pushed, so
                // the return always targets parentEntry.
                if(se != parentEntry){
                    GameBigOneScreen.messageQueue.add(parentEntry);
                    se = parentEntry;
                    ++readd;
                }
                if (readd > 0) {
                    // This path returns before the queue is popped, so the entry stays in the
                    // queue.
                    if(se == null || se.screen.screenId==23){
                         MainMenuScreen.getInstance().goToBlogMainMenu(2);
                        return;
                    }
                    // A screen is re-shown without reloading only when the entry has no params,
                    // its stateId still equals the saved id, and skipRestore is off; otherwise
                    // loadingScreen rebuilds it from the saved params.
                    if(se.params == null && se.screen.stateId==se.screenId && !se.screen.skipRestore){
                        GameBigOneScreen.setScreen(se.screen, 2, false);
                    }
                    else{
                        se.screen.loadingScreen(se.params);
                    }
                    if (GameBigOneScreen.messageQueue.size() >= readd-1) {
                        // Removes the entry just returned to, then points the restored screen's
                        // parentEntry at the new top so a further back press keeps unwinding.
                        GameBigOneScreen.messageQueue.removeElementAt(readd - 1);
                        int size = GameBigOneScreen.messageQueue.size();
                        if (size > 0) {
                            se.screen.parentEntry = (ScreenEntry) GameBigOneScreen.messageQueue.get(size - 1);
                        }
                    }
                    // Runs on the screen being left, after the target screen has already been
                    // switched in.
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return super.ccTouchesCancelled(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return super.ccTouchesMoved(event);
    }

    public Object [] getParentParams() {
        return null;
    }

    /**
     * Returns the screen of the newest queue entry, or null when the queue is empty; the queue is
     * not popped.
     */
    public BaseScreen getParentB1() {
        BaseScreen s = null;
        int size = GameBigOneScreen.messageQueue.size();
        if(size > 0){
            s = ((ScreenEntry)GameBigOneScreen.messageQueue.get(size-1)).screen;
        }
        return s;
    }
    
    public void updateTitle() {
    }

    public void setTitleU(String s) {
        this.title = s;
    }

    public void onTick(long n) {
    }

    public void onBackPressed() {
    }

    public void loadingScreen(Object[] array) {
    }

    public void menuExecute(int n) {
    }

    public int getInstantMenuIndex(int n, int n1) {
        return -1;
    }

    public void emotionBarExecute(int n) {
    }

    public void optionMenuExecute(int n) {
    }

    public void optionMenuClosed() {
    }

    public void messageBoxInputExecute(String s) {
    }

    public void onActivate() {
        // Makes this the current screen, then removes nodes left under fixed tags on the root
        // layer and on this screen before it is shown.
        GameBigOneScreen.currentScreen = this;
        GameBigOneScreen.addTitleText(this);

        this.backBlocked = false;

        NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 12942071, true);
        GameBigOneScreen.rootLayer.removeChildByTag(16773127, true);

        removeChildByTag(2733511, true);

        GameBigOneScreen.rootLayer.removeChildByTag(3189786, true);

        removeChildByTag(16161328, true);
    }

    public void onDeactivate() {
        this.backBlocked = false;
    }

    public boolean isPopupShow() {
        return false;
    }

    public void popupFormClosed() {
    }

    public void popupFormExecute() {
    }

    public void paint() {
    }

    public void show() {
    }

    public void sizeChanged(int n, int n1) {
    }

    public float getWidth() {
        return 480;
    }

    public float getHeight() {
        return 320;
    }

    public void pointerDragged(int n, int n1) {
    }

    public void pointerReleased(int n, int n1) {
    }

    public void setData(int n, String s) {
    }

    public void setParentRef(ScreenEntry se) {
        parentEntry = se;
    }
    
    /**
     * Snapshots s with its stateId and getParentParams, which return null by default and so favour
     * re-showing over reloading. Call this before leaving s so back can return to it.
     */
    public void setParentB1(BaseScreen s) {
        Object[] prms = s.getParentParams();
        ScreenEntry se = new ScreenEntry(s.stateId, prms, s);
        GameBigOneScreen.messageQueue.addElement(se);
        parentEntry = se;
    }

    public void setSoftKey(int n, int n1, int n2, String s, String s1, String s2) {
        this.softKeyLeftId = n;
        this.softKeyRightId = n1;
        this.softKeyMiddleId = n2;
        this.softKeyLeftText = s;
        this.softKeyRightText = s1;
        this.softKeyMiddleText = s2;
    }

    public void setSoftKey(int n, int n1, String s, String s1) {
        this.softKeyLeftId = n;
        this.softKeyRightId = n1;
        this.softKeyLeftText = s;
        this.softKeyRightText = s1;
        this.softKeyMiddleId = -1;
        this.softKeyMiddleText = "";
    }

    /**
     * The task takes mode before label, so mode ends up in inputMode, which subclasses read in
     * messageBoxInputExecute.
     */
    public void showMessageInput(int n, String label, int mode) {
        AppDelegate.getInstance().runOnUiThread(new MessageInputTask(this, n, mode, label));
    }
    
    public void showMessageInput(int n, String label, int mode, int maxlen, boolean hasEmotionBar){
        AppDelegate.getInstance().runOnUiThread(new MessageInputWithOptionsTask(this, n, mode, label, maxlen, hasEmotionBar));
    }
    
    public void onMenuButtonClicked(Object sender){
        
    }
    
    public void onBackClicked(Object sender){
        if(!backBlocked){
            backToPreviousScreen();
        }
    }
}
