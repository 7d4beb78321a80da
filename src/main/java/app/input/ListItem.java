/*
 * Base node for ItemList entries: onBeginSelect sets selected, the other hooks are empty for
 * subclasses, and visit calls onAppear on each visit while the item is visible.
 */
package app.input;

import javax.microedition.khronos.opengles.GL10;

public class ListItem extends n.a.h.h_2 {
	public boolean selected;
	public float spacing = 0;
	
	public void cancelMove()
	{
		
	}
	
	public void onAppear() {
		
	}

	public void onBeginSelect() {
		selected = true;
	}
	
	
	public void onEndSelect() {

	}
	
	public void resetState()
	{
		
	}
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		// notify once the item lies inside the visible area of the enclosing scroll view
		if (getParent() != null) {
			// The parent must be a n.a.f.b_2 and the great-grandparent a n.a.d.a.b_2, or these
			// casts throw.
			n.a.f.b_2 container = (n.a.f.b_2) getParent();
			if (container.getParent() != null) {
				n.a.h.h_2 scrollView = getParent().getParent();
				if (scrollView.getParent() != null) {
					n.a.d.a.b_2 sv = (n.a.d.a.b_2) scrollView.getParent();
					if (sv.isNodeVisible(this)) {
						this.onAppear();
					}
				}
			}
		}
	}
}
