package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On trial level 0: the spring throws the hero onto the high platform, and a jump that
 * comes down on the creature walking there (falling, action 13) takes a hit point off it and
 * bounces the hero up (action 12) without hurting it.
 */
public class HeroStompTest extends GameTest {
    @Test
    public void stompEnemyAndBounce() {
        emu = new Emu();
        GameWorld world = Menus.play(emu);
        Actor hero = world.players[GameWorld.activeIndex];
        // Onto the spring, straight up past the platform's edge, then right onto it.
        Menus.walk(emu, Emu.RIGHT, 556);
        emu.press(Emu.RIGHT);
        emu.key(Emu.UP);
        emu.until(() -> GameMap.movers[0][4] == 2, 30);
        emu.release(Emu.RIGHT);
        emu.until(() -> hero.action == 13, 30);
        emu.press(Emu.RIGHT);
        emu.until(() -> hero.action == 4, 30);
        assertEquals(168, hero.y);
        Menus.walk(emu, Emu.RIGHT, 710);
        Player enemy = world.enemies[0];
        int hp = enemy.hp;
        // It turns at x 744; a jump from about 711 while it is there comes down on it.
        emu.until(() -> enemy.x <= 746, 100);
        emu.press(Emu.RIGHT);
        emu.key(Emu.UP);
        int[] seen = {0};
        emu.until(() -> {
            seen[0] |= hero.action == 13 ? 1 : 0;
            return hero.action == 12;
        }, 30);
        assertEquals(1, seen[0]);
        assertEquals(hp - 1, enemy.hp);
        assertEquals(6, enemy.action);
        assertEquals(3, hero.hp);
        int y = hero.y;
        emu.frames(1);
        assertTrue(hero.y < y);
    }
}
