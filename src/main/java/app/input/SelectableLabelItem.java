package app.input;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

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
	
	/**
	 * The first child sprite shows its selected look when its texture rect starts one width to the
	 * right, so a ratio of 1 means selected.
	 */
	public boolean getMISelected(){
		CCSprite sprite =(CCSprite)(bf.get(0));
		float posx=sprite.getTextureRect().origin.x;
		float width=sprite.getContentSize().width;
		return (posx/width==1);
	}
	/**
	 * Switches between the two side-by-side frames of the sprite texture: x=0 for off, x=width for
	 * on.
	 */
	public void setMISeledted(boolean isSelected){
		CCSprite sprite =(CCSprite)(bf.get(0));
		sprite.setTextureRect(CGRect.make(
				(isSelected?1:0)*sprite.getContentSize().width, 
				0, 
				sprite.getContentSize().width,
				sprite.getContentSize().height));
	}
	
}
