/*
 * Runnable that sets up the shared GameBigOneScreen.chatTextEditor as a single-line input with the
 * given label for a screen, then records the input mode and the open state on that screen.
 */
package vip.game.biggroup;

class MessageInputTask implements Runnable{
    private final int inputType;
    private final int inputParam;
    private final String text;
    final BaseScreen screen;
    
    MessageInputTask(BaseScreen screen, int inputType, int inputParam, String text){
        this.screen = screen;
        this.inputType = inputType;
        this.inputParam = inputParam;
        this.text = text;
    }

    @Override
    public void run() {
        TextEditDialog editPanel = GameBigOneScreen.chatTextEditor;
        editPanel.setData2(screen, inputType, inputParam, null);
        editPanel.getTVLabel().setText(text);
        editPanel.setIsMutiline(false);
        editPanel.onActive();
        // Subclasses branch on inputMode when the entered text arrives in messageBoxInputExecute.
        screen.inputMode = inputParam;
        screen.messageInputShown = true;
    }
    
}
