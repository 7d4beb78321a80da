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

    // A message goes to the screen after the splash, once its change is over: the login screen
    // removes the boxes that the splash leaves.
    while (str.length() >= 10 && (GameBigOneScreen.currentScreen instanceof SplashScene || GameBigOneScreen.currentScreen.backBlocked))
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
    // Replies shorter than 10 characters are ignored; a null reply throws in this thread.
    if (str.length() >= 10)
       AppDelegate.getInstance().runOnUiThread(new MessageDisplayTask(this, str));
  }
}
