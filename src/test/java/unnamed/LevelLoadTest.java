package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Loading trial level 0. The bar fills under the two walking sprites while
 * GameWorld.advanceLoad steps to its end and loads map0.dat; the circular reveal uncovers the level,
 * its title slides across, and the hero stands on the floor of map 0.
 */
public class LevelLoadTest extends GameTest {
    @Test
    public void loadRevealTitleAndHeroOnFloor() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 0);
        emu.key(48);
        GameWorld world = emu.midlet.canvas.gameState;
        // Step 10 drawn: the bar is short (track colour at its right end), the big sprite is left.
        emu.until(() -> world.loadStep == 11, 20);
        assertEquals(1, GameCanvas.sceneId);
        assertEquals(0x4b5163, emu.pixel(120, 138));
        assertNotEquals(0, emu.pixel(40, 110));
        assertEquals(0, emu.pixel(105, 110));
        // Step 20: both moved right by 60 px.
        emu.until(() -> world.loadStep == 21, 10);
        assertNotEquals(0, emu.pixel(105, 110));
        assertEquals(0, emu.pixel(40, 110));
        // advanceLoad ends at 42: camera on the hero, loadStep zeroed, the reveal begins.
        emu.until(() -> GameCanvas.sceneId != 1, 30);
        assertEquals(14, GameCanvas.sceneId);
        assertEquals(0, world.loadStep);
        assertEquals(87, GameMap.mapDimensions[0]);
        assertEquals(14, GameMap.mapDimensions[1]);
        Actor hero = world.players[GameWorld.activeIndex];
        assertEquals(264, hero.y);
        assertTrue(world.viewport.isSolidAt(hero.x + hero.width / 2, hero.y));
        assertFalse(world.viewport.isSolidAt(hero.x + hero.width / 2, hero.y - 1));
        // Above the map's top is empty, not the floor of the column before.
        assertTrue(world.viewport.canWalkAt(hero.x + hero.width / 2, -30));
        // The reveal: the view is covered at first and open 10 frames on.
        emu.frames(1);
        assertEquals(0, emu.pixel(100, 40));
        emu.until(() -> GameCanvas.sceneId == 16, 12);
        assertNotEquals(0, emu.pixel(100, 40));
        // The title slides in and out over 14 frames, then play starts.
        emu.frames(1);
        assertTrue(emu.shows("\u65b0\u624b\u6559\u5b66"));
        assertTrue(emu.until(() -> GameCanvas.sceneId != 16, 14) >= 12);
        // Play: the opening tip shows; once read, the hero still stands on the floor.
        Menus.readStory(emu);
        emu.frames(10);
        assertEquals(7, GameCanvas.sceneId);
        assertEquals(264, hero.y);
        assertEquals(5, hero.action);
    }
}
