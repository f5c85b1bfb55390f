package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** 游戏中心 hands the publisher's address to platformRequest and stays in the menu. */
public class GameCenterTest extends GameTest {
    @Test
    public void gameCenterOpensAddress() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 3);
        assertEquals(Arrays.asList("http://wap.publisher.example"), emu.urls);
        assertEquals(2, GameCanvas.sceneId);
        assertTrue(emu.shows(Menus.MENU_LAST));
    }
}
