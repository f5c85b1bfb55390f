package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The end of level 16 (its closing scene) goes through the wipe to level 18, skipping
 * 17; its story is the ending, typed out in the dialog box, after which the game returns to the
 * main menu.
 */
public class EndingTest extends GameTest {
    @Test
    public void endingReturnsToMenu() throws Exception {
        emu = Menus.resume(16, 5);
        GameWorld world = emu.midlet.canvas.gameState;
        assertEquals(16, world.levelId);
        world.players[0].x = 2150; // near the end (test placement)
        world.players[0].y = 264;
        emu.press(Emu.RIGHT);
        emu.until(() -> world.eventPending, 40);
        emu.release(Emu.RIGHT);
        assertTrue(world.players[0].x >= 2208);
        emu.until(() -> {
            if (GameCanvas.sceneId == 10) {
                emu.key(Emu.FIRE);
            }
            return GameCanvas.sceneId == 15;
        }, 400);
        emu.until(() -> GameCanvas.sceneId == 10, 40);
        assertEquals(18, world.levelId);
        assertEquals(132, GameCanvas.currentLine);
        emu.frames(20);
        String ending = Menus.screen(emu);
        emu.until(() -> {
            emu.key(Emu.FIRE);
            return GameCanvas.sceneId != 10 && GameCanvas.sceneId != 30;
        }, 100);
        assertTrue(ending, ending.contains(GameCanvas.storyTexts[132].substring(0, 7)));
        emu.until("\u6b63\u5728\u8fd4\u56de\u4e3b\u754c\u9762", 3);
        emu.until(Menus.MENU_LAST, 20);
        assertEquals(2, GameCanvas.sceneId);
        assertEquals("\u7ee7\u7eed\u6e38\u620f", emu.texts().get(0));
    }
}
