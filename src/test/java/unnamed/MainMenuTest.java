package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Up/down move the main menu highlight over the eight trial rows and wrap at both ends. */
public class MainMenuTest extends GameTest {
    /** The highlight bar's colour; row i's bar fills y 17i to 17i + 17 across the screen. */
    static final int BAR = 16562300;
    /** The rows whose left edge shows the bar, as digits in order. */
    String barRows() {
        String rows = "";
        for (int i = 0; i < 8; i++) {
            if (emu.pixel(2, 17 * i + 9) == BAR) {
                rows += i;
            }
        }
        return rows;
    }

    @Test
    public void highlightMovesAndWraps() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        assertEquals("0", barRows());
        emu.key(Emu.DOWN);
        assertEquals("1", barRows());
        emu.key(Emu.UP);
        emu.key(Emu.UP);
        assertEquals("7", barRows());
        assertEquals(7, GameCanvas.frameCounter);
        emu.key(Emu.DOWN);
        assertEquals("0", barRows());
        assertEquals(0, GameCanvas.frameCounter);
    }
}
