package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * During play the left soft key opens the in-game menu (继续游戏, 选项设置, 帮助,
 * 回主菜单) and stops play; 继续游戏 goes back to play, and 回主菜单 shows 正在返回主界面 and
 * comes to a working main menu.
 */
public class InGameMenuTest extends GameTest {
    @Test
    public void menuContinuesAndReturnsToMainMenu() {
        emu = new Emu();
        Actor hero = Menus.play(emu).players[GameWorld.activeIndex];
        emu.key(Emu.LEFT_SOFT);
        String text = Menus.screen(emu);
        for (String label : new String[] {"\u7ee7\u7eed\u6e38\u620f", "\u9009\u9879\u8bbe\u7f6e", "\u5e2e    \u52a9",
                "\u56de\u4e3b\u83dc\u5355"}) {
            assertTrue(text, text.contains(label));
        }
        emu.press(Emu.RIGHT);
        emu.frames(5);
        assertEquals(24, hero.x);
        emu.release(Emu.RIGHT);
        emu.key(Emu.FIRE);
        assertEquals(7, GameCanvas.sceneId);
        emu.key(Emu.RIGHT);
        assertTrue(hero.x > 24);

        emu.key(Emu.LEFT_SOFT);
        emu.key(Emu.UP);
        emu.key(Emu.FIRE);
        assertTrue(emu.shows("\u6b63\u5728\u8fd4\u56de\u4e3b\u754c\u9762"));
        emu.until(Menus.MENU_LAST, 12);
        // The main menu works: 试玩模式 starts the story again.
        Menus.choose(emu, 0);
        assertEquals(10, GameCanvas.sceneId);
        assertTrue(emu.shows("\u6309\u4e0b0\u53f7\u952e\u8df3\u8fc7"));
    }
}
