package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 帮助 (7 pages) and 相关信息 (3 pages) page with left/right, show "<<" only past
 * the first page and ">>" only before the last, stop at both ends, and go back to the main menu
 * with the right soft key.
 */
public class HelpPagesTest extends GameTest {
    /** Asserts the page shows line and the markers back and forward as given. */
    void page(String line, boolean back, boolean forward) {
        assertTrue(line + " in " + emu.texts(), emu.texts().contains(line));
        assertEquals(back, emu.texts().contains("<<"));
        assertEquals(forward, emu.texts().contains(">>"));
    }

    /** Opens menu row, pages through it and back; lines are the first lines of pages 0, 1, last - 1 and last. */
    void pages(int row, String heading, int count, String... lines) {
        Menus.choose(emu, row);
        assertTrue(emu.shows(heading));
        page(lines[0], false, true);
        emu.key(Emu.LEFT);
        page(lines[0], false, true);
        emu.key(Emu.RIGHT);
        page(lines[1], true, true);
        for (int i = 1; i < count; i++) {
            emu.key(Emu.RIGHT);
        }
        page(lines[3], true, false);
        emu.key(Emu.LEFT);
        page(lines[2], true, true);
        emu.key(Emu.RIGHT_SOFT);
        emu.until(Menus.MENU_LAST, 2);
        assertEquals(2, GameCanvas.sceneId);
    }

    @Test
    public void pagesAndBack() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        // 帮助: the story and the keys, 41 lines in 7 pages; one right more than it takes to the last.
        pages(5, "\u5e2e    \u52a9", 7, "=\u6545\u4e8b\u80cc\u666f=", "\u6536\u62fe\uff0c\u521a\u6536\u62fe\u5b8c\u623f",
                "\u5411\u4e0b\u89c2\u5bdf\u5730\u5f62", "\u5207\u6362\u89d2\u8272");
        // 相关信息: 16 lines in 3 pages.
        pages(6, "\u76f8\u5173\u4fe1\u606f", 3, "\u54c6\u5566A\u68a6-", "\u9053\u5177\u3001\u56fe\u6807\u7b49\u8bbe\u8ba1",
                "\u9053\u5177\u3001\u56fe\u6807\u7b49\u8bbe\u8ba1", "\u53d1\u884c\u5546\uff1a");
    }
}
