/*
 * Pairs a string with its width in font f, measured by ByteUtils.getWidthEP, and f's line height.
 */
package app.input;

import vip.game.biggroup.ByteUtils;

public class TextInfo {

	public float width;
	public float height;
	public String text;
	
	public TextInfo(String text, TextFont f)
	{
		this.text = text;
		this.width = ByteUtils.getWidthEP(f, text);
		this.height = f.lineHeight();
	}
	
}
