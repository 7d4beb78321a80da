/*
 * A grid cell with layout margins and a selected flag; onBeginSelect sets the flag, and the owning
 * grid clears it and calls the empty hooks.
 */
package app.input;

import javax.microedition.khronos.opengles.GL10;

import n.a.f.b_2;
import n.a.h.h_2;

public class GridItem extends b_2 {
	public float horizontalMargin = 0.0f;
	public float verticalMargin = 0.0f;
	public boolean selected;
		
	public GridItem() {
		
	}
	
	public void onBeginSelect() {
		this.selected = true;
	}
	
	public void onEndSelect() {
		
	}
	
	public void resetState() {
		
	}
	
	public void cancelMove() {
		
	}
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		// On every draw pass this asks the great-grandparent node whether this item is visible, so
		// onAppear can run on many frames, not just once.
		if (this.getParent() != null) {
			b_2 pa = (b_2) this.getParent();
			if (pa.getParent() != null) {
				h_2 pa1 = pa.getParent();
				if (pa1.getParent() != null) {
					if (((n.a.d.a.b_2) pa1.getParent()).isNodeVisible(this)) {
						this.onAppear();
					}
				}
			}
		}
	}
	
	public void onAppear() {
		
	}
}
