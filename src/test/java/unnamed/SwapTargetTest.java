package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 10: past x 1992 hero B gets swap position; the swap target at (2040, 168)
 * stops the hero on the ledge, swap position (item 3) acts on it and it leaves the way.
 */
public class SwapTargetTest extends GameTest {
    @Test
    public void swapPositionMovesTheTarget() throws Exception {
        emu = Menus.resume(10, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        short[] target = GameMap.items[12];
        assertEquals(9, target[2]);
        world.players[0].x = 2000; // on the ledge (test placement)
        world.players[0].y = 168;
        Menus.readTips(emu); // the level's opening scene
        Menus.walk(emu, Emu.RIGHT, 2100);
        Actor hero = world.players[GameWorld.activeIndex];
        assertEquals(1, GameWorld.activeIndex);
        Menus.walk(emu, Emu.RIGHT, 2100);
        assertEquals(2040 - 20, hero.x);
        assertEquals(168, hero.y);

        Menus.item(emu, 3);
        emu.key(Emu.FIRE);
        emu.until(() -> target[0] == -100, 10);
        Menus.walk(emu, Emu.RIGHT, 2100);
        assertTrue(hero.x >= 2100);
    }
}
