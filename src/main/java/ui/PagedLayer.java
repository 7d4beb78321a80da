package ui;

import android.view.MotionEvent;

import java.util.Vector;

import n.a.m.c_2;

/**
 * Pages side by side, one layer width apart (less widthOffset), swiped with the finger: a move
 * of more than 10 units starts a swipe (the listener hears scrollLayerScrollingStarted) and the
 * pages follow the finger; on release, a swipe longer than an eighth of the width goes to the
 * next or previous page, else back, and the listener hears scrollLayer with the page reached.
 * selectPage jumps to a page and tells nobody. swipeEnabled decides whether a touch the pager
 * takes is kept from the layers under it (false: they get it too, so a screen still sees its
 * taps).
 */
public class PagedLayer extends n.a.f.b_2 {
	private static final float SLIDE = 10;
	public PagerListener listener;
	public boolean swipeEnabled = true;
	private final Vector layers;
	private final float pageWidth;
	private int currentPage;
	private float touchStartX;
	private boolean sliding;

	public PagedLayer(Vector layers, int widthOffset) {
		aM = true;
		this.layers = layers;
		// Page i sits at i * pageWidth: with a 480-wide layer and widthOffset 40, pages are 440
		// apart.
		pageWidth = getContentSize().a - widthOffset;
		for (int i = 0; i < layers.size(); i++) {
			n.a.h.h_2 page = (n.a.h.h_2) layers.get(i);
			page.setAnchorPoint(0, 0);
			page.setPosition(i * pageWidth, 0);
			addChild(page);
		}
	}

	public int totalScreens() {
		return layers.size();
	}

	public void selectPage(int page) {
		stopAllActions();
		currentPage = page;
		// The layer moves left by whole pages: page 2 of 440-wide pages puts it at x = -880.
		setPosition(-page * pageWidth, 0);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// swipeEnabled is read only here, when the layer registers; a later change counts only
		// after it registers again.
		n.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, swipeEnabled);
	}

	private float touchX(MotionEvent event) {
		return n.a.h.c_2.sharedDirector().convertToGL(c_2.make(event.getX(), event.getY())).a;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchStartX = touchX(event);
		// Every touch is claimed; a swipe starts only once the finger moves past SLIDE.
		sliding = false;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		float dx = touchX(event) - touchStartX;
		if (!sliding && Math.abs(dx) > SLIDE) {
			sliding = true;
			// Stops a page move still settling, so that it does not fight the finger.
			stopAllActions();
			if (listener != null) {
				listener.scrollLayerScrollingStarted(this);
			}
		}
		if (sliding) {
			setPosition(-currentPage * pageWidth + dx, 0);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (sliding) {
			sliding = false;
			float dx = touchX(event) - touchStartX;
			int page = currentPage;
			// With 440-wide pages, a drag of more than 55 units left goes forward. At the first or
			// last page the layer springs back instead.
			if (dx < -pageWidth / 8 && page < layers.size() - 1) {
				page++;
			} else if (dx > pageWidth / 8 && page > 0) {
				page--;
			}
			moveToPage(page);
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// A cancelled swipe returns to the page it started from.
		if (sliding) {
			sliding = false;
			moveToPage(currentPage);
		}
		return true;
	}

	private void moveToPage(int page) {
		// Set before the move ends, so a swipe begun during the move counts from the target page.
		currentPage = page;
		runAction(n.a.a.d.l_2.actions(n.a.a.d.h_2.action(0.3f, c_2.ccp(-page * pageWidth, 0)),
				n.a.a.c.a_2.action(this, "moveToPageEnded")));
	}

	public void moveToPageEnded() {
		if (listener != null) {
			listener.scrollLayer(this, currentPage);
		}
	}
}
