package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Carpet level 6: the camera scrolls by itself and pushes a hero left behind, who is
 * crushed against a pillar at the left edge; on the last life that ends on the main menu. Then
 * from 继续游戏, flown by keys from its load to its exit, the wipe goes on to level 8 (7 is
 * skipped) with its story.
 */
public class CarpetLevelTest extends GameTest {
    /** Holds up or down as the hero is below or above y, and right while it is left of x. */
    static void steer(Emu emu, Actor hero, int x, int y, boolean[] held) {
        boolean[] want = {hero.y > y + 6, hero.y < y - 6, hero.x < x};
        int[] keys = {Emu.UP, Emu.DOWN, Emu.RIGHT};
        for (int i = 0; i < 3; i++) {
            if (want[i] != held[i]) {
                if (want[i]) {
                    emu.press(keys[i]);
                } else {
                    emu.release(keys[i]);
                }
                held[i] = want[i];
            }
        }
    }

    @Test
    public void scrollCrushAndFlyToExit() throws Exception {
        emu = Menus.resume(6, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        assertEquals(6, world.levelId);
        Actor hero = world.players[0];
        assertEquals(3, hero.type);
        GameWorld.lifeCount = 0; // the last life (test state)
        int camera = GameMap.cameraX;
        emu.frames(10);
        assertTrue(GameMap.cameraX >= camera + 30);
        // Down to the floor, then no key: the left edge pushes the hero into the pillar at x 456.
        boolean[] held = new boolean[3];
        emu.until(() -> {
            steer(emu, hero, 0, 330, held);
            return hero.hp == 0;
        }, 200);
        assertTrue(hero.x - GameMap.cameraX <= 4);
        assertTrue(hero.x > 400 && hero.x < 456);
        steer(emu, hero, 0, hero.y, held); // lets go of the keys
        emu.until("\u6b63\u5728\u8fd4\u56de\u4e3b\u754c\u9762", 80);
        emu.until(Menus.MENU_LAST, 20);

        Menus.choose(emu, 0);
        Menus.readTips(emu);
        assertEquals(5, GameWorld.lifeCount);
        Actor flyer = world.players[0];
        boolean[] keys = new boolean[3];
        emu.until(() -> {
            steer(emu, flyer, 2370, flyer.x < 2200 ? 230 : 170, keys);
            return GameCanvas.sceneId != 7;
        }, 2000);
        assertEquals(15, GameCanvas.sceneId);
        assertTrue(flyer.hp > 0);
        emu.until(() -> GameCanvas.sceneId == 10, 40);
        assertEquals(8, world.levelId);
        assertEquals(46, GameCanvas.currentLine);
    }
}
