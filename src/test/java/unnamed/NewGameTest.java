package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The full-version main menu has no 试玩模式 and starts with 继续游戏 and 开始游戏;
 * 开始游戏 starts level 1 with 5 lives even when a game is saved elsewhere, and level 1 loads
 * (its title slides across) and plays.
 */
public class NewGameTest extends GameTest {
    @Test
    public void newGameStartsLevelOne() throws Exception {
        emu = Menus.full(9, 7);
        assertTrue(GameCanvas.fullVersion);
        assertFalse(emu.shows("\u8bd5\u73a9\u6a21\u5f0f"));
        assertEquals("\u7ee7\u7eed\u6e38\u620f", emu.texts().get(0));
        assertTrue(emu.shows("\u5f00\u59cb\u6e38\u620f"));
        Menus.choose(emu, 1);
        GameWorld world = emu.midlet.canvas.gameState;
        assertEquals(1, world.levelId);
        assertEquals(5, GameWorld.lifeCount);
        assertEquals(1, GameCanvas.sceneId);
        emu.until(() -> GameCanvas.sceneId == 16, 100);
        emu.frames(2);
        assertTrue(emu.shows("\u8fdb\u5165\u9b54\u6cd5\u4e16\u754c"));
        Menus.readTips(emu);
        Actor hero = world.players[0];
        assertEquals(24, hero.x);
        assertEquals(336, hero.y);
        assertEquals(150, GameMap.mapDimensions[0]);
        Menus.walk(emu, Emu.RIGHT, 200);
        assertTrue(hero.x >= 200);
        assertEquals(5, GameWorld.lifeCount);
    }
}
