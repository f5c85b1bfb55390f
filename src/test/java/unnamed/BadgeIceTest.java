package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 10: past x 216 hero A gets the badge; used beside the ice at (288, 240) it
 * clears the ice, and the hero then walks across without sliding.
 */
public class BadgeIceTest extends GameTest {
    @Test
    public void badgeClearsIce() throws Exception {
        emu = Menus.resume(10, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[0];
        short[] ice = GameMap.items[1];
        assertEquals(6, ice[2]);
        hero.x = 200; // on the step before the ice (test placement)
        hero.y = 216;
        Menus.readTips(emu); // the level's opening scene
        Menus.walk(emu, Emu.RIGHT, 216);
        assertEquals(3, hero.weaponLevel);
        Menus.item(emu, 2);
        emu.key(Emu.FIRE);
        assertEquals(3, ice[3]);

        boolean[] slid = {false};
        emu.press(Emu.RIGHT);
        emu.until(() -> {
            slid[0] |= hero.action == 25 || hero.action == 26;
            return hero.x >= 340;
        }, 60);
        assertTrue(!slid[0]);
    }
}
