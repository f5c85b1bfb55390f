package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Text and menu helpers for the pay overlay.
 */
public final class Painter {

    public static int textWidth(Font font, String s) {
        return font.stringWidth(s);
    }

    /**
     * One row down a list of count rows drawn top to bottom; past the last row it goes to the
     * first when wrap is set, otherwise it stays.
     */
    public static int cycleDown(int index, int count, boolean wrap) {
        if (index + 1 < count) {
            return index + 1;
        }
        return wrap ? 0 : count - 1;
    }

    /**
     * One row up; above the first row it goes to the last when wrap is set, otherwise it stays.
     */
    public static int cycleUp(int index, int count, boolean wrap) {
        if (index > 0) {
            return index - 1;
        }
        return wrap ? count - 1 : 0;
    }
}
