/*
 * A list entry carrying an id and label text. Its selected state is stored as the x offset of the
 * texture rect of the sprite at index 0 of bf: zero means unselected, one sprite width means
 * selected.
 */
package app.input;

import n.a.h.j_2;
import n.a.m.d_2;

public class SelectableLabelItem extends n.a.f.b_2 {

	int itemId;
	String labelText;
	
	public SelectableLabelItem(int ItemId,String lt){
		itemId=ItemId;
		labelText=lt;
	}
	
	public int getId(){
		return itemId;
	}
	
	public boolean getMISelected(){
		j_2 sprite =(j_2)(bf.get(0));
		float posx=sprite.getTextureRect().a.a;
		float width=sprite.getContentSize().a;
		return (posx/width==1);
	}
	public void setMISeledted(boolean isSelected){
		j_2 sprite =(j_2)(bf.get(0));
		sprite.setTextureRect(d_2.make(
				(isSelected?1:0)*sprite.getContentSize().a, 
				0, 
				sprite.getContentSize().a,
				sprite.getContentSize().b));
	}
	
}
