/*
 * Lays out text with inline emoticons as label and sprite nodes under one content node. setText
 * first turns line breaks into newlines. It then wraps words into a Vector of TextInfo lines,
 * using widths measured through ByteUtils. Next it walks each line, cutting it into label runs at
 * every emoticon character and placing an emoticon sprite between them. The content size becomes
 * the widest line, capped at width, by the height of all lines plus the vertical margins. Font,
 * colour and margins are read only while setText builds nodes, so they must be set before it.
 */
package app.input;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;
import n.a.m.j_2;

import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameBigOneScreen;

public class RichTextLabel extends h_2 {

    /**
     * TextInfo entries, one per wrapped line, rebuilt from scratch by each setText.
     */
    Vector lines;
    String text;
    int marginX;
    int marginY;
    /**
     * Starts as the height given to the constructor; setText replaces it with the laid-out height.
     */
    public float contentHeight;
    TextFont font;
    /**
     * Gate for setText: while false, setText returns at once and changes nothing, not even text.
     */
    boolean emoParse;
    /**
     * Wrap width in unscaled units; lines are broken against it minus the scaled horizontal
     * margins.
     */
    public float width;
    public int textAlign;
    /**
     * Parent of every label and sprite that setText builds, placed marginY above this node's
     * origin; clearing it removes the previous layout.
     */
    h_2 contentNode;
    j_2 fontColor;
    String fontName;
    int fontSize;

    public RichTextLabel(String name, j_2 color, int size, float labelWidth, float labelHeight, int align) {
        width = labelWidth;
        contentHeight = labelHeight;
        textAlign = align;
        fontName = name;
        fontSize = size;
        font = new TextFont(fontName, fontSize);
        lines = new Vector();
        text = "";
        emoParse = false;
        marginX = 6;
        marginY = 2;
        contentNode = h_2.node();
        contentNode.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        contentNode.setPosition(c_2.ccp(0.0F, marginY));
        fontColor = color;
        addChild(contentNode);
    }

    public String getText() {
        return text;
    }

    public int getTextType() {
        return 0;
    }

    public boolean isEmoParse() {
        return emoParse;
    }

    public void setEmoParse(boolean flag) {
        emoParse = flag;
    }

    public void setFontColor(j_2 color) {
        fontColor = color;
    }

    public void setMargin(int x, int y) {
        marginX = x;
        marginY = y;
    }

