/*
 * Declares the text, limit, type, cursor and emoticon-parsing operations an editable text widget
 * offers.
 */
package vip.game.biggroup;

public interface TextEditable {
    int getLimit();

    String getText();

    int getTextType();

    boolean isEmoParse();

    void setCusorPosition(int pos);

    void setEmoParse(boolean emoParse);

    void setText(String text);
}
