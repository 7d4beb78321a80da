/*
 * Shows a full-screen dimmed overlay with a centred share box holding a title, an image preview, a
 * message field with emoticon parsing, a share button and a close button. showPopup adds the popup
 * to a parent and slides it in from above; hidePopup slides it back up, and onHideFinished then
 * detaches it. setImage supplies the preview and, in its Bitmap form, the bytes that
 * onBtnShareClick sends through FacebookHelper. Callers can register closed and closing callbacks
 * by method name; these are resolved once by reflection and invoked with the popup as their
 * argument. setPanel can instead host another panel, tagged so that hiding and exit remove it.
 */
package vip.game.biggroup;

import static n.a.m.c_2.ccp;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.board.SoundManager;
import utils.FacebookHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharePopup extends n.a.f.b_2 {
	private n.a.h.h_2 contentNode;
	private app.input.RichTextField messageField;
	private n.a.h.d_2 titleLabel;
	/**
	 * Encoded from shareBitmap by setImage(Bitmap, String) and null until then; publishing is
	 * skipped while it is null.
	 */
	private byte[] shareImageBytes;
	/**
	 * Set only by setImage(Bitmap, String). onBtnShareClick refuses to share while it is null, so
	 * the sprite form of setImage on its own never enables sharing.
	 */
	private Bitmap shareBitmap;
	
	protected Object boxClosedTarget;
    protected String boxClosedMethodName;

    protected Object boxClosingTarget;
    protected String boxClosingMethodName;

    /**
     * Resolved by the setters. It stays null when there is no target, no name, or no public
     * one-argument Object method, and the matching call then does nothing.
     */
    private Method boxClosedMethod;
    private Method boxClosingMethod;
    
    public SharePopup() {
    	setAnchorPoint(ccp(0, 0));
    	
    	shareBitmap = null;
    	
    	contentNode = n.a.h.h_2.node();
    	contentNode.setAnchorPoint(ccp(0.5f, 0.5f));
    	
    	float w = GameBigOneScreen.getWidth();
    	float h = GameBigOneScreen.getHeight();
    	
    	n.a.h.j_2 bg = n.a.h.j_2.sprite("bgShare.png");
    	bg.setAnchorPoint(ccp(0, 0));
    	contentNode.addChild(bg);
    	
    	app.input.SpriteButton closeBtn = new app.input.SpriteButton("btn_share_close.png", 1);
		closeBtn.setTouchPriority(0);
		closeBtn.setTouchMargin(4, 4);
		closeBtn.setAnchorPoint(ccp(0, 0));
		// The button sits 2 in from the background's right edge. Its y is the background height
		// minus half the button height minus 15, with all sizes scaled by animationSpeed.
		closeBtn.setPosition(ccp(bg.getContentSize().a * GameBigOneScreen.animationSpeed - closeBtn.getContentSize().a * GameBigOneScreen.animationSpeed - 2, bg.getContentSize().b * GameBigOneScreen.animationSpeed - closeBtn.getContentSize().b * GameBigOneScreen.animationSpeed / 2 - 15));
		closeBtn.setClickTarget(this, "closeBoxClick");
		
		messageField = new app.input.RichTextField("ArialMT", 300);
    	messageField.setEmoParse(true);
    	messageField.setAnchorPoint(ccp(0, 0));
    	messageField.setPosition(ccp(7, 2));
    	contentNode.addChild(messageField);

    	app.input.SpriteButton shareBtn = new app.input.SpriteButton("btn_share.png", 1);
    	shareBtn.setAnchorPoint(ccp(0, 0));
    	// The share button starts 3 to the right of the 300-wide message field, at the field's y.
    	shareBtn.setPosition(ccp(messageField.getPosition().a + 300 + 3, messageField.getPosition().b));
    	shareBtn.setClickTarget(this, "onBtnShareClick");
    	contentNode.addChild(shareBtn);
    	
    	titleLabel = n.a.h.d_2.makeLabel("Chia sẻ Facebook", "Arial-BoldMT", 18);
    	titleLabel.setAnchorPoint(ccp(0.5f, 0));
    	titleLabel.setPosition(ccp(bg.getContentSize().a*GameBigOneScreen.animationSpeed /2, bg.getContentSize().b*GameBigOneScreen.animationSpeed - 25));
    	titleLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    	contentNode.addChild(titleLabel);
    	
    	contentNode.setContentSize(bg.getContentSize());
    	// With its 0.5 anchor, the box is centred on the screen.
    	contentNode.setPosition(ccp(w / 2, h / 2));
    	
    	// Added with z 2 so it draws above the preview image, which uses z 1.
    	contentNode.addChild(closeBtn, 2);
        // A black layer with alpha 200 covers the whole scaled screen behind the box, which is
        // added at z 1.
        addChild(n.a.f.a_2.node(n.a.m.k_2.ccc4(0, 0, 0, 200), GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed, GameBigOneScreen.getHeight() * GameBigOneScreen.animationSpeed));
        addChild(contentNode, 1);
        
        setContentSize(n.a.m.f_2.make(GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed, GameBigOneScreen.getHeight() * GameBigOneScreen.animationSpeed));
	   	setPosition(ccp(0, 0));
	   	
	   	aM = true;	
    }
    
    /**
     * These four touch overrides only pass the event to the superclass and return its result.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        boolean touch = super.ccTouchesBegan(event);

        return touch;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event)
    {
        boolean touch = super.ccTouchesCancelled(event);

        return touch;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        boolean touch = super.ccTouchesEnded(event);

        return touch;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        boolean touch = super.ccTouchesMoved(event);

        return touch;
    }
    
    /**
     * Starts the hide animation and fires the closed callback at once, without waiting for the
     * slide to finish.
     */
    public void closeBoxClick(Object sender) {
        hidePopup();

        onBoxClosed();
    }
    
    public void hidePopup() {
        float w = GameBigOneScreen.getWidth();
        float h = GameBigOneScreen.getHeight();

        // The target x centres the popup's scaled width, and the target y is the screen height, so
        // the popup ends above the visible area.
        n.a.m.c_2 startPos = ccp((w - getContentSize().a * GameBigOneScreen.animationSpeed) / 2, h);
        setAnchorPoint(ccp(0, 0));

        n.a.a.d.h_2 moveAct = n.a.a.d.h_2.action(0.5f, startPos);
        // The 0.5-second move is wrapped by action_3 with 2, and onHideFinished is called by name
        // once the sequence ends.
        n.a.a.d.l_2 act = n.a.a.d.l_2.actions(n.a.a.b.c_2.action_3(moveAct, 2), n.a.a.c.a_2.action(this, "onHideFinished"));
        this.runAction(act);
    }
    
    public void showPopup(n.a.h.h_2 parent) {
    setTag(12942071);
    parent.addChild(this, 96);

    GameBigOneScreen.getWidth();
    float h = GameBigOneScreen.getHeight();

    // The popup starts one screen height up and moves to the origin in 0.05 seconds, and sound 14
    // plays as it starts.
    n.a.m.c_2 startPos = ccp(0, h);
    n.a.m.c_2 actionPoint = ccp(0, 0);
    setAnchorPoint(ccp(0, 0));
    setPosition(startPos);
    this.runAction(n.a.a.b.c_2.action_3(n.a.a.d.h_2.action(0.05f, actionPoint), 2));

    SoundManager.playSound(14);
}
	    
    public void onHideFinished() {
    // First removes any panel hosted through setPanel, found by its tag, then detaches the popup
    // without cleanup.
    removeChildByTag(16773123, true);
    removeFromParentAndCleanup(false);
	}

	public void onBoxClosed() {
    // A RuntimeException thrown by the callback is rethrown unwrapped; reflection failures and
    // other exceptions are only printed.
    boolean hasTarget = (boxClosedTarget != null);
    boolean hasCallback = (boxClosedMethod != null);
    if (hasTarget & hasCallback) {
        try {
            boxClosedMethod.invoke(boxClosedTarget, this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Throwable targetEx = e.getTargetException();
            if (targetEx instanceof RuntimeException) {
                throw (RuntimeException)targetEx;
            }
            else {
                e.printStackTrace();
            }
        }
    }
}
	
	@Override
	protected void registerWithTouchDispatcher()
	{
		// Registers at priority 0 and swallows the touches it claims, so they are not passed on to
		// other delegates.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
    public void onExit() {
        // Leaving the scene clears GameBigOneScreen.loggedIn and removes any hosted panel before
        // the superclass exit runs.
        GameBigOneScreen.loggedIn = false;
        removeChildByTag(16773123, true);
        super.onExit();
    }
	
	public void setClosedBoxTarget(Object target, String methodName) {
		boxClosedTarget = target;
        boxClosedMethodName = methodName;

        boxClosedMethod = null;

        boolean hasTarget = (target != null);
        boolean hasMethodName = (methodName != null);
        if (hasTarget && hasMethodName) {
            Class targetType = target.getClass();
            try {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter type is exactly Object. On failure the exception is printed and the
                // method stays null.
                boxClosedMethod = targetType.getMethod(methodName, Object.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
	}
	
	public void setClosingBoxTarget(Object target, String methodName) {
		boxClosingTarget = target;
        boxClosingMethodName = methodName;

        boxClosingMethod = null;

        boolean hasTarget = (target != null);
        boolean hasMethodName = (methodName != null);
        if (hasTarget && hasMethodName) {
            Class targetType = target.getClass();
            try {
                boxClosingMethod = targetType.getMethod(methodName, Object.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
	}
	
	
	public void onBoxClosing() {
		boolean hasTarget = (boxClosingTarget != null);
        boolean hasCallback = (boxClosingMethod != null);
        if (hasTarget & hasCallback) {
            try {
                boxClosingMethod.invoke(boxClosingTarget, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Throwable targetEx = e.getTargetException();
                if (targetEx instanceof RuntimeException) {
                    throw (RuntimeException)targetEx;
                }
                else {
                    e.printStackTrace();
                }
            }
        }
	}
	
	public void onBtnShareClick(Object sender) {
		// The typed text always gets GameBigOneScreen.shareUrl appended; the same URL is also
		// passed separately to publishFeed.
		String message = messageField.getText() + GameBigOneScreen.shareUrl;
		
		// Requires an image set by setImage(Bitmap, String); otherwise the prompt appears and the
		// popup stays open. When the check passes, the popup starts hiding before the feed is
		// published.
		if (shareBitmap != null && message.length() > 0) {
			hidePopup();
			if (shareImageBytes != null) {
    			FacebookHelper.getInstance().publishFeed(message, GameBigOneScreen.shareUrl, shareImageBytes);
    		}
		} else {
			GameBigOneScreen.showCNotifyMessage(-1, "Bạn hãy nhập nội dung cần chia sẻ!", null);
		}
	}
	
	public void setImage(Bitmap b, String title) {
		shareBitmap = Bitmap.createBitmap(b);
		titleLabel.setString(title);
		// Tag 3189787 marks the preview, so a new call replaces the old image instead of stacking
		// another on top.
		contentNode.removeChildByTag(3189787, true);
		n.a.h.j_2 spr = n.a.h.j_2.sprite(shareBitmap, null);
		// Scales the sprite to a width of 360 times animationSpeed. Example: a 720-wide bitmap
		// with animationSpeed 1 gets a scale of 0.5.
		spr.setScale(GameBigOneScreen.animationSpeed * 360 / spr.getContentSize().a);
		spr.setAnchorPoint(ccp(0, 0));
		// The preview sits at x 7, like the field, and 2 above the message field's scaled top.
		spr.setPosition(ccp(7,messageField.getPosition().b + messageField.getContentSize().b * GameBigOneScreen.animationSpeed + 2));
		contentNode.addChild(spr, 1, 3189787);
    	shareImageBytes = ByteUtils.convertBitmapToByteArray(shareBitmap);
	}
	
	public void setImage(n.a.h.j_2 spr) {
		// Sets a fixed title and replaces the preview, but leaves shareBitmap and shareImageBytes
		// as they were.
		titleLabel.setString("test");
		contentNode.removeChildByTag(3189787, true);
		spr.setScale(GameBigOneScreen.animationSpeed * 360 / spr.getContentSize().a );
		spr.setAnchorPoint(ccp(0, 0));
		spr.setPosition(ccp(7,messageField.getPosition().b + messageField.getContentSize().b * GameBigOneScreen.animationSpeed + 2));
		contentNode.addChild(spr, 1, 3189787);
	}
    
    public void setPanel(n.a.h.h_2 panel) {
    // The panel's parent must be null or a ClosablePopup; any other parent type makes the cast
    // throw ClassCastException.
    app.input.ClosablePopup panelContainer = (app.input.ClosablePopup)panel.getParent();
    // The panel is moved into this popup unless it already sits in a ClosablePopup attached to
    // rootLayer, in which case nothing changes.
    if (panelContainer == null || GameBigOneScreen.rootLayer != panelContainer.getParent()) {
        panel.setAnchorPoint(ccp(0, 0));

        // Centres the panel horizontally within the popup's scaled width, 5 above the bottom.
        float x = (getContentSize().a * GameBigOneScreen.animationSpeed - panel.getContentSize().a * GameBigOneScreen.animationSpeed) / 2;
        float y = 5;

        panel.setPosition(ccp(x, y));

        // This tag lets onHideFinished and onExit find and remove the hosted panel.
        panel.setTag(16773123);
        panel.removeFromParentAndCleanup(true);
        this.addChild(panel);
    }
}
}