    /**
     * s must be non-null: a null value throws inside the try after the old nodes and lines were
     * already cleared, and the exception is swallowed.
     */
    public void setText(String s) {
        try {
            // Nothing happens unless setEmoParse(true) was called first, so the order of calls
            // matters.
            if (!emoParse) {
                return;
            }
            contentNode.removeAllChildren(true);
            lines.removeAllElements();
            // CRLF is folded before a lone CR, so a CRLF pair yields one newline, not two.
            s = s.replace("\r\n", "\n");
            s = s.replace("\r", "\n");
            text = s;
            int pos = 0;
            String line = "";
            int lineWidth = 0;
            int length = text.length();
            float maxWidth = 0.0F;
            // Each pass takes one word, and the loop's own increment then steps over the space or
            // newline that ended it. A newline right after a space, or a second consecutive one,
            // gives an empty word and adds no line.
            for (; pos < length; pos++) {
                String word = "";
                boolean wordTooLong = false;
                // collect characters up to the next space or line break
                while (pos < text.length() && text.charAt(pos) != ' ' && text.charAt(pos) != '\n') {
                    word = word + text.charAt(pos);
                    pos++;
                    String adapted = ByteUtils.adaptEmotionText(word);
                    // A word is cut once its adapted width reaches width minus both scaled margins
                    // plus 6 scaled units; width 200, marginX 6 and animationSpeed 1 give 194. pos
                    // is stepped back so the for increment lands just past the crossing character,
                    // which stays in this chunk; the rest of the word starts the next chunk.
                    if (ByteUtils.getWidthEP(font, adapted) >= (width - marginX * 2 * GameBigOneScreen.animationSpeed) + (GameBigOneScreen.animationSpeed * 6)) {
                        wordTooLong = true;
                        pos--;
                        break;
                    }
                }

                if (word.length() > 0) {
                    if (!wordTooLong) {
                        // The trailing space is measured with the word, so the gap before the next
                        // word counts toward the line width.
                        String adapted = ByteUtils.adaptEmotionText(word + " ");
                        float wordWidth = ByteUtils.getWidthEP(font, adapted);
                        boolean newLine = false;
                        boolean breakLine;
                        boolean wrapWord;
                        // Fit test against width minus (2·marginX − 6) scaled units, which with
                        // the numbers above is also 194. A line at 150 therefore accepts a 40-wide
                        // word but not a 50-wide one.
                        if ((float) lineWidth + wordWidth < width - (marginX * 2 - 6) * GameBigOneScreen.animationSpeed) {
                            lineWidth = (int) ((float) lineWidth + wordWidth);
                            line = line + adapted;
                            breakLine = false;
                            wrapWord = false;
                        } else {
                            breakLine = true;
                            wrapWord = true;
                        }
                        // pos now sits on the delimiter, so a newline here closes the current line
                        // even when the word fit.
                        if (pos < length && text.charAt(pos) == '\n') {
                            breakLine = true;
                            newLine = true;
                        }
                        // The old line is stored first. If the word did not fit, it opens the next
                        // line, and if a newline also follows, that one-word line is stored at
                        // once.
                        if (breakLine) {
                            if (line.length() > 0) {
                                if (maxWidth < (float) lineWidth) {
                                    maxWidth = lineWidth;
                                }
                                lines.add(new TextInfo(line, font));
                            }
                            lineWidth = 0;
                            line = "";
                            if (wrapWord) {
                                lineWidth = (int) (0 + wordWidth);
                                line = line + adapted;
                                if (newLine) {
                                    if (line.length() > 0) {
                                        if (maxWidth < (float) lineWidth) {
                                            maxWidth = lineWidth;
                                        }
                                        lines.add(new TextInfo(line, font));
                                    }
                                    lineWidth = 0;
                                    line = "";
                                }
                            }
                        }
                    } else {
                        // An overlong chunk flushes the pending line and then becomes a line of
                        // its own. maxWidth is raised to the full fit limit, so the content size
                        // spans the wrap width.
                        if (line.length() > 0) {
                            if (maxWidth < (float) lineWidth) {
                                maxWidth = lineWidth;
                            }
                            lines.add(new TextInfo(line, font));
                        }
                        if (maxWidth < (width - (marginX * 2 - 6) * GameBigOneScreen.animationSpeed)) {
                            maxWidth = width - (marginX * 2 - 6) * GameBigOneScreen.animationSpeed;
                        }
                        lines.add(new TextInfo(ByteUtils.adaptEmotionText(word), font));
                        lineWidth = 0;
                        line = "";
                    }
                }
            }

            // Flush the last partial line, which has no trailing newline to close it.
            if (line.length() > 0) {
                if (maxWidth < (float) lineWidth) {
                    maxWidth = lineWidth;
                }
                lines.add(new TextInfo(line, font));
            }
            int lineCount = lines.size();
            // Each line takes lineHeight plus 2 scaled units, plus top and bottom margins. For
            // example, 3 lines with lineHeight 20, marginY 2 and animationSpeed 1 give 3·22 + 4 =
            // 70, and the lines start at posY 66, 44 and 22.
            contentHeight = lineCount * (font.lineHeight() + GameBigOneScreen.animationSpeed * 2) + marginY * 2 * GameBigOneScreen.animationSpeed;
            float posY = contentHeight - marginY * 2 * GameBigOneScreen.animationSpeed;
            for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                TextInfo textinfo = (TextInfo) lines.get(lineIndex);
                String lineText = textinfo.text;
                int lineLength = lineText.length();
                int start = 0;
                float posX = 0.0F;
                // Emits the text run before each emoticon as a label and the emoticon as a sprite;
                // start marks the first character not yet emitted and posX the unscaled x reached
                // so far.
                for (int idx = 0; idx < lineLength; idx++) {
                    int ch = lineText.charAt(idx);
                    // characters from 0x4000 up stand for emoticon indices
                    if (ch >= 0x4000) {
                        if (start != idx) {
                            String part = lineText.substring(start, idx);
                            d_2 label1 = d_2.makeLabel(part, fontName, fontSize);
                            label1.setAnchorPoint(c_2.ccp(0.0F, 1.0F));
                            // Positions are scaled by designScale while widths accumulate
                            // unscaled; labels sit 3 units lower than sprites on the same line.
                            label1.setPosition(c_2.ccp(GameBigOneScreen.designScale * posX, GameBigOneScreen.designScale * posY - 3F));
                            label1.setColor(fontColor);
                            contentNode.addChild(label1);
                            float partWidth = ByteUtils.sizeWithFont(part, font).a;
                            posX += partWidth;
                        }
                        n.a.h.j_2 sprite = n.a.h.j_2.sprite("emoticons.png");
                        ch -= 0x4000;
                        // Emoticons are cut from one strip image at index times a 20-unit cell;
                        // 0x4003 gives index 3 and a rect starting at x 60·animationSpeed.
                        sprite.setTextureRect(n.a.m.d_2.make(ch * 20 * GameBigOneScreen.animationSpeed, 0.0F, GameBigOneScreen.animationSpeed * 20, GameBigOneScreen.animationSpeed * 20));
                        sprite.setAnchorPoint(c_2.ccp(0.0F, 1.0F));
                        sprite.setPosition(c_2.ccp(GameBigOneScreen.designScale * posX, GameBigOneScreen.designScale * posY));
                        contentNode.addChild(sprite);
                        start = idx + 1;
                        // Each emoticon advances 22 scaled units, its 20-unit cell plus a 2-unit
                        // gap.
                        posX += 22 * GameBigOneScreen.animationSpeed;
                    }
                }

                // Text after the last emoticon, or the whole line when it has none.
                if (start < lineLength) {
                    String part = lineText.substring(start, lineLength);
                    d_2 label = d_2.makeLabel(part, fontName, fontSize);
                    label.setAnchorPoint(c_2.ccp(0.0F, 1.0F));
                    label.setPosition(c_2.ccp(GameBigOneScreen.designScale * posX, GameBigOneScreen.designScale * posY - 3F));
                    label.setColor(fontColor);
                    contentNode.addChild(label);
                    float endX = ByteUtils.sizeWithFont(part, font).a + posX;
                }
                // Step down one line pitch, the same term used for contentHeight.
                posY -= font.lineHeight() + GameBigOneScreen.animationSpeed * 2;
            }
            // Width is the widest line found but never more than width; height is the value
            // computed above.
            setContentSize(f_2.make(Math.min(width, maxWidth), contentHeight));
            return;
        } catch (Exception exception) {
            return;
        }
    }


    public void setTextAlign(int align) {
        textAlign = align;
    }

    /**
     * Affects only later setText calls; the current layout is not rebuilt.
     */
    public void setWidth(float w) {
        width = w;
    }
}
