package app.input;

/**
 * The title strip at the top of the screen (GameBigOneScreen.titlePanel): a plain node that
 * holds the title background, label and buttons.
 */
public class TitleBar extends n.a.h.h_2 {
}
