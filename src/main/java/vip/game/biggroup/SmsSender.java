/*
 * Stores SMS details in static GameBigOneScreen fields and opens the platform SMS composer from
 * them. Both constructors overwrite the same five fields. sendSms reads sessionKey as the
 * recipient address and serverHost as the message body, so it sends whatever was last stored
 * there.
 */
package vip.game.biggroup;

import android.content.Intent;
import android.net.Uri;

public class SmsSender
{
  public SmsSender(String paramString1, String paramString2, BaseScreen paramBaseScreen, String paramString3, String paramString4)
  {
    GameBigOneScreen.sessionKey = paramString1;
    GameBigOneScreen.serverHost = paramString2;
    GameBigOneScreen.backupScreen = paramBaseScreen;
    GameBigOneScreen.promoText = paramString3;
    GameBigOneScreen.promoUrl = paramString4;
    // The five-argument form always clears adsEnabled, while the six-argument form takes it from
    // its flag.
    GameBigOneScreen.adsEnabled = false;
  }

  public SmsSender(String paramString1, String paramString2, BaseScreen paramBaseScreen, String paramString3, String paramString4, boolean paramBoolean)
  {
    GameBigOneScreen.sessionKey = paramString1;
    GameBigOneScreen.serverHost = paramString2;
    GameBigOneScreen.backupScreen = paramBaseScreen;
    GameBigOneScreen.promoText = paramString3;
    GameBigOneScreen.promoUrl = paramString4;
    GameBigOneScreen.adsEnabled = paramBoolean;
  }

  public void sendSms()
  {
    // Flag bits 0x40 and 0x80 turn SMS sending off
    if (((GameBigOneScreen.userInfo.flags & 0x40) > 0) || ((GameBigOneScreen.userInfo.flags & 0x80) > 0))
    {
      GameBigOneScreen.showCNotifyMessage(-1, "Chức năng này đang phát triển. Bạn vui lòng quay lại sau!", GameBigOneScreen.currentScreen);
      return;
    }
    // When neither flag bit is set, this VIEW intent is built with the body and address extras. It
    // is started with request code 4, which a result handler can match.
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(Uri.parse("sms:"));
    localIntent.setType("vnd.android-dir/mms-sms");
    localIntent.putExtra("sms_body", GameBigOneScreen.serverHost);
    localIntent.putExtra("address", GameBigOneScreen.sessionKey);
    AppDelegate.getInstance().startActivityForResult(localIntent, 4);
  }
}
