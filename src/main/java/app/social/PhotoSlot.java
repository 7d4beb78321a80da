/*
 * Plain holder pairing a photo sprite with the index of its slot.
 */
package app.social;

import n.a.h.j_2;

public class PhotoSlot {
	public j_2 photo;
	public int slotIndex;
}
