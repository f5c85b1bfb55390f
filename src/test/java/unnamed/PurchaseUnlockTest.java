package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The paid path (the SDK's answers come from test code, PayingSdk): three messages
 * reported sent, then 确定, set fullVersion, save it (SettingsStore slot 1, slot 20 the count) so
 * a restart opens the full-version menu, and start level 1.
 */
public class PurchaseUnlockTest extends GameTest {
    @Test
    public void threeSendsThenConfirmUnlock() throws InterruptedException {
        emu = Menus.toMenu(new Emu(), Emu.RIGHT_SOFT);
        Menus.choose(emu, 2);
        PayingSdk sdk = new PayingSdk(emu);
        sdk.send(emu, 1);
        sdk.send(emu, 2);
        assertFalse(Menus.screen(emu).startsWith("\u8d2d\u4e70\u6210\u529f"));
        sdk.send(emu, 3);
        assertTrue(Menus.screen(emu), Menus.screen(emu).startsWith("\u8d2d\u4e70\u6210\u529f"));
        assertTrue(emu.texts().contains("\u786e\u5b9a"));
        assertFalse(GameCanvas.fullVersion);

        emu.key(Emu.LEFT_SOFT);
        assertTrue(GameCanvas.fullVersion);
        assertEquals(3, sdk.sends);
        assertEquals(1, emu.midlet.canvas.gameState.levelId);
        // Level 1 loads in the loading scene (1) and opens with the reveal (14) on its own map.
        emu.until(() -> GameCanvas.sceneId == 14, 80);
        assertEquals(150, GameMap.mapDimensions[0]);

        emu = Menus.toMenu(Menus.restart(emu), Emu.RIGHT_SOFT);
        assertEquals(1, SettingsStore.getValue(1, 0));
        assertEquals(3, SettingsStore.getValue(20, 0));
        assertTrue(GameCanvas.fullVersion);
        assertFalse(emu.shows("\u8bd5\u73a9\u6a21\u5f0f"));
    }
}
