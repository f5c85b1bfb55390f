package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Trial level 0 played by keys from the menu to its end. The player walks right, jumps
 * where the hero stops, reads the tutorial lines with 5 (the scenes give the items), walks on to
 * where the ground ends, in the exit at x 2052, and the wipe ends in the buy prompt (购买游戏,
 * 试玩结束…).
 */
public class TrialRunTest extends GameTest {
    @Test
    public void walkToExitThenBuyPrompt() {
        emu = new Emu();
        GameWorld world = Menus.play(emu);
        Actor hero = world.players[GameWorld.activeIndex];
        boolean tips = false;
        int lastX = -1, still = 0, frames = 0;
        while (GameCanvas.sceneId != 15) {
            assertTrue("stuck at x " + hero.x, ++frames < 2500);
            if (GameCanvas.sceneId == 10) {
                tips |= emu.shows("\u63d0\u793a:");
                emu.key(Emu.FIRE);
            } else if (hero.x >= 2040 && hero.x == lastX) { // stopped at the end of the ground
                emu.release(Emu.RIGHT);
                emu.frames(1);
            } else {
                // A standing hero (after a tip) walks on; one stopped at a step jumps (up).
                if (hero.action == 5) {
                    emu.release(Emu.RIGHT);
                    emu.press(Emu.RIGHT);
                }
                still = hero.x == lastX ? still + 1 : 0;
                lastX = hero.x;
                if (still > 3) {
                    emu.key(Emu.UP);
                    still = 0;
                } else {
                    emu.frames(1);
                }
            }
        }
        assertTrue(tips);
        // The tutorial scenes handed over two items.
        assertEquals(2, hero.weaponLevel);
        assertTrue(hero.hp > 0);
        assertTrue(hero.x >= 2032 && hero.x < 2076);
        // The wipe covers the screen, then the overlay opens.
        emu.until(() -> GameCanvas.popupShown, 40);
        assertEquals(0, emu.pixel(64, 80));
        emu.frames(1);
        String text = Menus.screen(emu);
        assertTrue(text, text.contains("\u8d2d\u4e70\u6e38\u620f"));
        assertTrue(text, text.startsWith("\u8bd5\u73a9\u7ed3\u675f"));
        assertFalse(GameCanvas.fullVersion);
        assertEquals(0, world.levelId);
    }
}
