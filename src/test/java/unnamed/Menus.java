package unnamed;

/** Steps the menu and purchase tests share: start to the main menu and pick a row, as a player. */
final class Menus {
    static final String MENU_LAST = "\u9000\u51fa\u6e38\u620f";

    /** Starts the game, answers the sound prompt with the given soft key and goes to the main menu. */
    static Emu toMenu(Emu emu, int soundKey) {
        emu.until("\u8981\u6253\u5f00\u58f0\u97f3\u5417", 100);
        emu.key(soundKey);
        emu.until("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 100);
        emu.key(Emu.FIRE);
        emu.until(MENU_LAST, 100);
        return emu;
    }

    /** All the strings of the last frame joined, so a wrapped text reads whole. */
    static String screen(Emu emu) {
        StringBuilder all = new StringBuilder();
        for (String s : emu.texts()) {
            all.append(s);
        }
        return all.toString();
    }

    /**
     * Ends emu and starts the game again on its record stores. The game's statics outlive it in
     * this JVM, so those the start-up and the purchase path read are first set as a new JVM has them.
     */
    static Emu restart(Emu emu) {
        emu.stop();
        GameCanvas.sceneId = GameCanvas.prevSceneId = -3;
        GameCanvas.frameCounter = 0;
        GameCanvas.fullVersion = GameCanvas.popupShown = false;
        GameCanvas.overlayMode = 0;
        SmsPurchaseScreen.sentCount = SmsPurchaseScreen.state = 0;
        SettingsStore.values = new int[1][SettingsStore.SLOTS];
        return new Emu(emu.rms());
    }

    /** Moves the main menu cursor down to row (at most one round) and confirms it. */
    static void choose(Emu emu, int row) {
        for (int i = 0; i < 8 && GameCanvas.frameCounter != row; i++) {
            emu.key(Emu.DOWN);
        }
        emu.key(Emu.FIRE);
        emu.frames(1);
    }

    /** From the start to play on trial level 0: 试玩模式, 0 skips the story, the opening tip is read. */
    static GameWorld play(Emu emu) {
        choose(toMenu(emu, Emu.RIGHT_SOFT), 0);
        emu.key(48);
        emu.until(() -> GameCanvas.sceneId == 7, 100);
        readStory(emu);
        return emu.midlet.canvas.gameState;
    }

    /** Pages through the dialog box with 5 until play goes on. */
    static void readStory(Emu emu) {
        emu.until(() -> GameCanvas.sceneId == 10, 3);
        emu.until(() -> {
            emu.key(Emu.FIRE);
            return GameCanvas.sceneId != 10;
        }, 100);
    }

    /**
     * Starts level n of the full version from the main menu, with the state the purchase leaves
     * (set here, in test code), and reads its opening tips.
     */
    static GameWorld level(Emu emu, int n) {
        GameWorld world = toMenu(emu, Emu.RIGHT_SOFT).midlet.canvas.gameState;
        GameCanvas.fullVersion = true;
        world.levelId = (byte) n;
        GameWorld.lifeCount = 5;
        GameCanvas.changeScene((byte) 1);
        emu.until(() -> GameCanvas.sceneId == 7, 100);
        readTips(emu);
        return world;
    }

    /**
     * Holds key, reading the tips and pressing it again after each (the scenes clear held keys),
     * until the hero reaches x or a wall has held it still for 5 frames; then reads the tip that
     * the place opens, if any.
     */
    static void walk(Emu emu, int key, int x) {
        GameWorld world = emu.midlet.canvas.gameState;
        Actor hero = world.players[GameWorld.activeIndex];
        int[] still = {0, -1};
        emu.until(() -> {
            if (GameCanvas.sceneId == 10) {
                emu.key(Emu.FIRE);
            } else if (hero.action == 5 && !world.eventPending) {
                emu.release(key);
                emu.press(key);
            }
            still[0] = hero.action == 4 && hero.x == still[1] ? still[0] + 1 : 0;
            still[1] = hero.x;
            return still[0] >= 5 || (key == Emu.RIGHT ? hero.x >= x : hero.x <= x);
        }, 1500);
        emu.release(key);
        readTips(emu);
    }

    /** Runs a frame, then reads every tip with 5 until play runs with no scene pending. */
    static void readTips(Emu emu) {
        GameWorld world = emu.midlet.canvas.gameState;
        emu.frames(1);
        emu.until(() -> {
            if (GameCanvas.sceneId == 10) {
                emu.key(Emu.FIRE);
            }
            return GameCanvas.sceneId == 7 && !world.eventPending;
        }, 300);
    }

    /**
     * Starts the game with what a purchase and an earlier game leave, written here in test code:
     * the full-version flag in SettingsStore slot 1 and, for level > 0, a game saved on that level
     * with that many lives (saveGame's record: hasSave, level, lives). Goes on to the main menu.
     */
    static Emu full(int level, int lives) throws Exception {
        Emu emu = new Emu();
        SettingsStore.setValue(1, 1, 0);
        SettingsStore.save();
        if (level > 0) {
            javax.microedition.rms.RecordStore save = javax.microedition.rms.RecordStore.openRecordStore("AtlantisII", true);
            save.addRecord(new byte[] {1, (byte) level, (byte) lives}, 0, 3);
            save.closeRecordStore();
        }
        return toMenu(emu, Emu.RIGHT_SOFT);
    }

    /** full(level, lives), then 继续游戏 into the saved level, with its opening tips read. */
    static Emu resume(int level, int lives) throws Exception {
        Emu emu = full(level, lives);
        choose(emu, 0);
        readTips(emu);
        return emu;
    }

    /** Presses 0, which cycles the hero's items, until item n is chosen. */
    static void item(Emu emu, int n) {
        GameWorld world = emu.midlet.canvas.gameState;
        emu.until(() -> {
            emu.key(48);
            return world.swordFrame == n;
        }, 5);
    }

    /** The first effect of the given type in play (a shot or a flame), or null. */
    static int[] effect(GameWorld world, int type) {
        for (int i = 0; i < world.effects.size(); i++) {
            int[] e = (int[]) world.effects.elementAt(i);
            if (e[2] == type) {
                return e;
            }
        }
        return null;
    }
}
