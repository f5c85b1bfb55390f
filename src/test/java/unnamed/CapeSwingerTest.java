package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On level 11: the Swinger at (960, 264) shoots type 22 shots that fly at the hero, hurt
 * him and go away; with the cape (hero A item 3) held up the hero sends them back, and returned
 * shots kill the Swinger.
 */
public class CapeSwingerTest extends GameTest {
    @Test
    public void capeReturnsShotsAndKillsSwinger() throws Exception {
        emu = Menus.resume(11, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[0];
        Player swinger = world.enemies[9];
        assertEquals(12, swinger.type);
        GameWorld.random = new java.util.Random(1); // the same rolls each run (test setting)
        hero.x = 1030; // right of the Swinger and its ice, facing it (test placement)
        hero.y = 264;
        emu.key(Emu.LEFT);
        int hp = hero.hp;
        int[] x = {0};
        emu.until(() -> {
            int[] s = Menus.effect(world, 22);
            if (s != null && x[0] == 0) {
                x[0] = s[0];
            }
            return hero.hp < hp;
        }, 300);
        assertTrue(x[0] > 0 && x[0] < hero.x);
        emu.until(() -> Menus.effect(world, 22) == null, 40);

        Menus.item(emu, 3);
        emu.until(() -> {
            int[] s = Menus.effect(world, 22);
            if (hero.action == 5 && Actor.invincibleTimer == 0) {
                if (s != null && hero.x - s[0] < 40) {
                    emu.key(Emu.FIRE);
                } else if (hero.x - swinger.x > 55) {
                    emu.key(Emu.LEFT);
                }
            }
            return swinger.action == 7;
        }, 900);
        assertEquals(0, swinger.hp);
        assertTrue(hero.hp > 0);
        assertNull(Menus.effect(world, 22));
    }
}
