/*
 * Holds one denomination's grid index, face value and count; -1 marks an unset index or value.
 */
package app.board;

public class ChipInfo {
    public int index = -1;
    public int value = -1;
    public int count = 0;
}
