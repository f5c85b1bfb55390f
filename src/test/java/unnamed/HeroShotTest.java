package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On trial level 0: once the tutorial scene has handed over the air cannon, 5 fires one
 * shell (type 99) the way the hero faces, only one at a time; it hits the walking creature ahead
 * (one hit point off, hurt action 6) and is gone.
 */
public class HeroShotTest extends GameTest {
    @Test
    public void airCannonHitsEnemy() {
        emu = new Emu();
        GameWorld world = Menus.play(emu);
        Actor hero = world.players[GameWorld.activeIndex];
        Menus.walk(emu, Emu.RIGHT, 900);
        assertEquals(1, hero.weaponLevel);
        Player enemy = world.enemies[1];
        int hp = enemy.hp;
        emu.until(() -> enemy.x - hero.x <= 70, 100);
        emu.key(Emu.FIRE);
        assertEquals(1, Actor.projectiles.size());
        int[] shot = (int[]) Actor.projectiles.elementAt(0);
        assertEquals(99, shot[2]);
        assertTrue(shot[0] > hero.x);
        emu.key(Emu.FIRE);
        assertEquals(1, Actor.projectiles.size());
        emu.until(() -> enemy.hp < hp, 15);
        assertEquals(6, enemy.action);
        assertEquals(0, Actor.projectiles.size());
    }
}
