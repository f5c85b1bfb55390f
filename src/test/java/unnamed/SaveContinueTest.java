package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 继续游戏 resumes a saved game (level 3, 7 lives); the boss of level 3, fought by keys
 * with hero B's sword, ends the level through the wipe, which saves level 4 with the lives; after
 * a restart 继续游戏 reads that save and opens level 4 with its story.
 */
public class SaveContinueTest extends GameTest {
    @Test
    public void bossEndsLevelSaveIsContinued() throws Exception {
        emu = Menus.full(3, 7);
        Menus.choose(emu, 0);
        GameWorld world = emu.midlet.canvas.gameState;
        assertEquals(3, world.levelId);
        assertEquals(7, GameWorld.lifeCount);
        GameWorld.random = new java.util.Random(1); // the same rolls each run (test setting)
        Menus.readTips(emu);
        world.players[0].x = 2100; // near the boss room (test placement)
        world.players[0].y = 264;
        Menus.walk(emu, Emu.RIGHT, 2184);
        Player boss = world.enemies[0];
        assertEquals(1, GameWorld.eventFlags[11]);
        emu.key(Emu.STAR);
        emu.frames(6);
        Actor hero = world.players[1];
        assertEquals(1, GameWorld.activeIndex);
        emu.until(() -> {
            boolean ground = hero.action == 4 || hero.action == 5;
            int dx = boss.x - hero.x;
            if (GameCanvas.sceneId == 10) {
                emu.key(Emu.FIRE);
            } else if (ground && (boss.action == 8 || Menus.effect(world, 22) != null)) {
                emu.hold(dx < 0 ? Emu.RIGHT : Emu.LEFT, 1); // runs from the aimed shots
            } else if (ground && Math.abs(dx) > 30) {
                emu.hold(dx > 0 ? Emu.RIGHT : Emu.LEFT, 1);
            } else if (ground && boss.action == 5 && boss.frame < 3) {
                // The sword's swing is over before the boss's next charge fires.
                if (dx > 0 == hero.facingLeft) {
                    emu.key(dx > 0 ? Emu.RIGHT : Emu.LEFT);
                }
                emu.key(Emu.FIRE);
            } else {
                emu.frames(1);
            }
            return GameCanvas.sceneId == 15;
        }, 4000);
        assertEquals(0, boss.hp);
        assertTrue(hero.hp > 0);
        emu.until(() -> GameCanvas.sceneId == 30, 40);
        assertEquals(4, world.levelId);
        int lives = Math.max(5, GameWorld.lifeCount); // 7 less any lost to the shots; 5 at least

        emu = Menus.toMenu(Menus.restart(emu), Emu.RIGHT_SOFT);
        GameWorld.lifeCount = 5;
        Menus.choose(emu, 0);
        assertEquals(4, emu.midlet.canvas.gameState.levelId);
        assertEquals(lives, GameWorld.lifeCount);
        emu.until(() -> GameCanvas.sceneId == 10, 5);
        assertEquals(39, GameCanvas.currentLine);
    }
}
