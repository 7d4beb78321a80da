/*
 * Runnable that sets up the shared chat editor as a single-line input with a label. It can also
 * set a length limit and turn on the emotion bar, then records the input mode and the open state
 * on the target screen.
 */
package vip.game.biggroup;

class MessageInputWithOptionsTask implements Runnable{
    private final int inputType;
    private final int inputParam;
    private final String text;
    private final int maxLength;
    private final boolean showEmotionBar;
    final BaseScreen screen;
    
    MessageInputWithOptionsTask(BaseScreen screen, int inputType, int inputParam, String text, int maxLength, boolean showEmotionBar){
        this.screen = screen;
        this.inputType = inputType;
        this.inputParam = inputParam;
        this.text = text;
        this.maxLength = maxLength;
        this.showEmotionBar = showEmotionBar;
    }

    @Override
    public void run() {
        TextEditDialog editPanel = GameBigOneScreen.chatTextEditor;
        editPanel.setData2(screen, inputType, inputParam, null);
        editPanel.getTVLabel().setText(text);
        // A maxLength of -1 leaves the editor's current limit unchanged.
        if(maxLength != -1){
            editPanel.setMaxLength(maxLength);
        }
        // false does not hide the emotion bar; it only leaves it in whatever state the shared
        // editor already has.
        if(showEmotionBar){
            editPanel.showEmotionBar(true);
        }
        editPanel.setIsMutiline(false);
        editPanel.onActive();
        screen.inputMode = inputParam;
        screen.messageInputShown = true;
    }
    
}
