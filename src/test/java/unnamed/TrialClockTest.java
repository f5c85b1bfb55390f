package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The trial clock starts when level 0 begins, and after 15 minutes of it the buy
 * prompt (试玩结束…) opens during play. The test moves the clock's start back instead of waiting.
 */
public class TrialClockTest extends GameTest {
    @Test
    public void fifteenMinutesOpenBuyPrompt() {
        emu = new Emu();
        long before = System.currentTimeMillis();
        Menus.play(emu);
        assertTrue(GameCanvas.startTime >= before && GameCanvas.startTime <= System.currentTimeMillis());
        GameCanvas.startTime -= 890000L;
        emu.frames(5);
        assertFalse(GameCanvas.popupShown);
        GameCanvas.startTime -= 10000L;
        emu.frames(2);
        assertTrue(GameCanvas.popupShown);
        String text = Menus.screen(emu);
        assertTrue(text, text.startsWith("\u8bd5\u73a9\u7ed3\u675f") && text.contains("\u8d2d\u4e70\u6e38\u620f"));
        assertFalse(GameCanvas.fullVersion);
    }
}
