/*
 * Shows a fetched message on screen. Text that splits on ';' into two or more parts stores parts 0
 * and 1 in GameConfig.message and statusText and shows part 0 with notice type 72. Any other text
 * is shown whole with type -1.
 */
package vip.game.biggroup;

class MessageDisplayTask
  implements Runnable
{
  final MessageFetchTask fetchTask;
  private final String message;

  MessageDisplayTask(MessageFetchTask messageFetchTask, String paramString)
  {
    this.fetchTask = messageFetchTask;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    if (this.message.split(";").length >= 2){
    GameConfig.message = this.message.split(";")[0];
    GameConfig.statusText = this.message.split(";")[1];
    }
    if (this.message.split(";").length >= 2)
    GameBigOneScreen.showCNotifyMessage(72, GameConfig.message, GameBigOneScreen.currentScreen);
    else
    GameBigOneScreen.showCNotifyMessage(-1, this.message, GameBigOneScreen.currentScreen);
  }
}
