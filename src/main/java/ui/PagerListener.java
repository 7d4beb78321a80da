package ui;

/**
 * Told by a PagedLayer when a swipe starts and on which page it settled.
 */
public interface PagerListener {
	/**
	 * page may be the page the swipe started from, when it sprang back.
	 */
	void scrollLayer(PagedLayer layer, int page);

	void scrollLayerScrollingStarted(PagedLayer layer);
}
