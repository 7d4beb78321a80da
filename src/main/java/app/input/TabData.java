/*
 * Holds a tab's name and id, with an empty caption and index -1.
 */
package app.input;

public class TabData {

	public int id;
	public int index;
	public String caption;
	public String name;
	
	public TabData(String n, int i) {
		name = n;
		id = i;
		caption = "";
		index = -1;
	}
	
	
}
