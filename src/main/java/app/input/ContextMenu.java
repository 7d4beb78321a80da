/*
 * A slide-in menu of stacked labelled items, chosen by touch, that reports the choice by invoking
 * a method found through reflection. addItem grows the item container and shifts earlier items up,
 * so onActivate must run afterwards to size the background and park the menu hidden past the right
 * screen edge. Touch began and moved highlight the item under the finger; touch ended copies that
 * item's id into selectedId and calls activate, which invokes the method bound by setClickTarget
 * and then slides the menu away. An x position at or beyond the screen width is what the toggle
 * and touch code take to mean closed.
 */
package app.input;

import android.view.MotionEvent;

import app.board.SoundManager;
import vip.game.biggroup.GameBigOneScreen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ContextMenu extends n.a.f.b_2 {
	public int selectedId;
	private Method clickMethod;
	MenuBackground background;
	n.a.h.h_2 itemContainer;
	boolean animating;
	protected Object target;
	protected String selector;

	/**
	 * Creates a Context menu With fixed size for 160, 8 You should call
	 * {@link #addItem(int, String)} to add items
	 */
	public ContextMenu () {
		super();
		// Starts at 160 by 8 scaled by animationSpeed; each addItem adds 32, so after n items the
		// height is (8 + 32n) * animationSpeed.
		setContentSize(n.a.m.f_2.make(160f * GameBigOneScreen.animationSpeed, 8f * GameBigOneScreen.animationSpeed));
		aM = true;
		itemContainer = n.a.h.h_2.node();
		itemContainer.setContentSize(this.getContentSize());
		itemContainer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		itemContainer.setPosition(n.a.m.c_2.ccp(0, 0));

		// -1 means nothing is chosen; resetAll restores it.
		selectedId = -1;
		addChild(itemContainer, 1);
		animating = false;
	}

	public void activate() {
		if (!animating) {
			// When setClickTarget could not resolve the method, clickMethod stays null and a
			// selection does nothing.
			boolean invoked = (target != null) & (clickMethod != null);
			if (invoked) {
				try {
					clickMethod.invoke(target, this);
					// Only reached when the handler returns normally, so a handler that throws
					// leaves the menu open.
					closeContextMenu();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					// Runtime exceptions from the handler are rethrown unwrapped; checked ones are
					// only printed.
					if (e.getTargetException() instanceof RuntimeException) {
						throw (RuntimeException) e.getTargetException();
					} else {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Add an item to the menu.
	 * 
	 * @param id
	 *            The item id. No id should be replicated.
	 * @param title
	 *            The title of the item.
	 */
	public void addItem(int id, String title) {
		SelectableLabelItem item = new SelectableLabelItem(id, title);

		//bg
		n.a.h.j_2 bg = n.a.h.j_2.sprite("op_menu_item.png");
		// The texture rect is narrowed to half of the sprite's width.
		bg.setTextureRect(n.a.m.d_2.make(0, 0, bg.getContentSize().a / 2, bg.getContentSize().b));
		bg.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Centres the background horizontally: (menu width - background width) / 2 in
		// design-scaled units.
		bg.setPosition(n.a.m.c_2.ccp((getContentSize().a * GameBigOneScreen.designScale - bg.getContentSize().a * GameBigOneScreen.designScale) / 2,
				0));
		// The background must be added before the label, because setItemText reads the label as
		// child index 1.
		item.addChild(bg);

		//text
		n.a.h.d_2 l = n.a.h.d_2.makeLabel(title, "ArialMT", 14);
		l.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		l.setPosition(n.a.m.c_2.ccp(getContentSize().a * GameBigOneScreen.designScale / 2, 16));
		l.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		item.addChild(l);

		item.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// The loop below adds 32 to every child, including this one, so the new item lands at y 8.
		// With a second item, the first moves to 40 and the new one sits at 8, so the latest item
		// is always at the bottom.
		item.setPosition(n.a.m.c_2.ccp(0, -24));
		item.setContentSize(n.a.m.f_2.make(160f * GameBigOneScreen.animationSpeed, 32f * GameBigOneScreen.animationSpeed));
		// The container grows by one item height and the menu's own size is copied from it, so hit
		// tests cover every row.
		itemContainer.setContentSize(n.a.m.f_2.make(160f * GameBigOneScreen.animationSpeed,
				itemContainer.getContentSize().b + 32f * GameBigOneScreen.animationSpeed));
		setContentSize(itemContainer.getContentSize());
		itemContainer.addChild(item, 1);

		for (n.a.h.h_2 node : (List<n.a.h.h_2>) itemContainer.getChildren()) {
			node.setPosition(n.a.m.c_2.ccp(node.getPosition().a, node.getPosition().b + 32));
		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A menu at or beyond the right edge counts as closed and declines the touch, leaving it
		// for other handlers.
		if (this.getPosition().a >= GameBigOneScreen.getWidth()) {	//绕开触屏事件
			return false;
		}
		n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
		// Touches pass through GL, node space and convertToSDCoor so they share a space with
		// bounds scaled by designScale.
		touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        n.a.m.d_2 fixedRect = n.a.m.d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
        boolean inside = n.a.m.d_2.containsPoint(fixedRect, touchPointDG);
		if (inside) {
        	for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
				SelectableLabelItem childItem = (SelectableLabelItem) child;
				if (childItem.getVisible()) {
					n.a.m.d_2 childRect = n.a.m.d_2.make(0, childItem.getPosition().b,
							childItem.getContentSize().a * GameBigOneScreen.designScale,
							childItem.getContentSize().b * GameBigOneScreen.designScale);
					boolean childin = n.a.m.d_2.containsPoint(childRect, touchPointDG);
					if (childin) {
						// Clearing first keeps at most one item marked; where rows overlap, the
						// last matching child wins.
						resetAll();
						childItem.setMISeledted(true);
					}
				}
			}
        } else {
        	// A touch outside closes the menu only while its x is at most screen width *
        	// animationSpeed minus its content width.
        	if (getPosition().a <= (GameBigOneScreen.getWidth() * GameBigOneScreen.animationSpeed) - getContentSize().a) {
				closeContextMenu();
			}
		}
        return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAll();
		// Cancelling also resets selectedId to -1.
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
		touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        n.a.m.d_2 fixedRect = n.a.m.d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
        boolean inside = n.a.m.d_2.containsPoint(fixedRect, touchPointDG);
        // Only a release inside the menu can choose, and it takes the item marked during began or
        // moved.
        if (inside) {
        	SelectableLabelItem selItem = null;
        	for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
				SelectableLabelItem childItem = (SelectableLabelItem) child;
				if (childItem.getMISelected()) {
					selItem = childItem;
					break;
				}
			}
        	if (selItem != null) {
				// selectedId is set before activate so the handler can read it from the sender;
				// resetAll sets it back to -1, so it holds the choice only during the callback.
				selectedId = selItem.getId();
				activate();
				resetAll();
			}

        }
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		n.a.m.c_2 touchPointGL = n.a.h.c_2.sharedDirector().convertToGL(n.a.m.c_2.make(event.getX(), event.getY()));
		n.a.m.c_2 touchPointDG = convertToNodeSpace(touchPointGL);
		touchPointDG = GameBigOneScreen.convertToSDCoor(touchPointDG);
        n.a.m.d_2 fixedRect = n.a.m.d_2.make(0, 0, getContentSize().a * GameBigOneScreen.designScale, getContentSize().b * GameBigOneScreen.designScale);
        boolean inside = n.a.m.d_2.containsPoint(fixedRect, touchPointDG);
        if (inside) {
        	for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
				SelectableLabelItem childItem = (SelectableLabelItem) child;
				if (childItem.getVisible()) {	/*only visible valid*/
					n.a.m.d_2 childRect = n.a.m.d_2.make(0, childItem.getPosition().b,
							childItem.getContentSize().a * GameBigOneScreen.designScale,
							childItem.getContentSize().b * GameBigOneScreen.designScale);
					boolean childin = n.a.m.d_2.containsPoint(childRect, touchPointDG);
					if (childin) {
						resetAll();
						childItem.setMISeledted(true);
					}
				}

			}
		} else {
			// Dragging outside clears the highlight, so a release made after leaving the menu
			// selects nothing unless the finger returns over an item.
			resetAll();
		}
		return true;
	}
	
	public void closeContextMenu() {
		// Blocks activate until closeFinished runs.
		animating = true;
		// Moves over 0.5 s to x = width + 1, just past the edge, so the position checks treat the
		// menu as closed.
		n.a.a.b.c_2 easeAction = n.a.a.b.c_2.action_3(n.a.a.d.h_2.action(0.5f, n.a.m.c_2.ccp(GameBigOneScreen.getWidth() + 1,
				GameBigOneScreen.getHeight()
				- getContentSize().b * GameBigOneScreen.designScale - 30)), 4);
		// closeFinished is called by name, so renaming it breaks the close sequence.
		n.a.a.d.l_2 moveSequence = n.a.a.d.l_2.actions(easeAction, n.a.a.c.a_2.action(this, "closeFinished"));
		// Cancels any open or close still in progress before starting this one.
		stopAllActions();
		runAction(moveSequence);
		
	}
	
	public void closeFinished() {
		animating = false;
		resetAll();
		setVisible(false);
	}
	
	/**
	 * Linear search that returns the first child with the id, or null; a duplicate id would hide
	 * later items.
	 */
	public SelectableLabelItem getItem(int id) {
		SelectableLabelItem result = null;
		for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
			SelectableLabelItem childItem = (SelectableLabelItem) child;
			if (childItem.getId() == id) {
				result = childItem;
				break;
			}
		}
		return result;
	}

	public void onActivate() {
		// Removing the old tag-300 background stops repeated calls from stacking backgrounds.
		removeChildByTag(300, true);
		background = new MenuBackground("menubg.png", 20, 20, 60, 90);
		// The background is sized from the current content, so items added later are not covered
		// until this runs again.
		n.a.h.j_2 background = this.background.getFinalSprite(n.a.m.f_2.make(getContentSize().a, getContentSize().b));
		background.setContentSize(n.a.m.f_2.make(getContentSize().a, getContentSize().b));
		background.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		background.setPosition(n.a.m.c_2.ccp(0, 0));
		background.setTag(300);
		addChild(background, 0);
		setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() + 1, GameBigOneScreen.getHeight() - getContentSize().b * GameBigOneScreen.designScale - 32));
		setVisible(false);
		animating = false;
	}
	
	public void onToggleMenu(Object sender) {
		float winx = GameBigOneScreen.getWidth();
		// At or beyond the right edge means closed, so the toggle opens.
		if (this.getPosition().a >= winx) {
			openContextMenu();
		} else {
			closeContextMenu();
		}
	}

	public void openContextMenu() {
		animating = false;
		setVisible(true);
		float winx = GameBigOneScreen.getWidth();
		float winy = GameBigOneScreen.getHeight();
		SoundManager.playSound(16);
		// Target x = width - scaled content width, which puts the menu's right edge on the
		// screen's right edge.
		n.a.a.b.c_2 easeAction = n.a.a.b.c_2.action_3(n.a.a.d.h_2.action(0.5f, n.a.m.c_2.ccp(winx - getContentSize().a  * GameBigOneScreen.designScale, winy
				- getContentSize().b * GameBigOneScreen.designScale - 30)), 4);
		stopAllActions();
		runAction(easeAction);
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with the third flag fixed to true, unlike TouchSwipeLayer, which makes both
		// configurable.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void resetAll() {
		// Every child is cast, so the container may hold only SelectableLabelItem nodes.
		for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
			SelectableLabelItem childItem = (SelectableLabelItem) child;	//暂不作校验
			childItem.setMISeledted(false);
		}
		selectedId = -1;
	}
	
	public void resetPosition() {
		onActivate();
		// Re-parks the menu using a 30 offset, where onActivate uses 32.
		setPosition(n.a.m.c_2.ccp(GameBigOneScreen.getWidth() + 1, GameBigOneScreen.getHeight()- getContentSize().b * GameBigOneScreen.designScale - 30));
		setVisible(false);
	}

	/**
	 * Set the Target object that has the method with the name based on
	 * <code>selector</code> in the param. When item had selected, the method
	 * would be invoked.<br>
	 * <br>
	 * Such as :<br>
	 * viewController has a method such like these:<br>
	 * <blockquote> public void someResultUsefull(Object sender){ // the sender
	 * should be the context menu. if(((ContextMenu)sender).selectedId ==
	 * SOME_ID) ... } </blockquote>
	 * 
	 * Like this:<br>
	 * contextMenu.setClickTarget(viewController, "someResultUsefull");
	 * 
	 */
	public void setClickTarget(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		clickMethod = null;
		// A null target or selector leaves clickMethod null, which turns activation off.
		if (this.target != null && this.selector != null) {
			Class<?> targetClass = target.getClass();
			try {
				// getMethod finds only public methods taking exactly one Object parameter.
				clickMethod = targetClass.getMethod(this.selector, new Class<?>[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) { 
				e.printStackTrace();
			}

		}
	}

	public void setEnabled(int id, boolean enabled) {
		// Disabling hides the row and closes the gap rather than greying it out.
		setVisibled(id, enabled);
	}

	public void setItemText(int id, String text) {
		SelectableLabelItem item = getItem(id);
		if (item != null) {
			n.a.h.d_2 l = (n.a.h.d_2) item.getChildren().get(1);
			l.setString(text);
		}
	}

	public void setVisibled(int id, boolean visibled) {	//需要使用隐藏+重排
		SelectableLabelItem item = getItem(id);
		if (item != null) {
			// Only a real change moves anything, so repeated calls do not shift rows twice.
			if (item.getVisible() != visibled) {
				item.setVisible(visibled);
				int direction = visibled ? 1 : -1;
				// Children before the toggled one in child order are the rows above it and move by
				// 32; the return at the toggled row leaves later rows in place. With A, B and C at
				// 72, 40 and 8, hiding B moves A to 40 and keeps C at 8.
				for (n.a.h.h_2 child : (List<n.a.h.h_2>) itemContainer.getChildren()) {
					SelectableLabelItem shooteditem = (SelectableLabelItem) child;
					if (shooteditem.getId() != id) {
						shooteditem.setPosition(n.a.m.c_2.ccp(shooteditem.getPosition().a, shooteditem.getPosition().b + direction * 32));
					} else {
						shooteditem.setVisible(visibled);
						itemContainer.setContentSize(n.a.m.f_2.make(itemContainer.getContentSize().a, 
								itemContainer.getContentSize().b + direction * 32 * GameBigOneScreen.animationSpeed));
						setContentSize(itemContainer.getContentSize());	//按照子类的大小来设置父类
						// As the height shrinks by one row, y rises by 32; showing the row
						// reverses both.
						setPosition(n.a.m.c_2.ccp(getPosition().a, getPosition().b - direction * 32));
						return;
					} 
				}
			}
		}
	}
	
}
