package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 确定 sends through the billing stand-in, which answers unpaid: 发送中 then the retry
 * screen (短信发送失败…) with nothing bought or saved; 重试 goes back to the text, and after a
 * second failure 返回 goes to a working main menu.
 */
public class PurchaseRetryTest extends GameTest {
    static final String FAILED = "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25";
    /** 确定 on the text, then the stand-in's answer ends on the retry screen. */
    void sendFails() throws InterruptedException {
        emu.key(Emu.LEFT_SOFT);
        emu.frames(1);
        assertTrue(emu.shows("\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019..."));
        emu.waitFor(() -> SmsPurchaseScreen.state == 3, 3000);
        emu.frames(1);
        assertTrue(Menus.screen(emu), Menus.screen(emu).startsWith(FAILED));
        assertTrue(emu.texts().contains("\u91cd\u8bd5") && emu.texts().contains("\u8fd4\u56de"));
        assertFalse(GameCanvas.fullVersion);
        assertEquals(0, SmsPurchaseScreen.sentCount);
    }

    @Test
    public void unpaidSendEndsOnRetry() throws InterruptedException {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 2);
        sendFails();
        emu.key(Emu.LEFT_SOFT);
        emu.frames(1);
        assertTrue(Menus.screen(emu).startsWith("\u65e0\u6cd5\u7ee7\u7eed"));
        sendFails();
        emu.key(Emu.RIGHT_SOFT);
        emu.until(Menus.MENU_LAST, 2);
        emu.key(Emu.DOWN);
        assertEquals(3, GameCanvas.frameCounter);
    }
}
