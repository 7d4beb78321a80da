/*
 * Shows a splash screen while resources load in timed steps, then starts a login. onEnter places
 * the background and a strip of two side-by-side bar sprites, and schedules timeHandle. Each tick
 * runs one load step, and the tick after the last step picks a login path from
 * GameBigOneScreen.userInfo. runFinished pulls the strip back one scaled bar width and runs a
 * fresh copy of the sequence built in onEnter, which names runFinished again.
 */
package vip.game.biggroup;

import app.board.ChipImageBuilder;
import app.board.SoundManager;
import app.social.MenuActions;
import mxhvietnam.gamefree.tienlenonline.R;
import utils.FacebookHelper;

public class SplashScene extends BaseScreen
{
  /**
   * Set by the step-100 tick; onEnter resets it to false.
   */
  boolean loaded;
  int loadStep = 0;
  n.a.h.j_2 background = new n.a.h.j_2("splash_bg.png");
  n.a.h.j_2 progressBar = new n.a.h.j_2("splash_pr.png");
  /**
   * Second copy of the bar, placed one scaled bar width to the right of the first so the two form
   * a strip twice as wide.
   */
  n.a.h.j_2 progressBarEnd = new n.a.h.j_2("splash_pr.png");
  n.a.h.h_2 slideContainer = n.a.f.c_2.node_2();

  public SplashScene()
  {
    this.progressBar.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.progressBar.setPosition(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.slideContainer.addChild(this.progressBar);
    this.progressBarEnd.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
    this.progressBarEnd.setPosition(n.a.m.c_2.ccp(this.progressBar.getContentSize().a * GameBigOneScreen.designScale, 0.0F));
    this.slideContainer.addChild(this.progressBarEnd);
  }

  public void getImagesPart1()
  {
  }

  public void getImagesPart2()
  {
  }

  public void getImagesPart3()
  {
  }

  public void getImagesPart4()
  {
  }

  public void getImagesPart5()
  {
  }

  public void getImagesPart6()
  {
  }

  public void getImagesPart7()
  {
  }

  @Override
  public void onEnter()
  {
    super.onEnter();
    this.background.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.5F));
    this.background.setPosition(n.a.m.c_2.ccp(240.0F, 160.0F));
    addChild(this.background);
    float f = this.progressBar.getContentSize().a * GameBigOneScreen.designScale;
    this.slideContainer.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 1.0F));
    // f is the scaled bar width. With f = 100 the strip starts at x = 140, so its two bars end at
    // 340.
    this.slideContainer.setPosition(n.a.m.c_2.ccp(340.0F - 2.0F * f, 13.0F));
    addChild(this.slideContainer, -1);
    this.loaded = false;
    GameBigOneScreen.getInstance().createTitlePanel(null);
    unschedule("timeHandle");
    schedule("timeHandle", 0.4F);
    n.a.a.d.l_2 localSequence = n.a.a.d.l_2.actions(n.a.a.d.g_2.action_3(8.0F, n.a.m.c_2.ccp(f, 0.0F)), n.a.a.c.a_2.action(this, "runFinished"));
    this.slideContainer.runAction(localSequence);
  }

  public void runFinished()
  {
    float f = this.progressBar.getContentSize().a * GameBigOneScreen.designScale;
    // Pulls the strip back by the same f that the sequence is built with, then builds the sequence
    // again.
    this.slideContainer.setPosition(n.a.m.c_2.ccp(this.slideContainer.getPosition().a - f, this.slideContainer.getPosition().b));
    n.a.a.d.l_2 localSequence = n.a.a.d.l_2.actions(n.a.a.d.g_2.action_3(8.0F, n.a.m.c_2.ccp(f, 0.0F)), n.a.a.c.a_2.action(this, "runFinished"));
    this.slideContainer.runAction(localSequence);
  }

  // Loads one resource step per tick; steps go 0, 10, ... 100
  public void timeHandle(float paramFloat)
  {
    // This check runs before the switch, so the step-100 tick only sets loaded. The login runs on
    // the next tick, at loadStep 110, which is also the last tick.
    if (this.loaded)
    {
      if (GameBigOneScreen.userInfo.externalLogin)
        FacebookHelper.getInstance().login();
      else if (GameBigOneScreen.userInfo.systemAccount)
      {
        // On the system-account path, a missing name or password is filled from the device account
        // name and ByteUtils.getSysId before request 2048 is sent.
        if ((GameBigOneScreen.userInfo.name.length() == 0) || (GameBigOneScreen.userInfo.password.length() == 0))
        {
          String androidSystemAccount = ByteUtils.getSystemAccountName(AppDelegate.getInstance());
          String sysId = ByteUtils.getSysId(AppDelegate.getInstance());
          GameBigOneScreen.userInfo.name = androidSystemAccount;
          GameBigOneScreen.userInfo.password = sysId;
        }
        GameBigOneScreen.userInfo.loginMode = 0;
        GameBigOneScreen.userInfo.externalLogin = false;
        GameBigOneScreen.userInfo.systemAccount = true;
        GameBigOneScreen.userInfo.loggingIn = true;
        GameBigOneScreen.c_request(this, 2048, true, null);
      } else if ((GameBigOneScreen.userInfo.name.length() > 0) && (GameBigOneScreen.userInfo.password.length() > 0))
      {
        GameBigOneScreen.userInfo.loginMode = 0;
        GameBigOneScreen.userInfo.loggingIn = true;
        GameBigOneScreen.c_request(this, 1, true, null);
      }else{
        // With no external login, no system account and no stored name and password, the login
        // screen is shown instead.
        GameBigOneScreen.setScreen(LoginLayer.getInstance(),0);
      }
    }

    switch (this.loadStep)
    {
    case 0:
      MenuActions.getInstance();
      GameBigOneScreen.loadUserDataStore();
      break;
    case 10:
      n.a.i.c_2.loadFont("ArialMT.ttf");
      n.a.i.c_2.loadFont("Arial-BoldMT.ttf");
      GameBigOneScreen.lastNewsId = GameBigOneScreen.getLastNewsId();
      GameBigOneScreen.cpText = ByteUtils.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
      break;
    case 20:
      SoundManager.getInstance().loadAllSoundResource();
      break;
    case 30:
      // The message fetch runs on its own thread, so its URL read and its wait for the screen
      // change do not hold up the remaining load ticks.
      new Thread(new MessageFetchTask(this)).start();
      getImagesPart1();
      break;
    case 40:
      getImagesPart2();
      break;
    case 50:
      getImagesPart3();
      break;
    case 60:
      getImagesPart4();
      break;
    case 70:
      getImagesPart5();
      break;
    case 80:
      getImagesPart6();
      break;
    case 90:
      getImagesPart7();
      break;
    case 100:
      ChipImageBuilder.getInst().init();
      this.loaded = true;
      break;
    default:
      break;
    }
    // Ticks after the first come every 0.2 seconds. At loadStep 110 this check fails and
    // timeHandle is unscheduled, so steps 0 to 100 give eleven load ticks plus one login tick.
    if (this.loadStep <= 100)
    {
      unschedule("timeHandle");
      schedule("timeHandle", 0.2F);
    }
    else
    {
      unschedule("timeHandle");
    }
    this.loadStep += 10;
  }
}
