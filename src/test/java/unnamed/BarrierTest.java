package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 12: the closed barrier at (312, 264) stops hero A walking right; hero B's
 * barrier release (item 2, shot type 102) opens it, and the hero walks on through.
 */
public class BarrierTest extends GameTest {
    @Test
    public void barrierBlocksThenReleaseOpensIt() throws Exception {
        emu = Menus.resume(12, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        short[] barrier = GameMap.items[3];
        assertEquals(8, barrier[2]);
        Menus.walk(emu, Emu.RIGHT, 400);
        assertEquals(312 - 20, world.players[0].x);

        emu.key(Emu.STAR);
        emu.until(() -> !world.swapping, 10);
        Actor hero = world.players[1];
        Menus.item(emu, 2);
        emu.key(Emu.FIRE);
        emu.until(() -> barrier[3] == 3, 10);
        Menus.walk(emu, Emu.RIGHT, 400);
        assertTrue(hero.x >= 400);
    }
}
