package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 试玩模式 opens level 0's story under its title; each line is typed out in the dialog
 * box a character a frame, 5 first completes the page and then turns it, and 0 skips the rest of
 * the story straight to the loading bar.
 */
public class StorySkipTest extends GameTest {
    @Test
    public void storyTypesPagesAndSkips() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 0);
        assertEquals(10, GameCanvas.sceneId);
        assertTrue(emu.shows("\u6309\u4e0b0\u53f7\u952e\u8df3\u8fc7"));
        assertTrue(emu.shows("\u8fdb\u5165\u9b54\u6cd5\u4e16\u754c"));
        // One character a frame: 大, then 大雄, ... up to the row of 7.
        emu.until("\u5927", 3);
        assertFalse(emu.shows("\u5927\u96c4"));
        emu.frames(1);
        assertTrue(emu.shows("\u5927\u96c4"));
        assertFalse(emu.shows("\u5927\u96c4\u65e0"));
        // 5 counts from the 5th frame of the box; it completes the page at once: both rows.
        emu.frames(3);
        assertFalse(emu.shows("\u6216"));
        emu.key(Emu.FIRE);
        assertTrue(emu.shows("\u5927\u96c4\u65e0\u8bba\u5728\u5b66\u6821"));
        assertTrue(emu.shows("\u6216\u8005\u5728\u5bb6\u4e8b\u4e8b\u90fd"));
        // The next 5 turns the page, which types out again from its first character.
        emu.key(Emu.FIRE);
        emu.frames(1);
        assertFalse(emu.shows("\u5927\u96c4"));
        assertTrue(emu.shows("\u89c9"));
        assertFalse(emu.shows("\u89c9\u5f97\u975e"));
        // 5 does not leave the story; only 0 does.
        emu.frames(20);
        assertTrue(GameCanvas.sceneId == 10 || GameCanvas.sceneId == 30);
        emu.key(48);
        assertEquals(1, GameCanvas.sceneId);
        assertFalse(emu.shows("\u6309\u4e0b0\u53f7\u952e\u8df3\u8fc7"));
        // Loading level 0 follows; the other story lines never show.
        emu.until(() -> GameCanvas.sceneId == 14, 60);
        assertEquals(0, emu.midlet.canvas.gameState.levelId);
    }
}
