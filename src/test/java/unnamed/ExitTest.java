package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** 退出游戏 shows "正在退出游戏", then the MIDlet ends and its frame loop stops. */
public class ExitTest extends GameTest {
    @Test
    public void exitShowsMessageThenEnds() {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 7);
        emu.until("\u6b63\u5728\u9000\u51fa\u6e38\u620f", 1);
        assertFalse(emu.destroyed);
        emu.until(() -> emu.destroyed, 12);
        assertFalse(GameMIDlet.instance.running);
    }
}
