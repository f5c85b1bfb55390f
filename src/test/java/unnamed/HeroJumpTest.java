package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On trial level 0: up jumps (action 3), the hero falls back (13) and lands on the floor
 * standing (5). Walking pushes the spring until the first step stops it, and the hero behind it;
 * a jump onto the spring throws the hero high onto the steps, where it lands on a ledge and the
 * next step stops it as a wall.
 */
public class HeroJumpTest extends GameTest {
    @Test
    public void jumpFallLandAndSpringOntoLedge() {
        emu = new Emu();
        GameWorld world = Menus.play(emu);
        Actor hero = world.players[GameWorld.activeIndex];
        int[] seen = {264, 0};
        emu.key(Emu.UP);
        assertEquals(3, hero.action);
        emu.until(() -> {
            seen[0] = Math.min(seen[0], hero.y);
            seen[1] |= hero.action == 13 ? 1 : 0;
            return hero.action == 5;
        }, 40);
        assertTrue(seen[0] < 264 - 24);
        assertEquals(1, seen[1]);
        assertEquals(264, hero.y);

        int[] spring = GameMap.movers[0];
        Menus.walk(emu, Emu.RIGHT, 9999);
        // The spring moves in the hero's 3 px steps; the next one would enter the step at 1176.
        assertTrue(spring[0] + 24 <= 1176 && spring[0] + 27 >= 1176);
        assertEquals(spring[0] - 21, hero.x);
        // Up with right held comes down on the spring.
        emu.press(Emu.RIGHT);
        emu.key(Emu.UP);
        emu.until(() -> spring[4] == 2, 30);
        // A tip opens once the hero passes x 1174; 5 reads it.
        emu.until(() -> {
            if (GameCanvas.sceneId == 10) {
                emu.key(Emu.FIRE);
            }
            return GameCanvas.sceneId == 7 && !world.eventPending && hero.action == 5;
        }, 100);
        assertTrue(hero.y < 264 && hero.y % 24 == 0);
        assertTrue(world.viewport.isSolidAt(hero.x + 10, hero.y + 1));
        Menus.walk(emu, Emu.RIGHT, 9999);
        assertEquals(0, (hero.x + hero.width) % 24);
        assertFalse(world.viewport.canWalkAt(hero.x + hero.width, hero.y - 1));
    }
}
