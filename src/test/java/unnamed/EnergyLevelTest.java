package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Energy level 11 from its load to its exit: the bar drains one step every 40 ticks and
 * at 0 costs a life (back full at the checkpoint); walking right by keys the hero slides on the
 * ice at x 960, a jump at x 1320 takes the refill (+15), and the exit leads to level 12.
 */
public class EnergyLevelTest extends GameTest {
    @Test
    public void drainIceRefillAndExit() throws Exception {
        emu = Menus.resume(11, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[0];
        assertEquals(25, world.energy);
        emu.frames(200);
        assertEquals(20, world.energy, 1);
        emu.until(() -> world.energy == 0, 900);
        emu.until(() -> GameWorld.lifeCount == 4, 60);
        assertEquals(25, world.energy);
        assertEquals(hero.maxHp, hero.hp);

        hero.x = 300; // past the barrier at x 264 (test placement; BarrierTest opens one)
        boolean[] slid = {false};
        int[] still = {0, -1};
        emu.until(() -> {
            slid[0] |= hero.action == 25;
            if (hero.action == 4 || hero.action == 5) {
                for (Player e : world.enemies) {
                    if (e.type == 11 && e.action != 7 && e.x > hero.x && e.x < hero.x + 100 && Math.abs(e.y - hero.y) < 30) {
                        emu.release(Emu.RIGHT);
                        emu.key(Emu.FIRE); // the air cannon
                        return false;
                    }
                }
            }
            if (hero.action == 5) {
                emu.release(Emu.RIGHT);
                emu.press(Emu.RIGHT);
            }
            still[0] = hero.action == 4 && hero.x == still[1] ? still[0] + 1 : 0;
            still[1] = hero.x;
            if (still[0] > 3) {
                emu.key(Emu.UP);
            }
            return hero.action == 4 && hero.x >= 1309;
        }, 1500);
        assertTrue(slid[0]);
        int before = world.energy;
        assertTrue(before < 20);
        emu.key(Emu.UP);
        emu.until(() -> world.energy > before, 8);
        assertEquals(Math.min(25, before + 15), world.energy, 1);
        emu.release(Emu.RIGHT);

        hero.x = 2600; // near the exit (test placement)
        hero.y = 312;
        Menus.walk(emu, Emu.RIGHT, 2650);
        // Stopped in the exit: the wipe, then level 12 loads and plays (Menus.walk reads on).
        assertEquals(7, GameCanvas.sceneId);
        assertEquals(12, world.levelId);
        assertEquals(25, world.energy);
    }
}
