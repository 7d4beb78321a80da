/*
 * Holds one menu row's id, text and icon sprite. Its highlight state lives in the texture rect of
 * the element at index 0 of bf, with the element at index 1 scaled down while highlighted.
 */
package app.input;

import n.a.h.j_2;
import n.a.m.d_2;

public class MenuItem extends n.a.h.h_2 {
	
	int id;
	String text;
	j_2 imageSprite;
    
	public n.a.h.d_2 label;
	
	public MenuItem(int theid, String string,String image) {
		id = theid;
		text = string;
		imageSprite = j_2.sprite(image);
	}
	
	public MenuItem(int theid, String string,String image, int offset, int cont) {
		id = theid;
		text = string;
		imageSprite = j_2.sprite(image);
		// Splits the image into cont equal strips and shows strip number offset. For example, a
		// content-size a of 96 with cont 3 gives l = 32, and offset 2 shows the strip starting at
		// 64.
		float l = imageSprite.getContentSize().a / cont;
		
		imageSprite.setTextureRect(d_2.make(offset * l,0,l,imageSprite.getContentSize().b));
	}

	public String getText(){
		return text;
	}
	
	public int getId(){
		return id;
	}
	
	public j_2 getImageSprite(){
		return imageSprite;
	}
	
	public boolean getMISelected(){
		j_2 back= (j_2) (n.a.h.h_2)bf.get(0);
		// Reports selected exactly when the rect origin equals one full content-size a, which is
		// the value setMISeledted writes for true; it writes 0 for false.
		return (back.getTextureRect().a.a / back.getContentSize().a) == 1;
	}
	
	public void setMISeledted(boolean b){
		j_2 back= (j_2) (n.a.h.h_2)bf.get(0);
		back.setTextureRect(d_2.make(b?1 * back.getContentSize().a : 0,0, back.getContentSize().a,back.getContentSize().b));
    	j_2 a = (j_2) (n.a.h.h_2)bf.get(1);
		if(b){
    		a.setScale(0.9f);
    	}else{
    		a.setScale(1f);
    	}
	}

	public void setText(){
		
	}
}
