package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Level 13 seen from above, from its load to its exit by keys: dig, push, the reset
 * switch that puts every block home, the way down, left, up and through the blocks to the exit
 * (264, 96), then the wipe and level 14's story.
 */
public class TopDownLevelTest extends GameTest {
    /** Keys a cell at a time: U D L R move (or turn at soil), F digs ahead. */
    static final String DOWN_AND_RESET = "DDDFDD UUUR LDDD";
    static final String TO_EXIT = "RFR DFD DFD D D DFD D L L D LFL L L L U U U L U U U U U L U U L U U U UFU R R U U U U R RFR R R R D R R D R";
    void keys(String keys) {
        GameWorld world = emu.midlet.canvas.gameState;
        for (char c : keys.replace(" ", "").toCharArray()) {
            emu.key(c == 'U' ? Emu.UP : c == 'D' ? Emu.DOWN : c == 'L' ? Emu.LEFT : c == 'R' ? Emu.RIGHT : Emu.FIRE);
            emu.until(() -> GameCanvas.sceneId != 7 || world.players[0].action == 5, 10);
        }
    }

    @Test
    public void digPushResetAndExit() throws Exception {
        emu = Menus.resume(13, 5);
        Menus.readTips(emu); // the opening scene starts on the first frame of play
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[0];
        short[] block = world.viewport.blocks[0];
        keys(DOWN_AND_RESET.substring(0, 7));
        assertEquals(3, GameMap.items[0][3]);
        assertEquals(336, block[1]);
        // Up to the switch at (240, 240): the block goes back home; then push it down again.
        keys(DOWN_AND_RESET.substring(7, 11));
        assertEquals(240, hero.x);
        assertEquals(312, block[1]);
        keys(DOWN_AND_RESET.substring(11));
        assertEquals(336, block[1]);
        keys(TO_EXIT);
        assertEquals(264, hero.x);
        assertEquals(96, hero.y);
        assertEquals(15, GameCanvas.sceneId);
        emu.until(() -> GameCanvas.sceneId == 10, 40);
        assertEquals(14, world.levelId);
        assertEquals(90, GameCanvas.currentLine);
    }
}
