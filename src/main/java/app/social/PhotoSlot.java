package app.social;

import org.cocos2d.nodes.CCSprite;

/**
 * Holds a photo sprite with its slot position.
 */
public class PhotoSlot {
	public CCSprite photo;
	public int slotIndex;
}
