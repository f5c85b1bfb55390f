package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * During play the right soft key pauses (暂停, 继续) and only that key resumes; hiding
 * the MIDlet pauses too, and showing it again comes back to the pause box, not to play.
 */
public class PauseTest extends GameTest {
    @Test
    public void pauseResumeAndHideShow() throws Exception {
        emu = new Emu();
        Actor hero = Menus.play(emu).players[GameWorld.activeIndex];
        emu.press(Emu.RIGHT);
        emu.frames(3);
        emu.key(Emu.RIGHT_SOFT);
        assertEquals(9, GameCanvas.sceneId);
        assertTrue(emu.shows("\u6682\u505c") && emu.shows("\u7ee7\u7eed"));
        int x = hero.x;
        emu.frames(10);
        emu.key(Emu.FIRE);
        emu.key(Emu.LEFT_SOFT);
        emu.key(Emu.LEFT);
        assertEquals(x, hero.x);
        assertTrue(emu.shows("\u6682\u505c"));
        emu.key(Emu.RIGHT_SOFT);
        assertEquals(7, GameCanvas.sceneId);
        emu.frames(3);
        assertTrue(hero.x > x);

        emu.hide();
        assertEquals(9, GameCanvas.sceneId);
        emu.frames(1);
        assertTrue(emu.shows("\u6682\u505c"));
        emu.show();
        // One game frame is drawn under the box, then the box again.
        emu.frames(2);
        assertTrue(emu.shows("\u6682\u505c"));
        x = hero.x;
        emu.frames(10);
        assertEquals(9, GameCanvas.sceneId);
        assertEquals(x, hero.x);
        emu.key(Emu.RIGHT_SOFT);
        emu.frames(3);
        assertEquals(7, GameCanvas.sceneId);
        assertTrue(hero.x > x);
    }
}
