package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 2 (full version; the state the purchase leaves is set by the test): the * key hands
 * control from hero A to hero B, who appears where A stood, and the keys then move B; * again
 * hands back.
 */
public class HeroSwapTest extends GameTest {
    @Test
    public void starSwapsRoles() {
        emu = new Emu();
        GameWorld world = Menus.level(emu, 2);
        Actor a = world.players[0];
        Actor b = world.players[1];
        assertEquals(0, GameWorld.activeIndex);
        assertTrue(a.active && !b.active);
        emu.hold(Emu.RIGHT, 4);
        emu.key(Emu.STAR);
        assertTrue(world.swapping);
        emu.until(() -> !world.swapping, 10);
        assertEquals(1, GameWorld.activeIndex);
        assertTrue(b.active && !a.active);
        assertEquals(1, b.type);
        assertEquals(a.x, b.x);
        assertEquals(a.y, b.y);
        int x = a.x;
        emu.hold(Emu.RIGHT, 4);
        assertEquals(x, a.x);
        assertEquals(x + 12, b.x);

        emu.key(Emu.STAR);
        emu.until(() -> !world.swapping, 10);
        assertEquals(0, GameWorld.activeIndex);
        assertTrue(a.active && !b.active);
        assertEquals(x + 12, a.x);
    }
}
