package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * On level 13, seen from above (full version; the state the purchase leaves is set by the
 * test): one press moves hero A one 24 px cell, a wall keeps it in place, 5 digs the soil ahead
 * (item 11 to state 3) and opens the way, and a step into a block pushes it a cell on.
 */
public class HeroDigTest extends GameTest {
    /** Presses key once and waits out the step. */
    void step(int key) {
        emu.key(key);
        emu.frames(6);
    }

    @Test
    public void stepDigAndPush() {
        emu = new Emu();
        GameWorld world = Menus.level(emu, 13);
        Actor hero = world.players[GameWorld.activeIndex];
        assertEquals(5, hero.type);
        assertEquals(216, hero.x);
        assertEquals(216, hero.y);
        step(Emu.UP);
        assertEquals(216, hero.y);
        step(Emu.DOWN);
        assertEquals(240, hero.y);
        assertEquals(5, hero.action);
        step(Emu.DOWN);
        assertEquals(264, hero.y);
        // The soil below blocks the way until 5 digs it.
        short[] soil = GameMap.items[0];
        assertEquals(2, soil[3]);
        step(Emu.DOWN);
        assertEquals(264, hero.y);
        emu.key(Emu.FIRE);
        assertEquals(3, soil[3]);
        step(Emu.DOWN);
        assertEquals(288, hero.y);
        short[] block = world.viewport.blocks[0];
        assertEquals(312, block[1]);
        step(Emu.DOWN);
        assertEquals(312, hero.y);
        assertEquals(336, block[1]);
        assertEquals(216, hero.x);
    }
}
