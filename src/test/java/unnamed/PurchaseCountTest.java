package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each message the SDK reports sent is counted and saved (SettingsStore slot 20), so
 * after a restart the 购买游戏 text shows the count; one message buys nothing.
 */
public class PurchaseCountTest extends GameTest {
    static final String ONE_SENT = "\u60a8\u5df2\u6210\u529f\u53d1\u90011\u6761";
    @Test
    public void countSurvivesRestart() throws InterruptedException {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 2);
        new PayingSdk(emu).send(emu, 1);
        String text = Menus.screen(emu);
        assertTrue(text, text.startsWith("\u53d1\u9001\u6210\u529f") && text.contains(ONE_SENT));
        assertTrue(emu.texts().contains("\u7ee7\u7eed"));

        emu = Menus.toMenu(Menus.restart(emu), Emu.RIGHT_SOFT);
        assertEquals(1, SettingsStore.getValue(20, 0));
        assertEquals(0, SettingsStore.getValue(1, 0));
        Menus.choose(emu, 1);
        assertTrue(Menus.screen(emu), Menus.screen(emu).contains(ONE_SENT));
        assertFalse(GameCanvas.fullVersion);
    }
}
