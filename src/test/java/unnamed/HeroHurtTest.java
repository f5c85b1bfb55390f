package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On trial level 0: walking into the creatures costs a hit point each time, knocks the
 * hero back (action 6) and makes it blink while invincible; when the hit points run out it dies
 * (action 7) and, with lives left, takes one and comes back at the checkpoint with full hit
 * points.
 */
public class HeroHurtTest extends GameTest {
    /** The screen's colour a little inside the hero's feet. */
    int pixel(Actor hero) {
        return emu.pixel(hero.x - GameMap.cameraX + 4, hero.y - GameMap.cameraY - 4);
    }

    @Test
    public void hurtBlinkDieAndRespawn() {
        emu = new Emu();
        GameWorld world = Menus.play(emu);
        Actor hero = world.players[GameWorld.activeIndex];
        Menus.walk(emu, Emu.RIGHT, 900);
        int colour = pixel(hero);
        emu.press(Emu.RIGHT);
        emu.until(() -> hero.hp < 3, 60);
        int x = hero.x;
        assertEquals(6, hero.action);
        assertTrue(Actor.invincibleTimer > 40);
        emu.frames(1);
        assertTrue(hero.x < x);
        // It blinks: shown on some frames of its invincibility, not on others.
        int[] seen = {0, 0};
        emu.until(() -> {
            seen[pixel(hero) == colour ? 0 : 1]++;
            return Actor.invincibleTimer == 20;
        }, 40);
        assertTrue(seen[0] > 5 && seen[1] > 5);
        // On through the two creatures to the spring at the step, and back while hit points last.
        int[] still = {0, -1};
        emu.until(() -> {
            still[0] = hero.action == 4 && hero.x == still[1] ? still[0] + 1 : 0;
            still[1] = hero.x;
            if (still[0] == 5) {
                emu.release(Emu.RIGHT);
                emu.press(Emu.LEFT);
            }
            return hero.action == 7;
        }, 400);
        assertTrue(hero.hp <= 0);
        assertEquals(5, GameWorld.lifeCount);
        emu.until(() -> hero.action != 7, 40);
        assertEquals(4, GameWorld.lifeCount);
        assertEquals(672, hero.x);
        assertEquals(168, hero.y);
        assertEquals(hero.maxHp, hero.hp);
        assertEquals(5, hero.action);
    }
}
