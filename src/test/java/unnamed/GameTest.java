package unnamed;

import org.junit.After;

/** Base of the game tests: each starts the game in its own Emu, stopped after the test. */
public abstract class GameTest {
    Emu emu;

    @After
    public void stop() {
        if (emu != null) {
            emu.stop();
        }
    }
}
