package utils;

import java.util.ArrayList;

import n.a.h.h_2;

/**
 * Node helpers.
 */
public class NodeUtil {

	/** Removes every child of parent that has the tag (removeChildByTag takes only the first). */
	public static void removeAllChildByTag(h_2 parent, int tag, boolean cleanup) {
		// Walks a copy, since removing from the children list while walking it would disturb the
		// loop.
		for (h_2 child : new ArrayList<h_2>(parent.getChildren())) {
			if (child.getTag() == tag) {
				parent.removeChild(child, cleanup);
			}
		}
	}
}
