/*
 * A list entry for ScrollableListView that keeps a selected flag, a per-item spacing and empty
 * hooks for subclasses. After each visit it calls onAppear when the node three levels up reports
 * this item visible.
 */
package app.input;

import javax.microedition.khronos.opengles.GL10;

import n.a.h.h_2;

public class ListItem2 extends n.a.f.b_2{
	public boolean selected;
	public float spacing=0;
	public void cancelMove(){}; //被移动后的操作
	public void resetState(){};
	public void onEndSelect(){
		
	}
	public void onBeginSelect(){
		selected=true;
	}
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		//now we need to check whether this child is visible
		if(this.getParent()!=null){
			n.a.f.b_2 parent=(n.a.f.b_2)getParent();
			if(parent.getParent()!=null){
				h_2 grandParent=parent.getParent();
				if(grandParent.getParent()!=null){
					if(((n.a.d.a.b_2)grandParent.getParent()).isNodeVisible(this)==true){
						onAppear();
					}
				}
			}
		}
	}
	
	public void onAppear(){};
}
