/*
 * Hands its message on by posting a new WebViewUrlLoader, built from this task and the message, to
 * AppDelegate.webView.
 */
package vip.game.biggroup;

class PostToHandlerTask
  implements Runnable
{
  private final String message;
  final AppDelegate delegate;

  PostToHandlerTask(AppDelegate paramAppDelegate, String paramString)
  {
    this.delegate = paramAppDelegate;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    AppDelegate.webView.post(new WebViewUrlLoader(this, this.message));
  }
}
