/*
 * A node that holds a label and an integer value; its first child's texture frame encodes its
 * visual state.
 */
package app.input;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.d_2;

public class ValueButton extends h_2 {
	String label;
	int value;

	public ValueButton(String label, int value) {
		super();
		this.value = value;
		this.label = label;
	}

	public int getImageId() {
		j_2 spr = (j_2) bf.get(0);
		// The frame index is the texture rect's x offset over the frame width; offset 60 at width
		// 20 gives 3, and setImageId does the reverse.
		return (int) (spr.getTextureRect().a.a / spr.getContentSize().a);
	}

	public int getValue() {
		return value;
	}

	public void setImageId(int imageId) {
		j_2 spr = (j_2) bf.get(0);

		spr.setTextureRect(d_2.make(imageId
				* spr.getContentSize().a, 0, spr.getContentSize().a,
				spr.getContentSize().b));
	}

}
