package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 12 (full version; the state the purchase leaves is set by the test), which
 * starts on a two-tile ledge: right walks the hero (action 4), a release stops it (5); walking on
 * it falls off the ledge (13) and lands below; left walks it back to the ledge's foot, which
 * stops it as a wall however long left is held.
 */
public class HeroWalkTest extends GameTest {
    @Test
    public void walkBothWaysFallAndStopAtWall() {
        emu = new Emu();
        GameWorld world = Menus.level(emu, 12);
        Actor hero = world.players[GameWorld.activeIndex];
        assertEquals(24, hero.x);
        assertEquals(168, hero.y);
        emu.press(Emu.RIGHT);
        emu.frames(5);
        assertEquals(4, hero.action);
        assertEquals(39, hero.x);
        assertFalse(hero.facingLeft);
        emu.release(Emu.RIGHT);
        assertEquals(5, hero.action);
        emu.frames(3);
        assertEquals(39, hero.x);

        emu.press(Emu.RIGHT);
        emu.until(() -> hero.action == 13, 5);
        emu.release(Emu.RIGHT);
        emu.until(() -> hero.action == 5, 30);
        assertEquals(264, hero.y);

        emu.press(Emu.LEFT);
        emu.frames(25);
        assertEquals(4, hero.action);
        assertTrue(hero.facingLeft);
        assertEquals(48, hero.x);
        assertEquals(264, hero.y);
        assertFalse(world.viewport.canWalkAt(47, hero.y - 1));
    }
}
