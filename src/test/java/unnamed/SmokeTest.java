package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** GameMIDlet starts in the emulator and reaches the main menu. */
public class SmokeTest extends GameTest {
    @Test
    public void startsToMainMenu() {
        emu = new Emu();
        assertSame(emu.midlet, GameMIDlet.instance);
        emu.frames(1);
        assertEquals(0xffffff, emu.pixel(0, 0));
        emu.until("\u52a0\u8f7d\u4e2d", 100);
        emu.until("\u8981\u6253\u5f00\u58f0\u97f3\u5417", 100);
        emu.key(Emu.RIGHT_SOFT);
        // Right soft key: sound off, no music (SettingsTest takes the left one).
        assertFalse(GameCanvas.soundOn);
        assertEquals(-1, emu.midlet.canvas.musicPlayer.track);
        emu.until("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 100);
        emu.key(Emu.FIRE);
        emu.until("\u9000\u51fa\u6e38\u620f", 100);
        assertTrue(emu.shows("\u8bd5\u73a9\u6a21\u5f0f"));
    }
}
