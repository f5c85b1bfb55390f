package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In 选项设置 left and right toggle the sound between 开 and 关, the music follows
 * on the next frame, and the right soft key goes back to the main menu. The left soft key at the
 * start's sound prompt turns the sound on and starts the music.
 */
public class SettingsTest extends GameTest {
    static final String ON = "\u5f00", OFF = "\u5173";
    @Test
    public void soundTogglesAndMusicFollows() {
        emu = new Emu();
        MusicPlayer music = emu.midlet.canvas.musicPlayer;
        Menus.toMenu(emu, Emu.LEFT_SOFT);
        assertTrue(GameCanvas.soundOn);
        assertEquals(0, music.track);

        Menus.choose(emu, 4);
        assertTrue(emu.shows("\u58f0\u97f3"));
        assertTrue(emu.texts().contains(ON));
        emu.key(Emu.LEFT);
        assertFalse(GameCanvas.soundOn);
        assertTrue(emu.texts().contains(OFF));
        assertFalse(emu.texts().contains(ON));
        assertEquals(-1, music.track);
        emu.key(Emu.RIGHT);
        assertTrue(GameCanvas.soundOn);
        assertTrue(emu.texts().contains(ON));
        assertEquals(0, music.track);

        emu.key(Emu.RIGHT_SOFT);
        emu.until(Menus.MENU_LAST, 2);
        assertEquals(2, GameCanvas.sceneId);
        assertTrue(GameCanvas.soundOn);
    }
}
