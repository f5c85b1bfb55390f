package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Carpet level 8: a turret's flame (effect type 24) hurts the hero hovering over it, and
 * the flame that hurt is gone.
 */
public class TurretFlameTest extends GameTest {
    @Test
    public void flameHurtsHero() throws Exception {
        emu = Menus.resume(8, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[0];
        emu.press(Emu.DOWN);
        emu.until(() -> hero.y >= 216, 300);
        emu.release(Emu.DOWN);
        emu.press(Emu.RIGHT);
        emu.until(() -> hero.x >= 430, 300);
        emu.release(Emu.RIGHT);
        int hp = hero.hp;
        emu.until(() -> Menus.effect(world, 24) != null, 40);
        emu.until(() -> hero.hp < hp, 12);
        assertNull(Menus.effect(world, 24));
    }
}
