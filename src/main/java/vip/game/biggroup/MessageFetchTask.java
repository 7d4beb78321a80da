package vip.game.biggroup;

class MessageFetchTask
  implements Runnable
{
  final SplashScene splashScene;

  MessageFetchTask(SplashScene paramSplashScene)
  {
    this.splashScene = paramSplashScene;
  }

  @Override
  public void run()
  {
    String str = GameConfig.readMessageFromUrl();

    // Replies shorter than 10 characters are ignored; a null reply throws in this thread.
    if (str.length() >= 10)
       AppDelegate.getInstance().runOnUiThread(new MessageDisplayTask(this, str));
  }
}
