/*
 * Holds an integer amount paired with a text label, read back through text() and value().
 */
package app.input;

public class LabeledValue {

	String label;
	int amount;
	public LabeledValue(int amount, String label) {
		this.amount = amount;
		this.label = label;
	}
	
	public String text() {
		return label;
	}
	
	public int value() {
		return amount;
	}
}
