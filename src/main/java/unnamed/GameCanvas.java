/*
 * Runs the whole screen flow of the game on a fixed 128 by 160 layout: startup logo and loading
 * scenes, then the title, the menus, story dialogue and level loading, then play, then a closing
 * effect that picks the next level and saves progress. Scene changes go through changeScene, which
 * zeroes the shared frameCounter that each scene reads as its own timer, cursor or page number.
 * GameWorld carries out play itself, and this canvas calls it to step, draw, take keys and show
 * story lines. A purchase overlay can take over both paint and keyPressed. A trial build stops at
 * the first level by opening the buy prompt, either after 15 minutes of play or when that level
 * ends. Progress is a single record of level and lives in a record store, while the purchase state
 * goes through SettingsStore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sdk.platform.api.GameListener;
import sdk.platform.api.PlatformUtil;

/**
 * The single MIDP canvas of the game. It runs a scene state machine keyed by sceneId: paint both
 * advances and renders the current scene, and keyPressed dispatches input by the same ids. Most
 * drawing is queued through Renderer and rendered once per frame by flushSprites in layer
 * order. Direct Graphics calls made in a scene therefore appear beneath every queued entry,
 * whatever order the calls are made in.
 */
public final class GameCanvas extends Canvas implements GameListener {
    /**
     * Millisecond time at which the trial's first level begins, set by finishIntro. Paint's game
     * scene compares nowTime with it and opens the buy prompt once 900000 ms, which is 15 minutes,
     * have passed.
     */
    public static long startTime = 0L;
    public static long nowTime = 0L;
    /**
     * Created once by loadSettings during the loading scene. While it is active, paint draws it
     * instead of any scene, and keyPressed stops before its scene handling.
     */
    public SmsPurchaseScreen popup = null;
    /**
     * Set by showBuyPrompt. It blocks the scenes only while fullVersion is false, whereas
     * overlayActive blocks them in either version.
     */
    public static boolean popupShown = false;
    public static boolean fullVersion = false;
    public static boolean overlayActive = false;
    public boolean paused = false;
    /**
     * showBuyPrompt sets this to 1. The main-menu scene restarts music only while it is 2 and
     * sound is on.
     */
    public static byte overlayMode = 0;
    /**
     * Holds the kind last passed to showBuyPrompt, stored through setScrollX.
     */
    public static int scrollX = -1;
    public static byte scrollY = 0;
    protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    protected static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Height of smallFont, read once. Layouts add half of it to a row's y so the text sits centred
     * on that row.
     */
    public static int fontHeight = smallFont.getHeight();
    /**
     * Current scene id. Negative ids are the startup scenes, and -3, the logo, is the first one
     * painted. prevSceneId keeps the scene left by the last changeScene, and the back keys of
     * settings, help and credits return to it.
     */
    static byte sceneId = -3;
    static byte prevSceneId = -3;
    /**
     * One counter shared by every scene and zeroed by changeScene. Timed scenes use it as a frame
     * count, the menus as the cursor row, and help and credits as the page number. A scene must
     * therefore read it only in its own meaning.
     */
    static int frameCounter = 0;
    static int extraCount = 0;
    static boolean firstRun = true;
    /**
     * Incremented once per painted frame, except while the overlay holds the frame. Blinking text
     * and sprite cycles take it modulo their period.
     */
    public static int tickCount = 0;
    /**
     * Chosen on the sound prompt and flipped in settings. Each path that starts music checks it
     * first.
     */
    public static boolean soundOn = false;
    GameWorld gameState;
    static GameCanvas instance;
    MusicPlayer musicPlayer;
    int yOffset;
    int zOffset;
    String[] mainMenuLabels;
    String[] moreMenuLabels;
    String[] qqMenuLabels;
    int[] chapterOffsets;
    /**
     * keyPressed writes the raw key code to lastKey. Paint moves it to prevKey at the start of a
     * frame and resets both to noKey, the value meaning no pending key, so a press is seen by a
     * single frame.
     */
    public static int lastKey = 0;
    public static int prevKey = 0;
    public static int noKey = -21122122;
    /**
     * Frame index into the offset table of drawTitleSlide. It wraps back to 0 when the slide ends.
     */
    byte titleSlideIndex;
    /**
     * Set while the story title screen runs. When it is set, drawTypewriter returns to scene 30
     * for the next story line instead of to gameplay, and key 0 may skip the rest of the story.
     */
    boolean tutorialMode;
    /**
     * Position inside the current level's row of stageEvents. drawTypewriter advances it after
     * each tutorial line, and paint's scene 30 resets it when the row runs out.
     */
    byte storyIndex;
    public short[][] stageEvents;
    /**
     * Indexed by column 0 of a dialogData row to label the speaker of that line.
     */
    private static final String[] speakerNames = {"\u54c6\u5566A\u68a6:", "\u5927\u96c4:", "\u80d6\u864e:", "\u5c0f\u592b:",
            "\u9759\u9999:", "\u7f8e\u591c\u5b50:", "\u63d0\u793a:", "\u5267\u60c5\u4ecb\u7ecd:", "\u4f17\u4eba:", "",
            "\u8fc8\u79cb\u6c99:", "\u5927\u9b54\u738b:", "\u9b54\u754c\u5934\u76ee:", "\u7f8e\u591c\u5b50\u5988\u5988"};
    /**
     * Dialogue and narration lines. They are indexed by currentLine, together with the dialogData
     * row of the same index, and by the entries of stageEvents.
     */
    public static String[] storyTexts = {"\u5927\u96c4\u65e0\u8bba\u5728\u5b66\u6821\u6216\u8005\u5728\u5bb6\u4e8b\u4e8b\u90fd\u89c9\u5f97\u975e\u5e38\u7684\u4e0d\u987a\uff0c\u770b\u7740\u7535\u89c6\u91cc\u9b54\u6cd5\u5c11\u5973\uff0c\u8d8a\u6765\u8d8a\u60f3\u81ea\u5df1\u4e5f\u80fd\u591f\u62e5\u6709\u9b54\u6cd5\u3002\u4ece\u5929\u800c\u964d\u7684\u4e00\u4e2a\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u77f3\u50cf\uff0c\u8ba9\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u89c9\u5f97\u975e\u5e38\u5947\u602a\uff0c\u5927\u96c4\u968f\u5373\u8054\u60f3\u5230\u4e86<\u5982\u610f\u7535\u8bdd\u4ead>\uff0c\u4e8e\u662f\u8ba9\u54c6\u5566A\u68a6\u62ff\u51fa<\u5982\u610f\u7535\u8bdd\u4ead>\uff0c\u4f7f\u7528\u4e4b\u540e\u4e16\u754c\u771f\u7684\u53d8\u6210\u4e86\u9b54\u6cd5\u4e16\u754c\u2026\u2026",
            "\u5927\u2026\u5927\u96c4\u2026", "\u4ec0\u4e48\u4e8b\u554a\uff1f\u54c6\u5566A\u68a6\u3002",
            "\u4e16\u754c\u771f\u7684\u53d8\u6210\u9b54\u6cd5\u4e16\u754c\u4e86\uff01",
            "\u771f\u7684\u662f\u9b54\u6cd5\u7684\u4e16\u754c\u554a\uff01",
            "\u54c8\u54c8\uff0c<\u5982\u610f\u7535\u8bdd\u4ead>\u771f\u7684\u6709\u6548\u679c\u4e86\uff01",
            "\u771f\u7684\u554a\uff01\u592a\u597d\u4e86\uff01",
            "\u65b9\u5411\u952e\u53f3/\u5de6\u952e(\u6216\u952e\u76d86/4\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u54c6\u5566A\u68a6\u524d\u8fdb\u6216\u540e\u9000\uff0c\u6309\u4f4f\u4e0d\u653e\u53ef\u4ee5\u4f7f\u54c6\u5566A\u68a6\u4fdd\u6301\u5411\u4e00\u4e2a\u65b9\u5411\u524d\u8fdb\u3002",
            "\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u54c6\u5566A\u68a6\u5411\u4e0a\u8df3\u8d77\u3002\u5728\u8df3\u8d77\u6216\u4e0b\u843d\u4e2d\uff0c\u6309\u4f4f\u65b9\u5411\u5de6/\u53f3\u952e(\u6216\u952e\u76d84/6\u952e)\u53ef\u4ee5\u6539\u53d8\u54c6\u5566A\u68a6\u7684\u8df3\u65b9\u5411\u3002\u952e\u76d81/3\u952e\u53ef\u4ee5\u659c\u4e0a\u65b9\u8df3\u51fa\u3002\u5bfc\u822a\u4e0b\u952e(\u6216\u6570\u5b578\u952e)\u53ef\u4ee5\u89c2\u5bdf\u4e0b\u65b9\u5730\u5f62\u3002",
            "\u5c06\u5f39\u7c27\u63a8\u5230\u5408\u9002\u7684\u5730\u65b9\u540e\uff0c\u8e29\u5728\u4e0a\u9762\u53ef\u4ee5\u8df3\u4e0a\u66f4\u9ad8\u7684\u5730\u65b9\u3002",
            "\u9b54\u6cd5\u4e16\u754c\u4e2d\u6709\u5404\u79cd\u5947\u602a\u7684\u751f\u7269\uff0c\u4e00\u5b9a\u8981\u548c\u5b83\u4eec\u4fdd\u6301\u8ddd\u79bb\uff0c\u4e0d\u614e\u88ab\u5b83\u4eec\u54ac\u5230\u7684\u8bdd\uff0c\u53ef\u80fd\u4f1a\u53d7\u4f24\u54e6\u3002\u6211\u4eec\u53ef\u4ee5\u8df3\u8d77\u8e29\u5728\u5b83\u4eec\u8eab\u4e0a\u6765\u6d88\u706d\u5b83\u4eec\uff0c\u5f53\u7136\u8fd8\u6709\u66f4\u597d\u7684\u65b9\u6cd5\u2026",
            "<\u7a7a\u6c14\u70ae>\uff01\u5e94\u8be5\u53ef\u4ee5\u5bf9\u4ed8\u9b54\u6cd5\u4e16\u754c\u4e2d\u51fa\u73b0\u7684\u5927\u90e8\u5206\u5c0f\u602a\u7269\u3002",
            "\u5f53\u76ee\u524d\u9053\u5177\u662f<\u7a7a\u6c14\u70ae>\u65f6\uff0c\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u53d1\u5c04\uff0c\u6ce8\u610f\u4e00\u6b21\u53d1\u5c04\u4e00\u9897\u70ae\u5f39\u3002",
            "<\u94dc\u9523\u70e7>\u662f\u6211\u7684\u6700\u7231\uff0c\u5403\u4e0b\u53bb\u540e\u80fd\u6709\u6548\u8865\u5145\u4f53\u529b\u3002",
            "<\u7af9\u873b\u8713\u98de\u884c\u5668>\u53ef\u4ee5\u4f7f\u6211\u5728\u7a7a\u4e2d\u81ea\u7531\u98de\u884c\u4e00\u5c0f\u6bb5\u65f6\u95f4\u3002\u98de\u884c\u4e2d\u65b9\u5411\u952e\u53f3/\u5de6/\u4e0a\u952e(\u6216\u952e\u76d86/4/2\u53f7\u952e)\u53ef\u4ee5\u6539\u53d8\u98de\u884c\u65b9\u5411\u3002",
            "\u5f88\u4e45\u6ca1\u6709\u4f53\u4f1a\u5230\u5728\u4e91\u4e2d\u6f2b\u6b65\u7684\u611f\u89c9\u4e86\u2026",
            "<\u96ea\u4e91\u57fa\u5730>\u53ef\u4ee5\u6682\u65f6\u5c06<\u96ea>\u51dd\u7ed3\u540e\u843d\u811a\uff0c\u4f46\u662f\u6301\u7eed\u65f6\u95f4\u4e0d\u957f\uff0c\u5fc5\u987b\u5c3d\u5feb\u627e\u5230\u53e6\u4e00\u5904\u843d\u811a\u70b9\uff0c\u4e0d\u7136\u8981\u662f\u4ece\u5f88\u9ad8\u7684\u4e91\u7aef\u843d\u4e0b\u53bb\u7684\u8bdd\u2026",
            "\u952e\u76d80\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u54c6\u5566A\u68a6\u7684\u9053\u5177\uff0c\u5f53\u76ee\u524d\u9053\u5177\u662f<\u96ea\u4e91\u57fa\u5730>\u65f6\uff0c\u6309\u4f4f\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\uff0c\u53ef\u4ee5\u9009\u62e9<\u96ea\u4e91\u57fa\u5730>\u53d1\u5c04\u7684\u89d2\u5ea6\uff0c\u677e\u5f00\u6309\u952e\u540e\u53d1\u5c04\u3002\u5f53\u53d1\u5c04\u7269\u9047\u5230\u53ef\u4ee5\u51dd\u7ed3\u7684<\u96ea>\u7684\u65f6\u5019\uff0c\u5c31\u53ef\u4ee5\u51dd\u7ed3<\u96ea>\u843d\u811a\u4e86\u3002",
            "\u5b66\u6821\u5f52\u6765\u7684\u5927\u96c4\u7531\u4e8e\u6b20\u7f3a\u9b54\u6cd5\u77e5\u8bc6,\u6240\u4ee5\u8ba9\u5c0f\u9759\u6765\u6559\u4ed6\u3002\u7a81\u7136\u7a7a\u4e2d\u51fa\u73b0\u4e00\u4e2a\u5de8\u5927\u9ed1\u8272\u7684\u6d41\u661f\uff0c\u4e8e\u662f\u5c0f\u9759\u9a91\u7740\u626b\u628a\u548c\u54c6\u5566A\u68a6\u4e00\u8d77\u524d\u53bb\u67e5\u770b\uff0c\u5374\u53d1\u73b0\u6d41\u661f\u5c06\u5927\u96c4\u5bb6\u9644\u8fd1\u7684\u68ee\u6797\u5f88\u5927\u9762\u79ef\u90fd\u70e7\u7126\u4e86\uff0c\u5230\u4e86\u6811\u6797\u5374\u53d1\u73b0\u4e00\u4e2a\u5947\u602a\u7684\u751f\u7269\u5728\u653b\u51fb\u80d6\u864e\u4e0e\u5c0f\u592b\u3002\u4ed6\u4eec\u8d76\u7d27\u4e0a\u53bb\u6551\u63f4\uff0c\u53ef\u662f\u7531\u4e8e\u8ddd\u79bb\u592a\u5927\uff0c\u4ed6\u4eec\u4e24\u4e2a\u5c31\u8981\u843d\u5730\u4e86\uff0c\u7a81\u7136\u4e00\u4e2a\u9a91\u7740\u98de\u6bef\u7684\u5973\u5b69\u5b50\u8fc5\u901f\u7684\u6551\u4e86\u4ed6\u4eec\uff0c\u5e76\u4e14\u671d\u54c6\u5566A\u68a6\u4ed6\u4eec\u8fd9\u8fb9\u98de\u6765\u2026\u2026\u2026\u2026,\u7830\u2026\u2026\u2026\uff01\uff1f\u5973\u5b69\u5b50\u4e0e\u54c6\u5566A\u68a6\u4ed6\u4eec\u649e\u5728\u4e86\u4e00\u8d77\u8dcc\u4e86\u4e0b\u6765\u3002\u8fd8\u597d\u9ad8\u5ea6\u4e0d\u662f\u5f88\u9ad8\uff0c\u53cc\u65b9\u90fd\u6ca1\u4ec0\u4e48\u4e8b\u3002",
            "\u4f60\u4eec\u90fd\u6ca1\u4e8b\u5427\uff1f", "\u4e0d\u8981\u7d27\uff0c\u6211\u4eec\u6ca1\u4e8b\u3002",
            "\u6211\u9884\u611f\u5230\u9644\u8fd1\u6709\u5f3a\u5927\u7684\u9b54\u529b\u6240\u4ee5\u5c31\u6765\u770b\u770b\uff0c\u6ca1\u60f3\u5230\u78b0\u5230\u4e86\u4f60\u4eec\u3002",
            "\u4f60\u64cd\u7eb5\u98de\u6bef\u597d\u5389\u5bb3\u54e6\uff01",
            "\u5475\u5475\uff0c\u6211\u7684\u64cd\u7eb5\u7b49\u7ea7\u53ef\u662fA\u7ea7\u54e6\u3002\u5bf9\u4e86\u8fd8\u6ca1\u4ecb\u7ecd\u5462\uff0c\u6211\u53eb\u7f8e\u591c\u5b50\u3002\u5927\u5bb6\u597d\u3002",
            "\u4f60\u597d\u3002",
            "\u6839\u636e\u521a\u624d\u7684\u60c5\u51b5\u6765\u770b\uff0c\u5e94\u8be5\u662f\u7531\u4e8e\u9b54\u754c\u661f\u7684\u63a5\u8fd1\u6240\u5bfc\u81f4\u7684\u3002",
            "\u90a3\u4ec0\u4e48\u662f\u9b54\u754c\u661f\u5462\uff1f",
            "\u6211\u7238\u7238\u548c\u6211\u8bf4\uff0c\u5728\u5f88\u4e45\u4ee5\u524d\uff0c\u6076\u9b54\u6388\u4e88\u4e86\u4eba\u7c7b\u9b54\u6cd5\uff0c\u4ece\u800c\u5efa\u7acb\u4e86\u73b0\u5728\u7684\u9b54\u6cd5\u6587\u660e\u3002\u800c\u8fd9\u4e9b\u6076\u9b54\u5c31\u662f\u6765\u81ea\u9b54\u754c\u661f\u3002",
            "\u554a\u2026\u554a\uff01\uff1f",
            "\u800c\u5386\u53f2\u4e0a\u6050\u9f99\u706d\u7edd\uff0c\u8bfa\u4e9a\u65b9\u821f\u7684\u5927\u6d2a\u6c34\uff0c\u90fd\u662f\u9b54\u754c\u661f\u63a5\u8fd1\u5730\u7403\u6240\u9020\u6210\u7684\u3002",
            "\u597d\u53ef\u6015\uff01",
            "\u554a\uff1f\u90a3\u4e0b\u9762\u6211\u4eec\u8be5\u600e\u4e48\u53bb\u505a\uff1f",
            "\u6211\u60f3\u5148\u5728\u9644\u8fd1\u8c03\u67e5\u8c03\u67e5\uff0c\u7136\u540e\u518d\u505a\u4e0b\u4e00\u6b65\u6253\u7b97\u3002",
            "\u8ba9\u6211\u548c\u4f60\u53bb\u5427\u3002\u5927\u96c4\u4f60\u4eec\u5728\u8fd9\u91cc\u4f11\u606f\u4e0b\u3002",
            "\u6309\u4e0b\u952e\u76d8*\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u7f8e\u591c\u5b50\u548c\u54c6\u5566A\u68a6\u8fdb\u884c\u6e38\u620f\u3002\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u9b54\u6cd5\u5251\u653b\u51fb\u548c\u6f02\u6d6e\u672f\u3002",
            "\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u4e8c\u6bb5\u8df3\u6280\u80fd\uff0c\u53ef\u4ee5\u8df3\u5230\u54c6\u5566A\u68a6\u5230\u4e0d\u4e86\u7684\u5730\u65b9\u3002\u5f53\u524d\u89d2\u8272\u4e3a\u7f8e\u591c\u5b50\u7684\u65f6\u5019\uff0c\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u8df3\u8d77\uff0c\u5728\u8df3\u8d77\u8fc7\u7a0b\u4e2d\u518d\u6b21\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\uff0c\u53ef\u4ee5\u5b9e\u73b0\u4e8c\u6bb5\u8df3\u3002\u4e8c\u6bb5\u8df3\u7684\u603b\u9ad8\u5ea6\u548c\u518d\u6b21\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u7684\u65f6\u673a\u6709\u5173\u3002\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u9b54\u6cd5\u5251\u8fd1\u8eab\u7684\u6253\u51fb\u602a\u7269\uff0c\u6548\u679c\u53ef\u6bd4\u7a7a\u6c14\u70ae\u5f3a\u54e6\u2026",
            "\u9b54\u6cd5\u4e16\u754c\u91cc\u7684\u9b54\u6cd5\u53ef\u662f\u5f88\u5389\u5bb3\u7684\u54e6\uff0c\u770b\u4f3c\u5df2\u7ecf\u65e0\u8def\u53ef\u8d70\uff0c\u4f46\u662f\u6211\u4eec\u53ef\u4ee5\u4f7f\u7528\u6f02\u6d6e\u672f\u8ba9\u98de\u6bef\u6f02\u6d6e\u8d77\u6765\u5462\u3002\u952e\u76d80\u53f7\u952e\u53ef\u4ee5\u5207\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\uff0c\u9009\u62e9\u9b54\u6cd5<\u6f02\u6d6e\u672f>\uff0c\u5f53\u4eba\u7269\u7ad9\u5728\u98de\u6bef\u4e0a\u7684\u65f6\u5019\uff0c\u6309\u4f4f\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\uff0c\u53ef\u4ee5\u8ba9\u98de\u6bef\u6f02\u6d6e\u8d77\u6765\u3002\u524d\u65b9\u8def\u6bb5\u6bd4\u8f83\u5371\u9669\uff0c\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u98de\u6bef\u6765\u7a7f\u8fc7\u3002\u78b0\u5230\u6709\u98de\u6bef\u7684\u65f6\u5019\uff0c\u5c06\u4eba\u7269\u5207\u6362\u6210\u7f8e\u591c\u5b50\u5219\u53ef\u4ee5\u901a\u8fc7\u3002",
            "\u7f8e\u591c\u5b50\u7684\u5251\u53ef\u4ee5\u6253\u788e\u7bb1\u5b50\uff0c\u6709\u53ef\u80fd\u4f1a\u51fa\u73b0\u4e00\u4e9b\u6709\u7528\u7684\u9053\u5177\u3002",
            "\u539f\u6765\u662f\u8fd9\u90aa\u6076\u732b\u5728\u4f5c\u602a\u3002",
            "\u5927\u96c4\u7b49\u4eba\u6765\u5230\u7f8e\u591c\u5b50\u5bb6\u4e2d\uff0c\u5f97\u77e5\u8457\u540d\u7684\u6ee1\u6708\u7267\u5e08\u539f\u6765\u5c31\u662f\u7f8e\u591c\u5b50\u7684\u7238\u7238\uff0c\u54c6\u5566A\u68a6\u7b49\u4eba\u90fd\u89c9\u5f97\u5f88\u662f\u5174\u594b\uff0c\u6ee1\u6708\u7267\u5e08\u9080\u8bf7\u4ed6\u4eec\u4e00\u8d77\u5728\u5bb6\u91cc\u505a\u5ba2\uff0c\u5e76\u4e14\u8be6\u7ec6\u7684\u8bb2\u8ff0\u4e86\u5173\u4e8e\u9b54\u754c\u661f\u7684\u60c5\u51b5\u3002\u800c\u591c\u91cc\u6765\u81ea\u9b54\u754c\u661f\u7684\u8fc8\u79cb\u6c99\u5374\u7a81\u7136\u653b\u51fb\u4e86\u7f8e\u591c\u5b50\u7684\u5bb6\u3002",
            "\u5927\u96c4\u548c\u54c6\u5566A\u68a6\u56de\u5bb6\u540e\u53d1\u73b0<\u5982\u610f\u7535\u8bdd\u4ead>\u88ab\u5988\u5988\u6254\u6389\u4e86\uff0c\u540e\u53c8\u5f97\u77e5\u7f8e\u591c\u5b50\u5bb6\u7ed9\u653b\u51fb\uff0c\u51b3\u5b9a\u7559\u5728\u9b54\u6cd5\u4e16\u754c\u91cc\u5e2e\u52a9\u62ef\u6551\u5730\u7403\uff0c\u4e0e\u6b64\u540c\u65f6\u9759\u9999\u3001\u80d6\u864e\u548c\u5c0f\u592b\u5927\u5bb6\u4e5f\u4e00\u8d77\u51b3\u5b9a\u5e2e\u52a9\u7f8e\u591c\u5b50\u53bb\u62ff\u56de\u9b54\u754c\u5386\u7a0b\uff01",
            "\u5728\u9b54\u6cd5\u4e16\u754c\u91cc\u5b66\u4f1a\u4f7f\u7528\u98de\u6bef\u53ef\u662f\u5f88\u91cd\u8981\u7684\u4e00\u4e2a\u4e8b\u60c5\u54e6\u2026",
            "\u65b9\u5411\u952e\u53f3/\u5de6\u952e(\u6216\u952e\u76d86/4\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u7f8e\u591c\u5b50\u5411\u524d\u6216\u5411\u540e\u98de\u884c\uff0c\u65b9\u5411\u952e\u4e0a\u952e/\u4e0b\u952e(\u6216\u952e\u76d82/8\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u7f8e\u591c\u5b50\u5411\u4e0a\u6216\u5411\u4e0b\u98de\u884c\uff0c\u6309\u4f4f\u4e0d\u653e\u53ef\u4ee5\u4f7f\u7f8e\u591c\u5b50\u4fdd\u6301\u4e00\u4e2a\u65b9\u5411\u98de\u884c\u3002",
            "\u7ecf\u8fc7\u4e00\u756a\u52aa\u529b\u7ec8\u4e8e\u8fdb\u5230\u4e86\u85cf\u653e\u9b54\u754c\u5386\u7a0b\u7684\u7ed3\u754c\u5f53\u4e2d\uff0c\u4f46\u60f3\u8981\u62ff\u5230\u9b54\u754c\u5386\u7a0b\u597d\u8c61\u5e76\u4e0d\u662f\u8f7b\u677e\u7684\u4e8b\u2026",
            "\u9b54\u754c\u5386\u7a0b\u7684\u653e\u7f6e\u987a\u5e8f\u5df2\u88ab\u6253\u4e71\uff0c\u9700\u8981\u91cd\u65b0\u6765\u8fdb\u884c\u62fc\u63a5\u3002",
            "\u65b9\u5411\u952e\u4e0a/\u4e0b/\u5de6/\u53f3\u952e(\u6216\u952e\u76d82/8/4/6\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u9b54\u754c\u5386\u7a0b\u788e\u7247\u4e0a/\u4e0b\u5de6/\u53f3\u79fb\u52a8\u3002",
            "\u5927\u5bb6\u8f9b\u82e6\u4e86\uff0c\u4f60\u4eec\u62ff\u5230\u9b54\u754c\u5386\u7a0b\u4e86\u5417\uff1f",
            "\u6069\uff0c\u5230\u624b\u4e86\u54e6\u3002", "\u7830\u2026\u80d6\u864e\u8dcc\u5230\u5728\u5730\u3002",
            "\u9b54\u754c\u5386\u7a0b\uff0c\u6211\u5f97\u5230\u4e86\u3002", "\u7f8e\u591c\u5b50?!",
            "\u8fd9\u4e1c\u897f\u4e00\u5b9a\u8981\u5904\u7406\u6389\uff0c\u5bf9\u6211\u4eec\u6765\u8bf4\uff0c\u8fd9\u53ef\u662f\u788d\u4e8b\u7684\u4e1c\u897f\u54e6\u3002",
            "\u4f60\u4e0d\u662f\u7f8e\u591c\u5b50\uff0c\u4f60\u662f\u6076\u9b54\u65cf\u7684\uff01",
            "\u5bf9\u4e86\uff0c\u6d1e\u53e3\u7684\u7ed3\u754c\uff0c\u6076\u9b54\u65cf\u662f\u65e0\u6cd5\u8fdb\u5165\u7684\uff01",
            "\u592a\u53ef\u6076\u4e86\u3002\u5c45\u7136\u662f\u6f14\u620f\u554a\u3002\u7f8e\u591c\u5b50\u5728\u54ea\u513f\u554a\uff01",
            "\u54c8\u54c8\u54c8\u2026\u8981\u6b7b\u7684\u4eba\u662f\u4e0d\u9700\u8981\u77e5\u9053\u7684\uff01",
            "\u8f70\u2026\uff01",
            "\u8fc8\u79cb\u6c99\u593a\u53d6\u4e86\u9b54\u754c\u5386\u7a0b\u4e0a\u534a\u5377\u4e4b\u540e\uff0c\u7528\u51b0\u5c71\u5c06\u5927\u96c4\u7b49\u4eba\u5c01\u4e86\u8d77\u6765\u3002\u54c6\u5566A\u68a6\u7528\u56db\u5b63\u5fbd\u7ae0\u89e3\u9664\u4e86\u51b0\u5c71\uff0c\u5c06\u5927\u5bb6\u6551\u56de\u5230\u5bb6\u4e2d\uff0c\u53d1\u73b0\u4e86\u88ab\u53d8\u5f62\u7684\u7f8e\u591c\u5b50\uff0c\u7ecf\u8fc7\u5bf9\u9b54\u754c\u5386\u7a0b\u4e0b\u534a\u5377\u7684\u9605\u8bfb\uff0c\u5927\u5bb6\u4e86\u89e3\u4e86\u6253\u8d25\u9b54\u738b\u7684\u529e\u6cd5\uff0c\u4e8e\u662f\u4f17\u4eba\u51b3\u5b9a\u524d\u5f80\u9b54\u754c\u661f\u3002",
            "\u6839\u636e\u9b54\u754c\u5386\u7a0b\u6240\u8bf4\uff0c\u5305\u56f4\u9b54\u754c\u661f\u9ed1\u8272\u706b\u7130\u5165\u53e3\u53ea\u6709\u4e00\u4e2a\uff0c\u5728\u5357\u6781\u7684\u706b\u7130\u7684\u88c2\u53e3\u3002\u53ea\u662f\u4e0d\u5feb\u901f\u901a\u8fc7\u7684\u8bdd\u5c31\u4f1a\u53d8\u6210\u7070\u70ec\u3002",
            "\u4f1a\u53d8\u6210\u7070\u70ec\uff1f",
            "\u6ca1\u9519\uff0c\u6240\u4ee5\u6211\u4eec\u8981\u5c3d\u5feb\u901a\u8fc7\u8fd9\u3002",
            "\u63a7\u5236\u7f8e\u591c\u5b50\u64cd\u7eb5\u98de\u6bef\u8fdb\u884c\u6e38\u620f\u3002",
            "\u7ec8\u4e8e\u5b89\u5168\u5230\u8fbe\u4e86\u9b54\u754c\u661f\u3002",
            "\u6069\u3002\u6211\u4eec\u8981\u5c3d\u5feb\u627e\u5230\u5927\u9b54\u738b\u7684\u57ce\u5821\u3002",
            "\u8fd9\u91cc\u597d\u51b7\uff0c\u51bb\u6b7b\u6211\u4e86\u3002", "\u771f\u51b7\u554a\u3002",
            "\u8fd9\u91cc\u662f\u9b54\u754c\u5357\u6781\u554a\uff0c\u6240\u4ee5\u6bd4\u8f83\u5bd2\u51b7\u3002",
            "\u8111\u888b\u6709\u79cd\u5947\u602a\u7684\u611f\u89c9\u3002",
            "\u5927\u96c4\uff0c\u522b\u7761\u554a\u3002\u6709\u4e86\uff0c<\u51b7\u70ed\u76f8\u53cd\u971c>\u53ef\u4ee5\u89e3\u51b3\u95ee\u9898\uff01",
            "\u73a9\u5bb6\u63a7\u5236\u7684\u4eba\u7269\u6709\u4e00\u4e2a\u6e29\u5ea6\u6761\uff0c\u6e29\u5ea6\u4f1a\u4e0d\u65ad\u4e0b\u964d\uff0c\u800c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u6709\u5f88\u591a\u51b7\u70ed\u76f8\u53cd\u971c\uff0c\u9700\u8981\u83b7\u5f97\u8fd9\u4e9b<\u51b7\u70ed\u76f8\u53cd\u971c>\u6765\u589e\u52a0\u6e29\u5ea6\u3002",
            "\u7531\u4e8e\u7f8e\u591c\u5b50\u53d7\u53d8\u5f62\u672f\u7684\u5f71\u54cd\uff0c\u4f53\u5f62\u53d8\u5c0f\uff0c\u653b\u51fb\u8303\u56f4\u964d\u4f4e\u3002",
            "\u9b54\u754c\u51b0\u5c71\u592a\u591a\uff0c\u6709\u4e9b\u5730\u65b9\u7ed3\u6210\u4e86\u51b0\u5757\uff0c\u8e29\u5230\u4e4b\u540e\u4f1a\u4e0d\u53d7\u63a7\u5236\u7684\u6ed1\u884c\u3002",
            "<\u56db\u5b63\u5fbd\u7ae0>\u53ef\u4ee5\u5e2e\u6211\u4eec\u53bb\u6389\u8def\u9762\u4e0a\u7684\u51b0\u5757\uff0c\u6062\u590d\u6b63\u5e38\u7684\u9053\u8def\u3002",
            "\u5f53\u524d\u89d2\u8272\u4e3a\u54c6\u5566A\u68a6\u65f6\uff0c\u6309\u6570\u5b57\u952e0\u53ef\u4ee5\u5207\u6362\u6280\u80fd\uff0c\u9009\u62e9<\u56db\u5b63\u5fbd\u7ae0>\u9053\u5177\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u9644\u8fd1\u7ed3\u51b0\u7684\u8def\u9762\u7684\u51b0\u878d\u5316\u6389\u3002",
            "\u9b54\u754c\u661f\u7684\u4e00\u90e8\u5206\u602a\u7269\uff0c\u8df3\u8dc3\u8e29\u7684\u653b\u51fb\u65b9\u5f0f\u65e0\u6cd5\u5bf9\u4ed6\u9020\u6210\u4f24\u5bb3\u3002\u9700\u8981\u7528\u6211\u7684<\u7a7a\u6c14\u70ae>\u548c\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u5251\u653b\u51fb\u624d\u53ef\u4ee5\u5bf9\u4ed8\uff0c\u4f46\u662f\u8fd8\u6709\u4e9b\u602a\u7269\u5149\u9760\u8fd9\u4e9b\u8fd8\u4e0d\u884c\u2026",
            "<\u56de\u5c04\u6597\u7bf7>\uff01\u5f53\u602a\u7269\u55b7\u5c04\u706b\u7130\u7684\u65f6\u5019\uff0c\u6211\u4eec\u53ef\u4ee5\u4f7f\u7528<\u56de\u5c04\u6597\u7bf7>\u5c06\u4ed6\u4eec\u7684\u706b\u7130\u53cd\u5c04\u56de\u53bb\u3002",
            "\u5f53\u54c6\u5566A\u68a6\u7684\u9053\u5177\u662f<\u56de\u5c04\u6597\u7bf7>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u654c\u4eba\u7684\u706b\u7130\u53cd\u5c04\u56de\u53bb\uff0c<\u56de\u5c04\u6597\u7bf7>\u6301\u7eed\u65f6\u95f4\u4e0d\u957f\uff0c\u8981\u6ce8\u610f\u628a\u63e1\u597d\u654c\u4eba\u706b\u7130\u653b\u51fb\u7684\u65f6\u673a\u3002",
            "\u8fd9\uff1f\uff01\u662f\u7ed3\u754c\u5417\uff1f\uff01\u8fd9\u96be\u4e0d\u5012\u6211\u7684\uff0c\u770b\u6211\u7684\u2026",
            "\u5f53\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u662f<\u91ca\u653e\u7ed3\u754c>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u7ed3\u754c\u653e\u9010\u6389\u3002",
            "\u524d\u65b9\u597d\u8c61\u88ab\u5835\u4f4f\u4e86\uff0c\u9b54\u6cd5<\u79fb\u5f62\u6362\u4f4d>\u53ef\u4ee5\u5c06\u969c\u788d\u7269\u8f6c\u79fb\u4f4d\u7f6e\u2026",
            "\u5f53\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u662f<\u79fb\u5f62\u6362\u4f4d>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u6b63\u524d\u65b9\u7279\u5b9a\u969c\u788d\u7269\u8f6c\u79fb\u4f4d\u7f6e\u3002",
            "\u2026\u2026\u2026\u2026",
            "\u4e0d\u597d\uff0c\u8fd9\u4f4d\u9b54\u754c\u5934\u76ee\u62e5\u6709\u5f3a\u5927\u7684\u9b54\u6cd5\u3002\u5927\u5bb6\u8981\u5c0f\u5fc3\u5e94\u4ed8\u3002",
            "\u57ce\u5821\u6212\u5907\u592a\u68ee\u4e25\u4e86\uff0c\u6211\u4eec\u8981\u60f3\u4e2a\u522b\u7684\u529e\u6cd5\u3002",
            "\u90a3\u600e\u4e48\u624d\u80fd\u8fdb\u5230\u91cc\u9762\u5462\uff1f",
            "\u6211\u8fd9\u91cc\u6709<\u9f39\u9f20\u624b\u5957>\uff0c\u6211\u4eec\u53ef\u4ee5\u94bb\u6d1e\u5230\u57ce\u5821\u91cc\u9762\u53bb\u3002",
            "\u592a\u597d\u4e86\uff01",
            "\u5173\u5361\u91c7\u7528\u4fef\u89c6\u89c6\u89d2\uff0c\u4f7f\u7528<\u9f39\u9f20\u624b\u5957>\u53ef\u4ee5\u5c06\u8def\u4e0a\u7684\u571f\u5757\u6316\u9664\uff0c\u575a\u786c\u7684\u5899\u58c1\u662f<\u9f39\u9f20\u624b\u5957>\u6240\u6316\u9664\u4e0d\u4e86\u7684\uff0c\u6709\u4e9b\u969c\u788d\u7269\u53ef\u4ee5\u63a8\u52a8\uff0c\u9700\u8981\u901a\u8fc7\u5730\u5f62\u914d\u5408<\u9f39\u9f20\u624b\u5957>\u6765\u901a\u8fc7\u8be5\u8def\u6bb5\uff0c\u5b8c\u5168\u7684\u901a\u8fc7\u5219\u53ef\u4ee5\u5b8c\u6210\u8be5\u5c0f\u6e38\u620f\u3002",
            "\u65b9\u5411\u952e\u4e0a/\u4e0b/\u5de6/\u53f3\u952e(\u6216\u952e\u76d82/8/4/6\u53f7\u952e)\u5206\u522b\u53ef\u4ee5\u8ba9\u54c6\u5566A\u68a6\u5411\u56db\u4e2a\u65b9\u5411\u79fb\u52a8\u3002\u6309\u4e0b\u5bfc\u822a\u952e\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u4f7f\u7528<\u9f39\u9f20\u624b\u5957>\u3002",
            "\u8e29\u4e0b\u54c6\u5566A\u68a6\u53f3\u8fb9\u7279\u6b8a\u7684\u673a\u5173\u540e\uff0c\u53ef\u4ee5\u628a\u5730\u56fe\u4e2d\u6240\u6709\u7684\u969c\u788d\u7269\u6062\u590d\u5230\u539f\u6765\u4f4d\u7f6e\u3002",
            "\u54c6\u5566A\u68a6\u4e00\u884c\u4eba\u901a\u8fc7\u4f7f\u7528<\u76f2\u70b9\u661f>\u907f\u5f00\u5927\u9b54\u738b\u57ce\u5821\u91cc\u9762\u7684\u602a\u7269\uff0c\u987a\u5229\u7684\u5230\u8fbe\u4e86\u5173\u62bc\u6ee1\u6708\u7267\u5e08\u7684\u623f\u95f4\uff0c\u5374\u610f\u5916\u7684\u770b\u5230\u4e86\u9b54\u754c\u5927\u9b54\u738b\u3002",
            "\u5730\u7403\u4eba\u771f\u80fd\u6765\u5230\u8fd9\u91cc\u5462\u3002",
            "\u6211\u4eec\u4f7f\u7528\u4e86<\u76f2\u70b9\u661f>\uff0c\u5e94\u8be5\u770b\u4e0d\u5230\u7684\u554a\u3002",
            "\u54c8\u54c8\uff01\u8fd9\u4e9b\u5c0f\u628a\u620f\uff0c\u5168\u90fd\u7ed9\u6211\u770b\u7834\u4e86\uff01",
            "\u5927\u9b54\u738b\uff0c\u653e\u5f03\u4fb5\u7565\u5730\u7403\u64a4\u9000\u5427\u3002",
            "\u4e0d\u53ef\u80fd\uff0c\u5730\u7403\u53ef\u662f\u6076\u9b54\u65cf\u82b1\u51e0\u5343\u5e74\u76ef\u4e0a\u7684\u730e\u7269\uff01",
            "\u90a3\u4f60\u5c31\u89c9\u609f\u5427\uff01",
            "\u6b63\u5f53\u54c6\u5566A\u68a6\u7b49\u4eba\u51c6\u5907\u7528\u98de\u6807\u5bf9\u4ed8\u5927\u9b54\u738b\u7684\u65f6\u5019\uff0c\u4ed6\u8eab\u8fb9\u51fa\u73b0\u4e86\u6570\u4e2a\u5e7b\u5f71\uff0c\u5c06\u54c6\u5566A\u68a6\u7b49\u4eba\u56e2\u56e2\u56f4\u4f4f\u3002",
            "\u5730\u7403\u4eba\u53d7\u6b7b\u5427\uff01", "\u5927\u5bb6\u6254\u98de\u6807\uff01",
            "\u5168\u662f\u5e7b\u5f71\uff0c\u98de\u9556\u90fd\u6253\u4e0d\u5230\u771f\u8eab\u8eab\u4e0a\u4e86\u3002",
            "\u6708\u5149\u706f\uff01\u8fd9\u4e2a\u3002",
            "\u5728\u6708\u5149\u7684\u7167\u5c04\u4e0b\uff0c\u5927\u9b54\u738b\u5e7b\u5f71\u5168\u90fd\u6d88\u706d\u4e86\uff0c\u5927\u9b54\u738b\u4e5f\u8fd8\u539f\u6210\u4e86\u539f\u5f62\uff0c\u5e76\u4e14\u8282\u8282\u540e\u9000\u3002",
            "\u5c31\u662f\u8fd9\u4e2a\u673a\u4f1a\uff0c\u5927\u5bb6\u4e00\u8d77\u4e0a\u554a\uff01", "\u597d\uff01",
            "\u2026\u2026\u2026\u2026\u2026",
            "\u600e\u4e48\u4f1a\u662f\u8fd9\u6837\uff0c\u660e\u660e\u51fb\u4e2d\u4e86\u554a\uff0c\u4e3a\u4ec0\u4e48\u4f1a\u6ca1\u6709\u8d77\u5230\u6548\u679c\uff1f\uff1f",
            "\u5927\u5bb6\u5c0f\u5fc3\u554a\uff01\u8d76\u5feb\u9003\u79bb\u6b64\u5730\u554a\uff01",
            "\u788d\u773c\u7684\u866b\u5b50\u4eec\uff0c\u4f60\u4eec\u53d7\u6b7b\u5427\uff01",
            "\u5927\u9b54\u738b\u7a81\u7136\u4f7f\u7528\u4e86\u5f88\u5f3a\u5927\u7684\u9b54\u6cd5\uff0c\u54c6\u5566A\u68a6\u7b49\u4eba\u88ab\u9b54\u6cd5\u5f39\u51fa\u4e86\u57ce\u5821\uff0c\u4f17\u4eba\u51b3\u5b9a\u6682\u65f6\u9003\u79bb\u6b64\u5730\u3002\u9003\u8dd1\u7684\u8def\u4e0a\uff0c\u5927\u96c4\u4e0d\u5e78\u88ab\u602a\u53d1\u73b0\uff0c\u7a81\u7136\u7f8e\u591c\u5b50\u51fa\u73b0\u5c06\u5927\u96c4\u62c9\u5230\u9690\u853d\u7684\u5730\u65b9\uff0c\u4f46\u7531\u4e8e\u602a\u7269\u592a\u591a\u5df2\u7ecf\u5c06\u5176\u5305\u56f4\uff0c\u7f8e\u591c\u5b50\u51b3\u5b9a\u4fdd\u62a4\u5927\u96c4\uff0c\u8ba9\u5927\u96c4\u5148\u9003\u79bb\u2026",
            "\u6700\u7ec8\u53ea\u6709\u5927\u96c4\u548c\u54c6\u5566A\u68a6\u9003\u8131\u4e86\uff0c\u4ed6\u4eec\u4e24\u4e2a\u51b3\u5b9a\u56de\u5230\u4ece\u524d\u6765\u4fee\u6539\u8fd9\u4e00\u4e8b\u4ef6\uff0c\u4f46\u5374\u906d\u5230\u8fc8\u79cb\u6c99\u7684\u8ffd\u8d76\uff0c\u9b54\u6cd5\u4f7f\u4ed6\u4eec\u53d8\u6210\u77f3\u50cf\uff0c\u5219\u51fa\u73b0\u4e86\u6e38\u620f\u5f00\u5934\u4e00\u5e55\u3002\u54c6\u5566A\u68a6\u7684\u59b9\u59b9\u54c6\u62c9\u7f8e\u56e0\u4e3a\u62c5\u5fc3\u54e5\u54e5\uff0c\u6240\u4ee5\u7279\u5730\u53bb\u67e5\u770b\u54e5\u54e5\u7684\u6b21\u5143\u888b\uff0c\u56e0\u6b64\u53d1\u73b0\u5e76\u6551\u6d3b\u5927\u96c4\u548c\u54c6\u5566A\u68a6\uff0c\u63a5\u7740\u4e00\u8d77\u524d\u5f80\u9b54\u754c\u661f\u3002",
            "\u5728\u54c6\u62c9\u7f8e\u5229\u7528\u70ed\u6c14\u7403\u5f15\u8bf1\u9b54\u602a\u6ce8\u610f\uff0c\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u6210\u529f\u7684\u6551\u51fa\u4e86\u7f8e\u591c\u5b50\u7b49\u4eba\uff0c\u5927\u5bb6\u90fd\u5174\u594b\u4e0d\u5df2\u3002\u4f46\u662f\u5374\u5f97\u77e5\u8fc8\u79cb\u6c99\u5df2\u7ecf\u524d\u5f80\u6708\u4eae\u7684\u6d88\u606f\u540e\uff0c\u5927\u5bb6\u51b3\u5b9a\u4e58\u7740\u98de\u6bef\u53bb\u8ffd\u8d76\u8fc8\u79cb\u6c99\u3002",
            "\u8fc8\u79cb\u6c99\u8981\u628a\u6708\u4eae\u7684\u5149\u7ed9\u6d88\u706d\u6389\uff0c\u6211\u4eec\u8d76\u5feb\u53bb\u963b\u6b62\u5979\uff01\u4e00\u65e6\u6708\u5149\u88ab\u6d88\u706d\u7684\u8bdd\uff0c\u5730\u7403\u5c31\u6ca1\u6709\u4efb\u4f55\u4fdd\u62a4\u4e86\uff01",
            "\u660e\u660e\u662f\u6708\u7403\u8868\u9762\u5c45\u7136\u6709\u8fd9\u4e48\u5f3a\u7684\u9b54\u529b\uff1f",
            "\u7b49\u4e00\u4e0b\uff01",
            "\u7eb3\u5c14\u5c3c\u4e9a\u8fea\u65af\u957f\u671f\u4ee5\u6765\u8ba9\u6076\u9b54\u65cf\u75db\u82e6\u7684\u9b54\u529b\u7ec8\u4e8e\u53ef\u4ee5\u6d88\u53bb\u4e86\uff01",
            "\u4f4f\u624b\uff01\u8fc8\u79cb\u6c99\uff01", "\u5988\u2026\u5988\u5988\uff01\uff1f",
            "\u7f8e\u591c\u5b50\uff01\u90a3\u65f6\u5019\u548c\u6076\u9b54\u4ea4\u6362\u5951\u7ea6\uff0c\u7075\u9b42\u5c31\u88ab\u5927\u9b54\u738b\u4fd8\u864f\u4e86\uff0c\u4e00\u76f4\u5728\u4ed6\u8eab\u8fb9\u505a\u6076\u9b54\u3002\u5bf9\u4e0d\u8d77\uff0c\u5c45\u7136\u505a\u4e86\u90a3\u79cd\u4e8b\u60c5\uff01\u4f46\u662f\u53ea\u60f3\u6551\u4f60\u800c\u5df2\uff01",
            "\u7f8e\u591c\u5b50\uff0c\u53ea\u8981\u4f60\u6d3b\u7740\u5c31\u2026",
            "\u5988\u5988\uff01\u5988\u5988\uff01",
            "\u2026\u9b54\u754c\u2026\u9b54\u754c\u4e0a\u7a7a\u7684\u7ea2\u8272\u4e4b\u6708\u5c31\u662f\u5927\u9b54\u738b\u7684\u5fc3\u810f\uff01",
            "\u5988\u5988\uff01\uff01\uff01",
            "\u7f8e\u591c\u5b50\u7684\u5988\u5988\u968f\u98ce\u6d88\u5931\u5728\u661f\u6d77\u5f53\u4e2d\u2026",
            "\u7f8e\u591c\u5b50\u2026",
            "\u5927\u5bb6\u4e00\u8d77\u5c06\u9b54\u738b\u5fc3\u810f\u7ed9\u6253\u6389\uff01", "\u597d\uff01",
            "\u73a9\u5bb6\u63a7\u5236\u5927\u96c4\u53d1\u5c04\u9b54\u6cd5\u98de\u9556\uff0c\u76ee\u6807\u662f\u5927\u9b54\u738b\u8eab\u540e\u7684\u7ea2\u6708\u3002\u4f46\u5fc5\u987b\u8981\u901a\u8fc7\u54c6\u62c9\u7f8e\u7684\u653e\u5927\u7535\u7b52\u5c04\u7ebf\u8ba9\u9b54\u6cd5\u98de\u9556\u53d8\u5927\uff0c\u4e0d\u7136\u5373\u4f7f\u51fb\u4e2d\u4e5f\u4e0d\u4f1a\u6709\u4efb\u4f55\u6548\u679c\u3002\u98de\u9556\u51fb\u4e2d\u5927\u9b54\u738b\u4e0d\u4f1a\u5bf9\u5176\u9020\u6210\u4f24\u5bb3\u3002",
            "\u65b9\u5411\u952e\u5de6/\u53f3\u952e(\u6216\u952e\u76d84/6\u53f7\u952e)\u5206\u522b\u53ef\u4ee5\u8ba9\u5927\u96c4\u5411\u5de6\u6216\u5411\u53f3\u79fb\u52a8\uff0c\u5bfc\u822a\u952e\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u5219\u662f\u53d1\u5c04\u51fa\u98de\u9556\u3002\u4e00\u6b21\u53ea\u80fd\u53d1\u5c04\u4e00\u679a\u98de\u9556\u3002",
            "\u6210\u529f\u4e86\uff01",
            "\u4e0d\u2026\u4e0d\u2026\u2026\u4e0d\uff01\u4e0d\u2026\u2026\uff01\uff01\uff01",
            "\u968f\u7740\u5927\u96c4\u5c06\u98de\u9556\u51fb\u4e2d\u4e86\u5927\u9b54\u738b\u7684\u5fc3\u810f\uff0c\u9b54\u754c\u661f\u548c\u9b54\u754c\u602a\u7269\u4e5f\u968f\u5373\u6d88\u5931\u6389\uff0c\u5730\u7403\u7684\u5a01\u80c1\u89e3\u9664\u4e86\uff0c\u4e00\u5207\u6062\u590d\u4e86\u6b63\u5e38\u3002",
            "\u5927\u4f19\u56de\u5230\u5730\u7403\u5e2e\u52a9\u7f8e\u591c\u5b50\u91cd\u65b0\u5efa\u9020\u5bb6\u56ed\uff0c\u7f8e\u591c\u5b50\u4e5f\u6162\u6162\u7684\u660e\u767d\u4e86\u5979\u5988\u5988\u7684\u7528\u5fc3\uff0c\u5fc3\u60c5\u6e10\u6e10\u6062\u590d\u8d77\u6765\u3002\u5927\u96c4\u548c\u54c6\u5566A\u68a6\u53c8\u56de\u5230\u5f80\u5e38\u4e00\u6837\u7684\u751f\u6d3b\uff0c\u5730\u7403\u518d\u6b21\u6062\u590d\u4e86\u548c\u8c10\uff01"};
    /**
     * One row per storyTexts line, matched by index. Column 0 picks the speaker name. Column 1 is
     * the portrait image id, or -1 for none. Column 2 is the frame that getSpriteRect uses for
     * image 84. Column 3 picks from textColors the colour passed with the line's text.
     */
    public static byte[][] dialogData = {{7, -1, 0, 1}, {0, 74, 0, 0}, {1, 82, 0, 0}, {0, 74, 0, 0}, {1, 82, 2, 0},
            {0, 74, 1, 0}, {1, 82, 1, 0}, {6, -1, 0, 1}, {6, -1, 0, 1}, {6, -1, 0, 1}, {0, 74, 0, 0}, {0, 74, 0, 0},
            {6, -1, 0, 1}, {6, -1, 0, 1}, {6, -1, 0, 1}, {0, 74, 0, 0}, {0, 74, 0, 0}, {6, -1, 0, 1}, {7, -1, 0, 1},
            {5, 77, 0, 0}, {8, -1, 0, 0}, {5, 77, 0, 0}, {4, 84, 2, 0}, {5, 77, 1, 0}, {8, -1, 0, 0}, {5, 77, 0, 0},
            {1, 82, 0, 0}, {5, 77, 0, 0}, {8, -1, 0, 0}, {5, 77, 0, 0}, {2, 84, 0, 0}, {0, 74, 0, 0}, {5, 77, 0, 0},
            {0, 74, 0, 0}, {6, -1, 0, 1}, {6, -1, 0, 1}, {6, -1, 0, 1}, {6, -1, 0, 1}, {5, 77, 1, 0}, {7, -1, 0, 1},
            {7, -1, 0, 1}, {5, 77, 1, 0}, {6, -1, 0, 1}, {7, -1, 0, 1}, {6, -1, 0, 1}, {6, -1, 0, 1}, {5, 77, 0, 0},
            {2, 84, 0, 0}, {9, -1, 0, 0}, {5, 77, 1, 0}, {0, 74, 0, 0}, {10, 86, 0, 0}, {1, 82, 2, 0}, {0, 74, 0, 0},
            {1, 82, 2, 0}, {10, 86, 0, 0}, {9, -1, 0, 0}, {7, -1, 0, 1}, {5, 80, 0, 0}, {1, 82, 2, 0}, {5, 80, 0, 0},
            {6, -1, 0, 1}, {0, 74, 1, 0}, {5, 80, 0, 0}, {2, 84, 0, 0}, {4, 84, 2, 0}, {5, 80, 0, 0}, {1, 82, 0, 0},
            {0, 74, 0, 0}, {6, -1, 0, 1}, {6, -1, 0, 1}, {0, 74, 0, 0}, {0, 74, 1, 0}, {6, -1, 0, 1}, {0, 74, 0, 0},
            {0, 74, 1, 0}, {6, -1, 0, 1}, {5, 80, 0, 0}, {6, -1, 0, 1}, {5, 80, 0, 0}, {6, -1, 0, 1}, {12, -1, 0, 0},
            {5, 80, 2, 0}, {0, 74, 2, 0}, {4, 84, 2, 0}, {0, 74, 1, 0}, {3, 84, 1, 0}, {6, -1, 0, 1}, {6, -1, 0, 1},
            {6, -1, 0, 1}, {7, -1, 0, 1}, {11, 87, 0, 0}, {0, 74, 0, 0}, {11, 87, 0, 0}, {5, 80, 0, 0}, {11, 87, 0, 0},
            {5, 80, 0, 0}, {7, -1, 0, 0}, {11, 87, 0, 0}, {0, 74, 0, 0}, {1, 82, 2, 0}, {3, 84, 1, 0}, {7, -1, 0, 0},
            {0, 74, 1, 0}, {8, -1, 0, 0}, {8, -1, 0, 0}, {0, 74, 2, 0}, {5, 80, 0, 0}, {11, 87, 0, 0}, {7, -1, 0, 0},
            {7, -1, 0, 0}, {7, -1, 0, 0}, {5, 77, 0, 0}, {10, 86, 0, 0}, {5, 77, 0, 0}, {10, 86, 0, 0}, {5, 77, 0, 0},
            {5, 77, 0, 0}, {13, 88, 0, 0}, {13, 88, 1, 0}, {5, 77, 2, 0}, {13, 88, 0, 0}, {5, 77, 2, 0}, {7, -1, 0, 0},
            {8, -1, 0, 0}, {5, 77, 0, 0}, {8, -1, 0, 0}, {6, -1, 0, 1}, {6, -1, 0, 1}, {1, 82, 1, 0}, {11, 87, 0, 0},
            {7, -1, 0, 0}, {7, -1, 0, 0}};
    /**
     * Characters revealed so far across the two visible lines of the dialogue box, from 0 up to
     * charsPerLine * 2.
     */
    static byte textScroll;
    /**
     * Number of the first visible line, counted in chunks of charsPerLine characters. Each confirm
     * that turns to the next pair of lines adds 2.
     */
    static int pageIndex = 0;
    /**
     * Index of the storyTexts line, and of its dialogData row, that drawTypewriter shows.
     */
    static short currentLine;
    /**
     * Set when the reader confirms the last page. drawTypewriter then leaves the dialogue scene
     * after its delay and clears the flag.
     */
    static boolean textDone = false;
    /**
     * Characters per dialogue line. Text is cut by character count rather than by pixel width, so
     * one box shows at most 14 characters.
     */
    static int charsPerLine = 7;
    /**
     * The colour for a line's text is chosen from this table by column 3 of its dialogData row.
     */
    static int[] textColors = {0, 0, 16717591};
    /**
     * Grid and timing of the closing ring effect. The constructor derives cellSize, cellCount,
     * ringRadii and ringLimit from gridColumns and ringStep.
     */
    byte gridColumns;
    byte ringStep;
    byte ringFrames;
    int cellSize;
    int cellCount;
    int[] ringRadii;
    int ringLimit;
    /**
     * Lines of the help scene, paged itemsPerPage at a time.
     */
    private static final String[] storyPageTexts = {"=\u6545\u4e8b\u80cc\u666f=",
            "\u5927\u96c4\u50cf\u5f80\u5e38\u90a3\u6837\u751f", "\u6d3b\uff0c\u5b66\u4e60\u6210\u7ee9\u5dee\u8fd8",
            "\u88ab\u522b\u4eba\u6b3a\u8d1f\uff0c\u5230\u5bb6", "\u8fd8\u88ab\u6559\u8bad\u6536\u62fe\u623f\u5c4b",
            "\u4e8e\u662f\u548c\u54c6\u5566A\u68a6\u4e00\u8d77", "\u6536\u62fe\uff0c\u521a\u6536\u62fe\u5b8c\u623f",
            "\u5c4b\uff0c\u5c31\u4ece\u5929\u4e0a\u6389\u4e0b", "\u4e00\u77f3\u50cf\uff0c\u800c\u4e14\u662f\u54c6",
            "\u5566A\u68a6\u7684\u5f62\u72b6\uff0c\u4e8e\u662f", "\u4e24\u4eba\u90fd\u89c9\u5f97\u633a\u5947\u602a",
            "\u7684\u3002\u63a5\u7740\u4ed6\u4eec\u5c06\u77f3", "\u50cf\u653e\u5230\u9662\u4e2d\uff0c\u4f46\u591c",
            "\u91cc\u7a81\u7136\u53d1\u73b0\u77f3\u50cf\u4f1a", "\u8d70\u8def\uff0c\u90fd\u89c9\u5f97\u5f88\u5947",
            "\u602a\u3002\u5927\u96c4\u7a81\u7136\u60f3\u5230", "\u4f1a\u662f\u9b54\u6cd5\u9020\u6210\u8fd9\u6837",
            "\u7684\u6548\u679c\uff0c\u4e8e\u662f\u8ba9\u54c6", "\u5566A\u68a6\u53d6\u51fa\u4e86<\u5982\u679c",
            "\u7535\u8bdd\u4ead>\uff0c\u628a\u4e16\u754c", "\u53d8\u6210\u4e86\u9b54\u6cd5\u4e16\u754c\u3002",
            "=\u64cd\u4f5c\u4ecb\u7ecd=", "-\u65b9\u5411\u952e\u5de6/\u53f3",
            "\u63a7\u5236\u89d2\u8272\u5411\u5de6/\u53f3", "\u79fb\u52a8\uff0c\u6216\u5728\u89d2\u8272\u8df3",
            "\u8d77\u65f6\u63a7\u5236\u89d2\u8272\u8df3\u8dc3", "\u7684\u65b9\u5411", "-\u65b9\u5411\u952e\u4e0a",
            "\u63a7\u5236\u89d2\u8272\u5411\u4e0a\u8df3\u8d77", "-\u65b9\u5411\u952e\u4e0b",
            "\u5411\u4e0b\u89c2\u5bdf\u5730\u5f62", "-\u6570\u5b57\u952e0",
            "\u5728\u89d2\u8272\u62e5\u6709\u9053\u5177\u65f6", "\u5207\u6362\u6240\u62e5\u6709\u7684\u9053\u5177",
            "-*\u53f7\u952e", "\u5728\u591a\u540d\u89d2\u8272\u65f6", "\u5207\u6362\u89d2\u8272", "-\u5de6\u8f6f\u952e",
            "\u6e38\u620f\u4e2d\u8c03\u51fa\u83dc\u5355", "-\u53f3\u8f6f\u952e", "\u6682\u505c"};
    /**
     * Lines of the credits scene. The case 4 branch of drawIntro assigns creditsLinesFull here,
     * which is why the field is not final.
     */
    private static String[] creditsLines = {"\u54c6\u5566A\u68a6-", "\u5947\u5e7b\u5927\u5192\u9669", "\u7248\u672c\uff1aV3.1.1",
            "", "\u8be5\u6e38\u620f\u7684\u540d\u79f0\u53ca", "\u6240\u6709\u76f8\u5173\u7684\u4eba\u7269\u3001",
            "\u9053\u5177\u3001\u56fe\u6807\u7b49\u8bbe\u8ba1", "\u7684\u8457\u4f5c\u6743\u5747\u4e3a", "EXAMPLE RIGHTS",
            "HOLDER", "\u6240\u6709\u3002", "", "\u53d1\u884c\u5546\uff1a", "\u793a\u4f8b\u516c\u53f8",
            "\u5ba2\u670d\u7535\u8bdd\uff1a", "555-0100"};
    private static final String[] creditsLinesFull = {"\u54c6\u5566A\u68a6-", "\u5947\u5e7b\u5927\u5192\u9669",
            "\u7248\u672c\uff1aV3.1.1", "", "\u8be5\u6e38\u620f\u7684\u540d\u79f0\u53ca",
            "\u6240\u6709\u76f8\u5173\u7684\u4eba\u7269\u3001", "\u9053\u5177\u3001\u56fe\u6807\u7b49\u8bbe\u8ba1",
            "\u7684\u8457\u4f5c\u6743\u5747\u4e3a", "EXAMPLE RIGHTS", "HOLDER", "\u6240\u6709\u3002", "",
            "\u53d1\u884c\u5546\uff1a", "\u793a\u4f8b\u516c\u53f8", "\u7f51\u5740\uff1a", "http://www.publisher.",
            "example/games", "\u793a\u4f8b\u4ee3\u7406\u53d1\u884c", "",
            "\u5ba2\u670d\u7535\u8bdd\uff1a", "555-0199", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@publisher.",
            "example"};
    /**
     * Page count of the help or credits list last drawn. keyPressed reads it to stop page moves at
     * the last page.
     */
    private int pageCount;
    /**
     * Lines per page of drawCreditsPage and drawHelpPage.
     */
    final int itemsPerPage;
    boolean loadPending;
    boolean redrawNeeded;
    int ticksLeft;
    /**
     * True from a key press until its release.
     */
    static boolean keyHeld;
    boolean resumePending;
    /**
     * Opened by openSave. saveGame closes it after adding its record, and load closes it on both
     * success and failure.
     */
    RecordStore saveStore;
    /**
     * Set by saveGame and restored from the saved record by load. The full-version menu's continue
     * entry reads it to choose between loading the save and starting a new game.
     */
    boolean hasSave;

    /**
     * Every event id falls to the default branch and returns, so GameListener events cause no
     * change here.
     */
    public void handleEvent(int i) {
        switch (i) {
            default:
                return;
        }
    }

    /**
     * Splits s into lines no wider than i pixels in GameCanvas.smallFont, each at least j
     * characters long except the last. Result[0] holds the line count and result[1..count] the
     * character length of each line. j must be above 0. An empty string yields one line of length
     * 0. Lengths are stored as bytes, so a single line must stay under 128 characters.
     */
    public static byte[] wrapLines(String s, int i, int j) {
        int k = s.length();
        int start = 0;
        int count = 0;
        int l = j;
        // Every line except the last has at least j characters, so s needs at most k / j + 1
        // lines, and one more slot holds the count. For k = 20 and j = 7 the array has 4 slots.
        byte lines[] = new byte[k / j + 2];
        do {
            // When the characters left from start fit within the current length l, they form the
            // last line, and the line count is written to slot 0 before returning.
            if (k <= start + l) {
                lines[++count] = (byte) (k - start);
                lines[0] = (byte) count;
                return lines;
            }
            // Measures one character more than the current line. If l + 1 characters from start
            // are wider than i pixels, the line is cut at l and the next line restarts from the
            // minimum j. Otherwise the line grows by one and the loop measures again.
            if (GameCanvas.smallFont.substringWidth(s, start, l + 1) > i) {
                lines[++count] = (byte) l;
                start += l;
                l = j;
            } else {
                l++;
            }
        } while (true);
    }

    /**
     * Paints the whole 128 by 160 screen in colour i directly, so the fill lies beneath every
     * entry queued for the frame. It leaves smallFont selected for later direct text.
     */
    public static void clearScreen(int i, Graphics g) {
        g.setColor(i);
        g.fillRect(0, 0, 128, 160);
        g.setFont(GameCanvas.smallFont);
    }

    /**
     * Draws a label directly at the bottom-left corner, with its bottom at y 159. drawTextRight
     * does the same against the right edge at x 127.
     */
    public static void drawTextLeft(Graphics g, String s, int i) {
        g.setColor(i);
        g.drawString(s, 1, 159, Graphics.LEFT | Graphics.BOTTOM);
    }

    public static void drawTextRight(Graphics g, String s, int i) {
        g.setColor(i);
        g.drawString(s, 127, 159, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public void setScrollX(int i) {
        scrollX = i;
    }

    /**
     * Opens the pay overlay for kind 1 or 2 with a message that embeds SmsPurchaseScreen.sentCount as it
     * is at call time. Kind 3 opens it with empty text. popup must already exist, which
     * loadSettings ensures during the loading scene. Returns whether the overlay was opened.
     */
    public boolean showBuyPrompt(int i) {
        // These three assignments run before the kind is checked. An unknown kind therefore still
        // marks the prompt as shown and records the kind, but returns false without opening the
        // popup.
        overlayMode = 1;
        popupShown = true;
        setScrollX(i);
        String s = "";
        String s1 = "";
        int j = 0;
        switch (i) {
        case 1:
            s = "";
            s1 = "\u8bd5\u73a9\u7ed3\u675f\uff0c\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d396\u5143\uff0c\u5373\u53ef\u8f6c\u4e3a\u5b8c\u6574\u7248\u3002\u4ed8\u8d39\u4e4b\u540e\uff0c\u672c\u6e38\u620f\u5c06\u4e0d\u518d\u6536\u53d6\u4efb\u4f55\u8d39\u7528\u662f\u5426\u7ee7\u7eed?\u9700\u53d1\u90013\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002\u60a8\u5df2\u6210\u529f\u53d1\u9001" + SmsPurchaseScreen.sentCount + "\u6761\u3002" + "\u5ba2\u670d\u7535\u8bdd\uff1a555-0100";
            j = 1;
            break;

        case 2:
            s = "";
            s1 = "\u65e0\u6cd5\u7ee7\u7eed\uff0c\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d396\u5143\uff0c\u5373\u53ef\u8f6c\u4e3a\u5b8c\u6574\u7248\u3002\u4ed8\u8d39\u4e4b\u540e\uff0c\u672c\u6e38\u620f\u5c06\u4e0d\u518d\u6536\u53d6\u4efb\u4f55\u8d39\u7528\u662f\u5426\u7ee7\u7eed?\u9700\u53d1\u90013\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002\u60a8\u5df2\u6210\u529f\u53d1\u9001" + SmsPurchaseScreen.sentCount + "\u6761\u3002" + "\u5ba2\u670d\u7535\u8bdd\uff1a555-0100";
            j = 1;
            break;

        case 3:
            s = "";
            s1 = "";
            j = 1;
            break;

        default:
            break;
        }
        // j marks a known kind, and only then is the popup opened with the title, the message and
        // the kind.
        if (j != 0) {
            popup.open(s, s1, i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the menu labels, story tables and ring-effect geometry, then switches to full-screen
     * mode and publishes itself as instance. GameWorld is created last, after every table here is
     * in place.
     */
    public GameCanvas() {
        musicPlayer = new MusicPlayer();
        yOffset = 0;
        zOffset = 0;
        // Label index matters: the main menu highlights by index, drawSubMenu picks indexes 1, 4,
        // 5 and 8, and the help and credits pages take their headings from 5 and 6.
        mainMenuLabels = (new String[] {
            "\u8bd5\u73a9\u6a21\u5f0f", "\u7ee7\u7eed\u6e38\u620f", "\u5f00\u59cb\u6e38\u620f", "\u6e38\u620f\u4e2d\u5fc3", "\u9009\u9879\u8bbe\u7f6e", "\u5e2e    \u52a9", "\u76f8\u5173\u4fe1\u606f", "\u9000\u51fa\u6e38\u620f", "\u56de\u4e3b\u83dc\u5355"
        });
        moreMenuLabels = (new String[] {
            "\u8bd5\u73a9\u6a21\u5f0f", "\u7ee7\u7eed\u6e38\u620f", "\u5f00\u59cb\u6e38\u620f", "\u66f4\u591a\u6e38\u620f", "\u73a9\u5bb6\u6295\u7968", "\u9009\u9879\u8bbe\u7f6e", "\u5e2e    \u52a9", "\u76f8\u5173\u4fe1\u606f", "\u9000\u51fa\u6e38\u620f", "\u56de\u4e3b\u83dc\u5355"
        });
        qqMenuLabels = (new String[] {
            "\u8bd5\u73a9\u6a21\u5f0f", "\u7ee7\u7eed\u6e38\u620f", "\u5f00\u59cb\u6e38\u620f", "\u7cbe\u5f69\u6e38\u620f\u63a8\u8350", "QQ\u6e38\u620f\u4e2d\u5fc3", "\u9009\u9879\u8bbe\u7f6e", "\u5e2e    \u52a9", "\u76f8\u5173\u4fe1\u606f", "\u9000\u51fa\u6e38\u620f", "\u56de\u4e3b\u83dc\u5355"
        });
        chapterOffsets = (new int[] {
            0, 174, 342, 500, 643, 766, 866, 940, 985, 1000
        });
        titleSlideIndex = 0;
        // One row per level, 0 to 18, listing the storyTexts lines played before that level in
        // scene 30. The {-1} rows are levels 1, 3, 5, 6, 9, 11, 12 and 16. These are the same
        // levels the level checks send straight to scene 1, so -1 does not reach showStory along
        // those paths.
        stageEvents = new short[][] {
            {0, 1, 2, 3, 4, 5, 6}, {-1}, {18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33},
            {-1}, {39, 40}, {-1}, {-1}, {43, 44, 45}, {46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61},
            {-1}, {62, 63, 64, 65, 66, 67, 68}, {-1}, {-1}, {83, 84, 85, 86}, {90}, {110, 111, 112}, {-1}, {127, 128},
            {132}
        };
        gridColumns = 8;
        ringStep = 1;
        ringFrames = 3;
        // With 8 columns, each cell is 128 / 8 = 16 pixels, cellCount is 160 / 16 + 1 = 11 rows,
        // and ringLimit is 11 * 1 + 16 / 2 + 2 = 21, the number of frames the first row grows
        // before the effect ends.
        cellSize = 128 / gridColumns;
        cellCount = 160 / cellSize + 1;
        ringRadii = new int[cellCount];
        ringLimit = cellCount * ringStep + cellSize / 2 + 2;
        itemsPerPage = 6;
        loadPending = false;
        redrawNeeded = false;
        ticksLeft = 0;
        resumePending = false;
        hasSave = false;
        setFullScreenMode(true);
        instance = this;
        gameState = new GameWorld();
    }

    /**
     * Every scene change in this class goes through here, except the direct assignments to sceneId
     * in the pause handling of paint. The counter restarts at 0 so the new scene's timer, cursor
     * or page begins fresh, and the scene being left becomes prevSceneId.
     */
    public static void changeScene(byte scene) {
        frameCounter = 0;
        prevSceneId = sceneId;
        sceneId = scene;
    }

    /**
     * Queues the exit notice each frame of scene 19 and calls GameMIDlet.exit once frameCounter
     * passes 10, which is on the eleventh painted frame.
     */
    private void drawExitMessage(Graphics g) {
        String s[] = {
            "\u6b63\u5728\u9000\u51fa\u6e38\u620f"
        };
        for (int i = 0; i < s.length; i++) {
            Renderer.addText((byte) 4, s[i], 64, 60 + i * 20, Graphics.TOP | Graphics.HCENTER, 16777215, 1);
        }

        if (++frameCounter > 10) {
            GameMIDlet.exit();
        }
    }

    /**
     * Anchor 36 is Graphics.BOTTOM | Graphics.LEFT (32 + 4), so both bands hang from the screen
     * bottom at cameraY + 160: a full-screen fill on layer 1 and a 15-pixel strip on layer 5. The
     * region from image 57 sits just above the strip, and its source y switches between 0 and 16
     * every four ticks through frames[tickCount % 8].
     */
    public void drawMenuBackdrop() {
        byte frames[] = {
            0, 0, 0, 0, 1, 1, 1, 1
        };
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 160, 128, 160, true, 36, 13890047, 1);
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 160, 128, 15, true, 36, 34636, 5);
        Renderer.drawRegion(57, GameMap.cameraX, (GameMap.cameraY + 160) - 15, 0, frames[tickCount % 8] != 0 ? 16 : 0, 176, 16, 36, (byte) 0, 5);
    }

    /**
     * In the full version the first label is hidden, the loop starts at 1, and cursor row n maps
     * to label n + 1. With frameCounter 0, the full version highlights label 1 and the trial
     * highlights label 0. The highlighted label shifts 7 pixels left and changes colour, while
     * label 3 keeps a fixed second colour. Row i has its bottom at 38 + 17 * i - 19 = 19 + 17 * i,
     * and the bar on layer 9 sits one pixel above that row.
     */
    private void drawMainMenu(Graphics g) {
        GameMap.setCamera(0, 0);
        drawMenuBackdrop();
        for (int i = fullVersion ? 1 : 0; i < Renderer.menuLastIndex + 1; i++) {
            Renderer.addOutlinedText((byte) 4, mainMenuLabels[i], 64 - (((fullVersion ? frameCounter + 1 : frameCounter) == i ? 7 : 0)), (38 + i * 17 - 11) - 8, Graphics.HCENTER | Graphics.BOTTOM, (fullVersion ? frameCounter + 1 : frameCounter) != i ? 16773092 : 4729462, i != 3 ? (fullVersion ? frameCounter + 1 : frameCounter) != i ? 11035524 : 15443692 : 16711680, 10);
        }

        Renderer.addRect((byte) 1, 0, (38 + (fullVersion ? frameCounter + 1 : frameCounter) * 17 - 12) - 8, 128, 18, true, 36, 16562300, 9);
    }

    /**
     * Draws arrow frames from image 50 at the two bottom corners. i picks the frame for the left
     * corner and j the frame for the right corner, each 0 or 1 for one of the two 18 by 11 source
     * rectangles. A value of -1 leaves that corner empty.
     */
    public void drawArrows(int i, int j) {
        byte rects[][] = {
            {
                0, 0, 18, 11
            }, {
                18, 0, 18, 11
            }
        };
        if (i != -1) {
            Renderer.drawFrame(50, GameMap.cameraX + 1, (GameMap.cameraY + 160) - 1, rects[i], 36, (byte) 0, 9999);
        }
        if (j != -1) {
            Renderer.drawFrame(50, (GameMap.cameraX + 128) - 21, (GameMap.cameraY + 160) - 1, rects[j], 36, (byte) 0, 9999);
        }
    }

    /**
     * Cycles through three 26 by 24 frames of image 56, holding each for two ticks, anchored
     * bottom-left at i, j on layer k. The sub-menu uses it to mark the current row.
     */
    private void drawIcon(int i, int j, int k) {
        byte frames[] = {
            0, 0, 1, 1, 2, 2
        };
        byte rects[][] = {
            {
                0, 0, 26, 24
            }, {
                26, 0, 26, 24
            }, {
                52, 0, 26, 24
            }
        };
        Renderer.drawFrame(56, i, j, rects[frames[tickCount % 6]], 36, (byte) 0, k);
    }

    /**
     * Fills black directly and queues the sound question centred on screen, with both arrows.
     * keyPressed's scene 26 turns sound on with -6 and off with -7, then moves to scene 0.
     */
    private void drawSoundPrompt(Graphics g) {
        fillBackground(g, 0);
        String s[] = {
            "\u8981\u6253\u5f00\u58f0\u97f3\u5417\uff1f"
        };
        Renderer.addText((byte) 4, s[0], GameMap.cameraX + 64, GameMap.cameraY + 80, 0x20 | 1, 16777215, 50);
        drawArrows(0, 1);
    }

    /**
     * Pause menu with four rows taken from labels 1, 4, 5 and 8. Row k matches keyPressed's scene
     * 3 choices: resume play, open settings, open help, return to the main menu. i and j are the
     * camera offsets, because paint has already translated the graphics by the camera. The icon
     * follows row frameCounter in 19-pixel steps.
     */
    private void drawSubMenu(Graphics g, int i, int j) {
        drawMenuBackdrop();
        byte items[] = {
            1, 4, 5, 8
        };
        for (int k = 0; k < 4; k++) {
            Renderer.addOutlinedText((byte) 4, mainMenuLabels[items[k]], i + 64 - (frameCounter == k ? 5 : 0), (j + 67 + k * 19) - 20, Graphics.HCENTER | Graphics.BOTTOM, frameCounter != k ? 16773092 : 4729462, frameCounter != k ? 11035524 : 15443692, 10);
        }

        drawIcon(i + 10, (j + 64 + frameCounter * 19) - 20, 10);
        drawArrows(0, -1);
    }

    /**
     * Same fill as clearScreen, but without changing the font. Being direct, it lies beneath every
     * queued entry of the frame.
     */
    public void fillBackground(Graphics g, int i) {
        g.setColor(i);
        g.fillRect(0, 0, 128, 160);
    }

    private void prepareStage() {
        GameMap.setCamera(0, 0);
        gameState.showStory(52);
    }

    private void drawTitleImage() {
        Renderer.drawImage(60, 0, 0, 20, (byte) 0, 5);
    }

    /**
     * The prompt appears from the tenth frame on and is hidden on every fourth frame, which makes
     * it blink. keyPressed's scene 0 also ignores keys until frameCounter reaches 10, so the
     * prompt appears exactly when keys start to count.
     */
    private void drawPressAnyKey(Graphics g) {
        drawTitleImage();
        if (frameCounter >= 10) {
            if (frameCounter % 4 != 0) {
                Renderer.addOutlinedText((byte) 4, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 64, 20, Graphics.TOP | Graphics.HCENTER, 0, 0xff0000, 50);
            }
        }
        frameCounter++;
    }

    /**
     * The first switch tests the constant 7, so its case 7 branch runs on every call and sets the
     * logo image to 107.
     */
    private void drawIntro(Graphics g, int i) {
        switch (7) {
            default:
                break;

            case 4:
                Renderer.logoImage = 58;
                creditsLines = creditsLinesFull;
                break;

            case 6:
                Renderer.logoImage = 106;
                break;

            case 7:
                Renderer.logoImage = 107;
                break;
        }
        switch (i) {
        // Logo scene. The first 14 frames fill white and centre the logo by halving the absolute
        // size difference from 128 by 160. On the fifteenth frame the scene presses key 48 itself,
        // and keyPressed turns that into scene 20.
        case -3:
            frameCounter++;
            if (frameCounter < 15) {
                fillBackground(g, 0xffffff);
                Renderer.drawImage(Renderer.logoImage, Math.abs(128 - Renderer.imageWidth(Renderer.logoImage)) >>> 1, Math.abs(160 - Renderer.imageHeight(Renderer.logoImage)) >>> 1, 20, (byte) 0, 20);
            } else {
                keyPressed(48);
            }
            break;

        // frameCounter is tested before it is incremented. The second paint of the scene therefore
        // resets the level, and the third loads sheet 60, the saved game and the settings, which
        // also creates the popup. From the tenth paint on, the scene presses key 48 itself;
        // keyPressed's scene 20 accepts any key once frameCounter is at least 5 and moves to the
        // sound prompt.
        case 20:
            if (frameCounter == 1) {
                gameState.levelId = 0;
                gameState.spareByte = 0;
            }
            if (frameCounter == 2) {
                Renderer.loadSheet(60);
                load();
                loadSettings();
            }
            if (++frameCounter < 10) {
                fillBackground(g, 0);
            } else {
                keyPressed(48);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Runs one frame in order: key bookkeeping, the overlay check, the current scene's
     * draw-and-advance step, and finally the sorted drawing of the queued entries.
     */
    protected void paint(Graphics g) {
        prevKey = lastKey;
        lastKey = noKey;
        // Applies when either the trial has shown a buy prompt or an overlay was requested
        // directly. While the popup's state is not -1, the popup takes the whole frame: music
        // stops, and the scene neither advances nor flushes its queue.
        if (popup != null && popupShown && !fullVersion || popup != null && overlayActive) {
            if (SmsPurchaseScreen.state != -1) {
                musicPlayer.stop();
                popup.paint(g);
                prevKey = noKey;
                return;
            }
        }
        g.setFont(smallFont);
        tickCount++;
        switch (sceneId) {
        case 31:
            // Scene 31 only sets the logo image through drawIntro, then falls into the logo code
            // of scene -3.
            drawIntro(g, 31);
            // fall through

        case -3:
            drawIntro(g, -3);
            break;

        case -2:
            drawIntro(g, -2);
            break;

        case -1:
            drawIntro(g, -1);
            break;

        case 0:
            fillBackground(g, 0);
            drawPressAnyKey(g);
            break;

        case 1:
            fillBackground(g, 0);
            drawTransition(g);
            break;

        case 2:
            // Music restarts on the main menu only when overlayMode is 2 and sound is on.
            if (overlayMode == 2 && soundOn) {
                musicPlayer.play(0);
            }
            drawMainMenu(g);
            break;

        case 3:
            // The scenes that follow the camera shift the graphics by it. Their direct drawing and
            // their queued entries, which are drawn through the same Graphics, can then use world
            // coordinates.
            g.translate(-GameMap.cameraX, -GameMap.cameraY);
            drawSubMenu(g, GameMap.cameraX, GameMap.cameraY);
            break;

        case 4:
            g.translate(-GameMap.cameraX, -GameMap.cameraY);
            drawSettings(g);
            break;

        case 5:
            g.translate(-GameMap.cameraX, -GameMap.cameraY);
            drawHelpPage(g, GameMap.cameraX, GameMap.cameraY);
            break;

        case 6:
            fillBackground(g, 0);
            drawCreditsPage(g);
            break;

        case 7:
            // Gameplay. GameWorld advances one step and draws before the pause and trial-time
            // checks run.
            gameState.updateFrame();
            gameState.render(g);
            // Set by showNotify. One game frame is rendered and drawn, then the scene is set to 9
            // directly, which keeps frameCounter, and the next frame draws the pause box over it.
            if (resumePending) {
                sceneId = 9;
                break;
            }
            nowTime = System.currentTimeMillis();
            // In the trial's first level, 900000 ms of play (15 minutes) opens buy prompt kind 1.
            // showBuyPrompt sets popupShown, so from the next frame the overlay check at the top
            // of paint takes over while the popup is active.
            if (nowTime - startTime >= 900000L && gameState.levelId == 0 && !fullVersion) {
                showBuyPrompt(1);
            }
            break;

        case 8:
            fillBackground(g, 0);
            drawEmpty(g);
            break;

        case 9:
            // The pause box is drawn directly, without clearing first, so it sits on whatever
            // frame is left on screen. After showNotify, that is the fresh game frame rendered
            // with resumePending set.
            g.setColor(2137846);
            g.fillRect(44, 70, 40, 30);
            g.setColor(0xffffff);
            g.drawString("\u6682\u505c", 64, 80, Graphics.TOP | Graphics.HCENTER);
            drawTextRight(g, "\u7ee7\u7eed", 0xffffff);
            resumePending = false;
            break;

        case 10:
            // Story dialogue is drawn over the story title during the story sequence and over the
            // game otherwise. The box is then anchored at the screen bottom, cameraY + 160, with a
            // one-frame delay.
            if (tutorialMode) {
                drawStoryTitle(g);
            } else {
                gameState.render(g);
            }
            drawTypewriter(g, GameMap.cameraX, GameMap.cameraY + 160, 1);
            break;

        case 14:
            // Opening after a load: the game is drawn and its camera and effects keep running
            // while the circle opens. Scene 15 is the matching closing effect, and scene 16 shows
            // the map title.
            gameState.render(g);
            gameState.updateCameraY();
            gameState.updateEffects();
            drawCircleReveal(g);
            break;

        case 15:
            drawRingEffect(g);
            break;

        case 16:
            finishIntro(g);
            gameState.render(g);
            gameState.updateEffects();
            break;

        case 18:
            fillBackground(g, 0);
            prepareStage();
            break;

        case 19:
            fillBackground(g, 0);
            drawExitMessage(g);
            break;

        case 20: {
            drawIntro(g, 20);
            String s[] = {
                "\u52a0\u8f7d\u4e2d", "\u8bf7\u7a0d\u4faf"
            };
            for (int i = 0; i < s.length; i++) {
                Renderer.addText((byte) 4, s[i], 64, 80 + fontHeight / 2 + i * 20, 0x20 | 1, 16777215, 1);
            }

            break;
        }

        case 21:
            fillBackground(g, 0);
            drawReturnToMenu(g);
            break;

        case 26:
            drawSoundPrompt(g);
            break;

        case 30:
            drawStoryTitle(g);
            // Once the level's row of story lines is used up, level 18 returns to the main menu
            // through scene 21 and other levels go to loading in scene 1. This return skips
            // flushSprites, so entries queued in this frame stay in the queue for the next one.
            if (storyIndex >= stageEvents[gameState.levelId].length) {
                if (gameState.levelId != 18) {
                    changeScene((byte) 1);
                } else {
                    changeScene((byte) 21);
                }
                tutorialMode = false;
                storyIndex = 0;
                return;
            }
            // Hands the next storyTexts index from the level's row to GameWorld.showStory.
            gameState.showStory(stageEvents[gameState.levelId][storyIndex]);
            break;

        default:
            break;
        }
        flushSprites(g);

        // Clearing prevKey after the frame means a key is seen by the one frame that follows its
        // press and by no later frame.
        prevKey = noKey;
    }

    /**
     * Runs each frame of scene 16 until drawTitleSlide reports the slide done. Then levels 5, 6, 8
     * and 9 put the active player in state 5, play starts in scene 7, and in the trial's first
     * level the 15-minute clock starts.
     */
    private void finishIntro(Graphics g) {
        if (drawTitleSlide(g)) {
            switch (gameState.levelId) {
            default:
                break;

            case 5:
            case 6:
            case 8:
            case 9:
                gameState.players[GameWorld.activeIndex].setState((byte) 5);
                break;
            }
            changeScene((byte) 7);
            if (gameState.levelId == 0 && !fullVersion) {
                startTime = System.currentTimeMillis();
            }
        }
    }

    private void drawEmpty(Graphics g) {
    }

    /**
     * Loading screen of scene 1. While loadStep is below 42, two sprites walk right 6 pixels per
     * step, with frame and vertical bob picked by loadStep % 4 from the step tables, above a bar
     * filled to 128 * loadStep / 41 pixels. At loadStep 20 the fill is 2560 / 41 = 62 pixels, and
     * at 41 it is the full 128. advanceLoad is called every frame and decides when loading ends.
     */
    private void drawTransition(Graphics g) {
        GameMap.setCamera(0, 0);
        byte bigFrames[][] = {
            {
                0, 0, 39, 41
            }, {
                39, 1, 29, 40
            }, {
                69, 0, 43, 41
            }
        };
        byte smallFrames[][] = {
            {
                0, 0, 17, 19
            }, {
                18, 0, 18, 20
            }, {
                37, 0, 17, 19
            }
        };
        short bigSteps[][] = {
            {
                1, 0, 1, 2
            }, {
                0, -1, 0, -1
            }
        };
        short smallSteps[][] = {
            {
                1, 0, 1, 2
            }, {
                0, 1, 0, 1
            }
        };
        GameMap.setCamera(0, 0);
        if (gameState.loadStep < 42) {
            int colors[] = {
                16766780, 16759075, 16777215, 14117888, 15765248, 16759075, 16766780, 15138686, 10368256
            };
            Renderer.drawFrame(53, (GameMap.cameraX - 30 + gameState.loadStep * 6) + bigSteps[1][gameState.loadStep % 4], (GameMap.cameraY + 150) - 20, bigFrames[bigSteps[0][gameState.loadStep % 4]], 36, (byte) 0, 100);
            Renderer.drawFrame(54, (GameMap.cameraX - 61 + gameState.loadStep * 6) + smallSteps[1][gameState.loadStep % 4], (GameMap.cameraY + 150) - 20, smallFrames[smallSteps[0][gameState.loadStep % 4]], 36, (byte) 0, 100);
            Renderer.addRect((byte) 1, GameMap.cameraX, (GameMap.cameraY + 162) - 20, 128, 9, true, 36, 2501435, 100);
            Renderer.addRect((byte) 1, GameMap.cameraX + 1, (GameMap.cameraY + 161) - 20, 126, 7, true, 36, 4936035, 110);
            // Nine one-pixel rows, stacked upward from the bar's bottom, each take a colour from
            // colors read from the end backwards, which paints the bar's fill as stripes.
            for (int i = 0; i < 9; i++) {
                Renderer.addRect((byte) 1, GameMap.cameraX, ((GameMap.cameraY + 162) - i) - 20, 128 * gameState.loadStep / 41, 1, true, 36, colors[8 - i], 120);
            }

        }
        // Once advanceLoad returns true, the camera is placed on the active actor, clamped by the
        // viewport, and loadStep is zeroed for the next load.
        if (gameState.advanceLoad()) {
            gameState.loadStep = 42;
            GameMap.cameraX = gameState.viewport.clampX(gameState.players[GameWorld.activeIndex].x + 12);
            GameMap.cameraY = gameState.viewport.clampY(gameState.players[GameWorld.activeIndex].y);
            changeScene((byte) 14);
            gameState.loadStep = 0;
        }
    }

    /**
     * Moves the map title across a band at mid-screen by the offset for titleSlideIndex: it comes
     * in from the right at 140, 90 and 40 pixels, holds still for eight frames, then leaves to the
     * left. Returns true on the fourteenth call, the table's length, and resets the index for the
     * next level.
     */
    public boolean drawTitleSlide(Graphics g) {
        short offsets[] = {
            140, 90, 40, 0, 0, 0, 0, 0, 0, 0,
            0, -40, -90, -140
        };
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 80 - 10, 128, 20, true, 20, 5853482, 5001);
        Renderer.addText((byte) 4, gameState.viewport.mapTitle, GameMap.cameraX + 64 + offsets[titleSlideIndex], GameMap.cameraY + 80 - 10, Graphics.TOP | Graphics.HCENTER, 16777215, 5002);
        if (++titleSlideIndex >= offsets.length) {
            titleSlideIndex = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Story screen of scene 30, also the tutorial backdrop of scene 10. It resets the camera, sets
     * tutorialMode, clears to black and queues one or two title lines chosen by levelId. The skip
     * hint is left out on level 18, whose story key 0 does not skip. levelId must stay within 0 to
     * 18, since any other value leaves titles null.
     */
    public void drawStoryTitle(Graphics g) {
        GameMap.setCamera(0, 0);
        tutorialMode = true;
        fillBackground(g, 0);
        if (gameState.levelId != 18) {
            Renderer.addOutlinedText((byte) 4, "\u6309\u4e0b0\u53f7\u952e\u8df3\u8fc7", 64, 5, Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff, 10);
        }
        String titles[] = null;
        switch (gameState.levelId) {
            default:
                break;
            case 0:
            case 1:
                titles = new String[] {"\u8fdb\u5165\u9b54\u6cd5\u4e16\u754c"};
                break;
            case 2:
            case 3:
                titles = new String[] {"\u65e0\u8fb9\u68ee\u6797\u5192\u9669"};
                break;
            case 4:
            case 5:
            case 6:
                titles = new String[] {"\u5bfb\u627e\u9b54\u754c\u5386\u7a0b"};
                break;
            case 7:
                titles = new String[] {"\u5c0f\u6e38\u620f", "\u8bfb\u89e3\u9b54\u754c\u5386\u7a0b"};
                break;
            case 8:
            case 9:
                titles = new String[] {"\u7a81\u5165\u9b54\u754c\u661f"};
                break;
            case 10:
            case 11:
            case 12:
                titles = new String[] {"\u7a7f\u8d8a\u9b54\u754c\u51b0\u5c71"};
                break;
            case 13:
                titles = new String[] {"\u8fdb\u519b\u9b54\u738b\u57ce\u5821"};
                break;
            case 14:
                titles = new String[] {"\u6f5c\u5165\u9b54\u738b\u57ce\u5821"};
                break;
            case 15:
            case 16:
                titles = new String[] {"\u963b\u6b62\u8fc8\u79cb\u6c99"};
                break;
            case 17:
                titles = new String[] {"\u5c0f\u6e38\u620f", "\u7784\u51c6\u9b54\u738b\u5fc3\u810f"};
                break;
            case 18:
                titles = new String[] {"\u7ed3\u675f\u8bed", ""};
                break;
        }

        for (int i = 0; i < titles.length; i++) {
            Renderer.addOutlinedText((byte) 4, titles[i], 64, 40 + i * 20, Graphics.TOP | Graphics.HCENTER, 0, 0xffffff, 10);
        }
    }

    /**
     * Returns the source rectangle of a portrait. Image 84 has three frames chosen by j; every
     * other listed image has one frame and ignores j. An image id outside the list gets the
     * initial four zero bytes.
     */
    private byte[] getSpriteRect(int i, int j) {
        byte rect[] = new byte[4];
        byte rects74[][] = {
            {
                0, 0, 48, 43
            }
        };
        byte rects80[][] = {
            {
                0, 0, 35, 43
            }
        };
        byte rects77[][] = {
            {
                0, 0, 42, 50
            }
        };
        byte rects82[][] = {
            {
                0, 0, 40, 50
            }
        };
        byte rects84[][] = {
            {
                0, 0, 57, 46
            }, {
                57, 0, 39, 46
            }, {
                96, 0, 41, 46
            }
        };
        byte rects86[][] = {
            {
                0, 0, 74, 66
            }
        };
        byte rects87[][] = {
            {
                0, 0, 70, 49
            }
        };
        byte rects88[][] = {
            {
                0, 0, 47, 57
            }
        };
        switch (i) {
        case 84:
            rect = rects84[j];
            break;

        case 77:
            rect = rects77[0];
            break;

        case 82:
            rect = rects82[0];
            break;

        case 74:
            rect = rects74[0];
            break;

        case 80:
            rect = rects80[0];
            break;

        case 86:
            rect = rects86[0];
            break;

        case 87:
            rect = rects87[0];
            break;

        case 88:
            rect = rects88[0];
            break;
        }
        return rect;
    }

    /**
     * k is the number of frames the box waits before showing. After that, textScroll gains one
     * character per frame up to 14. The first line shows up to 7 characters from pageIndex * 7,
     * and the second line appears once the first is full and another line follows. For a
     * 20-character text the first page holds characters 0 to 13 on two lines, and the next holds
     * characters 14 to 19 alone.
     */
    private void drawTypewriter(Graphics g, int i, int j, int k) {
        if (!textDone) {
            if (frameCounter < k) {
                textScroll = 0;
            } else {
                textScroll = (byte) Math.min(++textScroll, charsPerLine * 2);
                int textLength = storyTexts[currentLine].length();
                if (dialogData[currentLine][1] != -1) {
                    drawSpriteFrame(i + 5, j - 77, currentLine);
                }
                drawDialogBox(g, i, j, 77);
                Renderer.addOutlinedText((byte) 4, speakerNames[dialogData[currentLine][0]], i + 25, (j - 61) + fontHeight / 2, 36, 10592673, 0xff0000, 5001);
                g.setFont(smallFont);
                Renderer.addOutlinedText((byte) 4, storyTexts[currentLine].substring(Math.min(pageIndex * charsPerLine, textLength), Math.min(textLength, (pageIndex * charsPerLine + Math.min(textScroll, charsPerLine)))), i + 25, (j - 39) + fontHeight / 2, 36, 10592673, textColors[dialogData[currentLine][3]], 5001);
                // ((textLength + 7) - 1) / 7 is the number of 7-character lines, rounded up. The
                // second line is drawn only when pageIndex + 1 is below that count.
                if (textScroll >= charsPerLine && pageIndex < ((textLength + charsPerLine) - 1) / charsPerLine - 1) {
                    Renderer.addOutlinedText((byte) 4, storyTexts[currentLine].substring(Math.min((pageIndex + 1) * charsPerLine, textLength), Math.min(textLength, (pageIndex + 1) * charsPerLine + Math.min(textScroll - charsPerLine, charsPerLine))), i + 25, (j - 17) + fontHeight / 2, 36, 10592673, textColors[dialogData[currentLine][3]], 5001);
                }
            }
        } else if (frameCounter >= k) {
            if (tutorialMode) {
                changeScene((byte) 30);
                storyIndex++;
            } else {
                changeScene((byte) 7);
            }
            textDone = false;
            pageIndex = 0;
        }
        // The counter runs up to 11 and then cycles between 5 and 11. It therefore stays above the
        // delay k and above the threshold of 4 that keyPressed checks before accepting a confirm.
        frameCounter = frameCounter <= 10 ? frameCounter + 1 : 5;
    }

    /**
     * Draws the portrait of line k, anchored bottom-left on layer 5000, beneath the dialogue text
     * on layer 5001.
     */
    public void drawSpriteFrame(int i, int j, int k) {
        Renderer.drawFrame(dialogData[k][1], i, j, getSpriteRect(dialogData[k][1], dialogData[k][2]), 36, (byte) 0, 5000);
    }

    /**
     * Closing effect of scene 15. Growing black squares, one per 16-pixel cell of an 8 by 11 grid,
     * cover the screen row by row. When the first row's radius reaches ringLimit, the method
     * decides what follows the level. It also clears gameState.blocked, textScroll and storyIndex
     * on every frame.
     */
    private void drawRingEffect(Graphics g) {
        gameState.blocked = false;
        textScroll = 0;
        storyIndex = 0;
        g.translate(-GameMap.cameraX, -GameMap.cameraY);
        if (ringRadii[0] < ringLimit) {
            for (int k = 0; k < cellCount; k++) {
                for (int i1 = 0; i1 < gridColumns; i1++) {
                    // A cell's square has side 2 * r, where r is its row's radius, capped at the
                    // cell size, and it is centred in the cell. For r = 3 the square is 6 by 6 and
                    // starts 3 pixels left of and above the cell centre; from r = 8 on, the square
                    // fills the cell.
                    Renderer.addRect((byte) 1, (GameMap.cameraX + cellSize / 2 + i1 * cellSize) - (ringRadii[k] > cellSize / 2 ? cellSize / 2 : ringRadii[k]), (GameMap.cameraY + cellSize / 2 + k * cellSize) - (ringRadii[k] > cellSize / 2 ? cellSize / 2 : ringRadii[k]), ringRadii[k] * 2 > cellSize ? cellSize : ringRadii[k] * 2, ringRadii[k] * 2 > cellSize ? cellSize : ringRadii[k] * 2, true, 20, 0, 500);
                }

            }

        } else {
            // Outcomes are checked in order. A dead active player ends the trial's first level
            // with a buy prompt, or otherwise returns to the main menu. A set GameWorld.paused
            // also returns to the menu. Otherwise the next level is chosen, with 6 and 16 jumping
            // over 7 and 17, the trial stops at level 0 with a buy prompt, and progress is saved.
            if (gameState.players[GameWorld.activeIndex].hp <= 0) {
                if (gameState.levelId == 0 && !fullVersion) {
                    showBuyPrompt(1);
                } else {
                    changeScene((byte) 21);
                }
            } else {
                if (GameWorld.paused) {
                    changeScene((byte) 21);
                } else {
                    if (gameState.levelId == 6 || gameState.levelId == 16) {
                        gameState.levelId += 2;
                    } else if (gameState.levelId == 0 && !fullVersion) {
                        showBuyPrompt(1);
                        return;
                    } else {
                        gameState.levelId++;
                    }
                    // levels without story lines skip the story scene
                    if (gameState.levelId == 1 || gameState.levelId == 3 || gameState.levelId == 5 || gameState.levelId == 6 || gameState.levelId == 9 || gameState.levelId == 11 || gameState.levelId == 12 || gameState.levelId == 16) {
                        changeScene((byte) 1);
                    } else {
                        changeScene((byte) 30);
                    }
                    // The saving notice is queued in the same frame as the save. Save errors are
                    // caught and ignored, so the scene change already made stands.
                    Renderer.addOutlinedText((byte) 4, "\u4fdd\u5b58\u4e2d\u8bf7\u7a0d\u4faf", 64, 80, Graphics.HCENTER | Graphics.BOTTOM, 4729462, 15443692, 10);
                    try {
                        saveGame();
                    } catch (Exception e1) {
                    }
                }
            }
            // The radii are cleared so that the next closing effect starts again from the first
            // row.
            for (int j = 0; j < cellCount; j++) {
                ringRadii[j] = 0;
            }

        }
        // Row 0 grows every frame. The loop reads each row after that row has already grown this
        // frame, so row n starts one frame after row n - 1. Row 10 starts on frame 11 and fills
        // its cells by frame 18, before row 0 reaches the limit of 21.
        ringRadii[0]++;
        for (int l = 0; l < ringRadii.length - 1; l++) {
            if (ringRadii[l] > ringStep) {
                ringRadii[l + 1]++;
            }
        }

    }

    /**
     * Opening effect of scene 14, using the last ringRadii slot as its frame count n. Four arcs of
     * a 300-pixel disc centred on the screen start at 0, 90, 180 and 270 degrees, each spanning
     * (10 - n) * 9 degrees. At n = 0 the disc is fully black, and each frame opens 36 more degrees
     * until n reaches 10. The scene then moves to the title slide, with music if sound is on.
     */
    private void drawCircleReveal(Graphics g) {
        if (ringRadii[ringRadii.length - 1] < 10) {
            for (int i = 0; i < 4; i++) {
                Renderer.addArc((byte) 2, GameMap.cameraX - 150 + 64, (GameMap.cameraY - 150) + 80, 300, 300, 90 * i, (10 - ringRadii[ringRadii.length - 1]) * 9, true, 20, 0, 9999);
            }

        } else {
            changeScene((byte) 16);
            // The slot is zeroed here and then incremented below, so it leaves this branch at 1.
            // drawRingEffect clears every slot when its own effect finishes.
            ringRadii[ringRadii.length - 1] = 0;
            if (soundOn) {
                musicPlayer.play(0);
            }
        }
        ringRadii[ringRadii.length - 1]++;
    }

    /**
     * Pages hold six lines each. pageCount is the line count divided by six, rounded up: 16 lines
     * give (16 - 1) / 6 + 1 = 3 pages. An out-of-range frameCounter is wrapped, so -1 becomes 2
     * when there are three pages. Blinking << and >> hints show when an earlier or a later page
     * exists.
     */
    private void drawCreditsPage(Graphics g) {
        pageCount = (creditsLines.length - 1) / itemsPerPage + 1;
        if (frameCounter >= pageCount || frameCounter < 0) {
            frameCounter = (frameCounter + pageCount) % pageCount;
        }
        int i = frameCounter * itemsPerPage;
        Renderer.addOutlinedText((byte) 4, mainMenuLabels[6], 64, 5, Graphics.HCENTER | Graphics.TOP, 4729462, 15443692, 10);
        fillBackground(g, 0);
        Renderer.addRect((byte) 1, 0, 25, 128, 1, true, 20, 0xff0000, 10);
        for (int j = 0; j < itemsPerPage && i + j < creditsLines.length; j++) {
            Renderer.addText((byte) 4, creditsLines[i + j], 64, 30 + j * 19, 17, 0xffffff, 10);
        }

        if (frameCounter != 0) {
            Renderer.addText((byte) 4, "<<", 63, 158, 40, tickCount % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        if (frameCounter != pageCount - 1) {
            Renderer.addText((byte) 4, ">>", 65, 158, 36, tickCount % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        drawArrows(-1, 1);
    }

    private void drawHelpPage(Graphics g, int i, int j) {
        Renderer.addRect((byte) 1, i, j, 128, 160, true, 20, 0, 0);
        // Same paging as drawCreditsPage, over storyPageTexts, with label 5 as the heading.
        pageCount = (storyPageTexts.length - 1) / itemsPerPage + 1;
        if (frameCounter >= pageCount || frameCounter < 0) {
            frameCounter = (frameCounter + pageCount) % pageCount;
        }
        int k = frameCounter * itemsPerPage;
        Renderer.addOutlinedText((byte) 4, mainMenuLabels[5], i + 64, j + 5, Graphics.HCENTER | Graphics.TOP, 4729462, 15443692, 10);
        Renderer.addRect((byte) 1, i, j + 25, 128, 1, true, 20, 0xff0000, 10);
        for (int l = 0; l < itemsPerPage && k + l < storyPageTexts.length; l++) {
            Renderer.addText((byte) 4, storyPageTexts[k + l], i + 64, j + 30 + l * 19, 17, 0xffffff, 10);
        }

        if (frameCounter != 0) {
            Renderer.addText((byte) 4, "<<", i + 64 - 1, j + 160 - 2, 40, tickCount % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        if (frameCounter != pageCount - 1) {
            Renderer.addText((byte) 4, ">>", i + 64 + 1, j + 160 - 2, 36, tickCount % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        drawArrows(-1, 1);
    }

    /**
     * Settings scene with a single sound entry, with image 1 drawn on both sides of the on/off
     * word using transforms 0 and 1. Music is started or stopped on every frame to match soundOn,
     * so a toggle made in keyPressed takes effect on the next frame.
     */
    private void drawSettings(Graphics g) {
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, 128, 160, true, 20, 0, 0);
        Renderer.addOutlinedText((byte) 4, mainMenuLabels[4], GameMap.cameraX + 64, GameMap.cameraY + 5, Graphics.HCENTER | Graphics.TOP, 4729462, 15443692, 10);
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 25, 128, 1, true, 20, 0xff0000, 10);
        String labels[] = {
            "\u58f0\u97f3"
        };
        String onOff[] = {
            "\u5f00", "\u5173"
        };
        for (int k = 0; k < labels.length; k++) {
            Renderer.addText((byte) 4, labels[k], ((GameMap.cameraX + 64) - 25) - fontHeight, ((90 + 30 * k) + GameMap.cameraY) + fontHeight / 2, 36, 0xffffff, 50);
            Renderer.addOutlinedText((byte) 4, onOff[soundOn ? 0 : 1], ((GameMap.cameraX + 64) + 25) - fontHeight / 2, ((90 + 30 * k) + GameMap.cameraY) + fontHeight / 2, 36, 0xff0000, 0, 50);
        }

        Renderer.drawImage(1, ((GameMap.cameraX + 64) + 25) - 12 - 6, (90 + GameMap.cameraY) + 5, 36, (byte) 0, 8);
        Renderer.drawImage(1, ((GameMap.cameraX + 64) + 25) + 12, (90 + GameMap.cameraY) + 5, 36, (byte) 1, 8);
        drawArrows(-1, 1);
        if (soundOn) {
            musicPlayer.play(0);
        } else {
            musicPlayer.stop();
        }
    }

    /**
     * Input arrives as raw key codes. 48 to 57 are the Canvas.KEY_NUM0 to KEY_NUM9 values, and
     * several negative codes share a branch with a digit: -5 with 53 to confirm, -1 with 50 and -2
     * with 56 to move the cursor up and down, and -3 with 52 and -4 with 54 for left and right. -6
     * and -7 each have their own role in each scene.
     */
    public void keyPressed(int keyCode) {
        // hideNotify sets paused, so a key that arrives while the canvas is hidden is dropped
        // before anything is recorded.
        if (paused) {
            return;
        }
        keyHeld = true;
        lastKey = keyCode;
        // The key is recorded in lastKey first, then kept from scene handling while the purchase
        // overlay is active.
        if (popup != null && popupShown && !fullVersion || popup != null && overlayActive) {
            if (SmsPurchaseScreen.state != -1) {
                return;
            }
        }
        switch (sceneId) {
        case -3:
            changeScene((byte) 20);
            break;

        case -2:
            changeScene((byte) -1);
            break;

        case -1:
            changeScene((byte) 20);
            break;

        case 0:
            if (frameCounter >= 10) {
                changeScene((byte) 2);
                // The title sheet 60, loaded during the loading scene, is released when the title
                // screen is left.
                Renderer.releaseImage(60);
            }
            break;

        case 2:
            switch (keyCode) {
            case -5:
            case 53:
                // Full-version menu, where the first label is hidden and cursor row n is label n +
                // 1. Row 0 continues from the save, or starts at level 1 with 5 lives if there is
                // none. Row 1 starts a new game at level 1, which goes straight to loading in
                // scene 1. The remaining rows match the trial rows below, shifted by one.
                if (fullVersion) {
                    switch (frameCounter) {
                    case 0:
                        if (hasSave) {
                            load();
                        } else {
                            gameState.levelId = 1;
                            GameWorld.lifeCount = 5;
                        }
                        // Levels with no story lines start loading at once, as in drawRingEffect;
                        // all other levels show their story list first.
                        if (gameState.levelId == 1 || gameState.levelId == 3 || gameState.levelId == 5 || gameState.levelId == 6 || gameState.levelId == 9 || gameState.levelId == 11 || gameState.levelId == 12 || gameState.levelId == 16) {
                            changeScene((byte) 1);
                        } else {
                            changeScene((byte) 30);
                        }
                        break;

                    case 1:
                        gameState.levelId = 1;
                        GameWorld.lifeCount = 5;
                        if (gameState.levelId == 1 || gameState.levelId == 3 || gameState.levelId == 5 || gameState.levelId == 6 || gameState.levelId == 9 || gameState.levelId == 11 || gameState.levelId == 12 || gameState.levelId == 16) {
                            changeScene((byte) 1);
                        } else {
                            changeScene((byte) 30);
                        }
                        break;

                    case 2:
                        // Each switch on the constant 7 runs its case 7 branch, or its default
                        // when it has no case 7.
                        switch (7) {
                        default:
                            break;

                        case 4:
                            PlatformUtil.openUrl(GameMIDlet.instance, Renderer.moreGamesUrl);
                            break;

                        case 6:
                        case 7:
                            PlatformUtil.openUrl(GameMIDlet.instance, "http://wap.publisher.example");
                            break;
                        }
                        break;

                    case 3:
                        switch (7) {
                        default:
                            break;

                        case 4:
                            overlayActive = true;
                            SmsPurchaseScreen.state = 0;
                            overlayMode = 1;
                            break;

                        case 6:
                        case 7:
                            changeScene((byte) 4);
                            break;
                        }
                        return;

                    case 4:
                        switch (7) {
                        default:
                            break;

                        case 3:
                        case 4:
                            changeScene((byte) 4);
                            break;

                        case 6:
                        case 7:
                            changeScene((byte) 5);
                            break;
                        }
                        break;

                    case 5:
                        switch (7) {
                        default:
                            break;

                        case 3:
                        case 4:
                            changeScene((byte) 5);
                            break;

                        case 6:
                        case 7:
                            changeScene((byte) 6);
                            break;
                        }
                        break;

                    case 6:
                        switch (7) {
                        default:
                            break;

                        case 3:
                        case 4:
                            changeScene((byte) 6);
                            break;

                        case 6:
                        case 7:
                            musicPlayer.stop();
                            musicPlayer.close();
                            changeScene((byte) 19);
                            break;
                        }
                        break;

                    default:
                        break;
                    }
                    break;
                }
                // Trial menu. Row 0 resets the world and starts the first level's story. Rows 1
                // and 2 open buy prompt kind 2, with prevSceneId set to the menu. Row 3 opens a
                // web page. Rows 4 to 7 open settings, help, credits and the exit scene.
                switch (frameCounter) {
                case 0:
                    gameState.reset();
                    changeScene((byte) 30);
                    break;

                case 1:
                    prevSceneId = 2;
                    showBuyPrompt(2);
                    break;

                case 2:
                    prevSceneId = 2;
                    showBuyPrompt(2);
                    break;

                case 3:
                    switch (7) {
                    default:
                        break;

                    case 4:
                        PlatformUtil.openUrl(GameMIDlet.instance, Renderer.moreGamesUrl);
                        break;

                    case 6:
                    case 7:
                        PlatformUtil.openUrl(GameMIDlet.instance, "http://wap.publisher.example");
                        break;
                    }
                    break;

                case 4:
                    switch (7) {
                    default:
                        break;

                    case 4:
                        overlayActive = true;
                        SmsPurchaseScreen.state = 0;
                        overlayMode = 1;
                        break;

                    case 6:
                    case 7:
                        changeScene((byte) 4);
                        break;
                    }
                    return;

                case 5:
                    switch (7) {
                    default:
                        break;

                    case 3:
                    case 4:
                        changeScene((byte) 4);
                        break;

                    case 6:
                    case 7:
                        changeScene((byte) 5);
                        break;
                    }
                    break;

                case 6:
                    switch (7) {
                    default:
                        break;

                    case 3:
                    case 4:
                        changeScene((byte) 5);
                        break;

                    case 6:
                    case 7:
                        changeScene((byte) 6);
                        break;
                    }
                    break;

                case 7:
                    switch (7) {
                    default:
                        break;

                    case 3:
                    case 4:
                        changeScene((byte) 6);
                        break;

                    case 6:
                    case 7:
                        musicPlayer.stop();
                        musicPlayer.close();
                        changeScene((byte) 19);
                        break;
                    }
                    break;

                default:
                    break;
                }
                break;

            case -2:
            case 56:
                // The last cursor row is menuLastIndex in the trial and one less in the full
                // version, which hides the first label. Moving past either end wraps around to the
                // other end.
                frameCounter = frameCounter == (fullVersion ? Renderer.menuLastIndex - 1 : Renderer.menuLastIndex) ? 0 : frameCounter + 1;
                break;

            case -1:
            case 50:
                frameCounter = frameCounter == 0 ? (fullVersion ? Renderer.menuLastIndex - 1 : Renderer.menuLastIndex) : frameCounter - 1;
                break;

            default:
                break;
            }
            break;

        case 3:
            switch (keyCode) {
            case -6:
            case -5:
            case 53:
                // Pause-menu choices. changeScene records 3 as prevSceneId, so the back key of
                // settings or help returns here.
                switch (frameCounter) {
                case 0:
                    changeScene((byte) 7);
                    break;

                case 1:
                    changeScene((byte) 4);
                    break;

                case 2:
                    changeScene((byte) 5);
                    return;

                case 3:
                    changeScene((byte) 21);
                    break;

                default:
                    break;
                }
                break;

            case -2:
            case 56:
                frameCounter = frameCounter != 3 ? frameCounter + 1 : 0;
                break;

            case -1:
            case 50:
                frameCounter = frameCounter != 0 ? frameCounter - 1 : 3;
                break;

            default:
                break;
            }
            break;

        case 4:
            switch (keyCode) {
            case -11:
            case -7:
                // Back returns to whichever scene opened settings, either the main menu or the
                // pause menu.
                changeScene(prevSceneId);
                break;

            case -4:
            case -3:
            case 52:
            case 54:
                // Left and right both flip the sound setting. drawSettings applies it to the music
                // on the next frame.
                soundOn = !soundOn;
                break;

            default:
                break;
            }
            break;

        case 5:
            switch (keyCode) {
            case -7:
                changeScene(prevSceneId);
                break;

            case -4:
            case 54:
                // pageCount was set when the page was last drawn, so the page number stays within
                // range.
                if (frameCounter < pageCount - 1) {
                    frameCounter++;
                }
                break;

            case -3:
            case 52:
                if (frameCounter > 0) {
                    frameCounter--;
                }
                break;

            default:
                break;
            }
            break;

        case 6:
            switch (keyCode) {
            case -7:
                changeScene(prevSceneId);
                break;

            case -4:
            case 54:
                if (frameCounter < pageCount - 1) {
                    frameCounter++;
                }
                break;

            case -3:
            case 52:
                if (frameCounter > 0) {
                    frameCounter--;
                }
                break;

            default:
                break;
            }
            break;

        case 7:
            // Every key is passed to the game first. Then -7 also stops music and pauses, and -6
            // opens the pause menu.
            gameState.keyPressed(keyCode);
            switch (keyCode) {
            case -7:
                if (soundOn) {
                    musicPlayer.stop();
                }
                changeScene((byte) 9);
                break;

            case -6:
                changeScene((byte) 3);
                break;

            default:
                break;
            }
            break;

        case 9:
            switch (keyCode) {
            // Only -7 leaves the pause box, and it restarts music if sound is on.
            case -7:
                changeScene((byte) 7);
                if (soundOn) {
                    musicPlayer.play(0);
                }
                break;

            default:
                break;
            }
            break;

        case 10:
            switch (keyCode) {
            case -5:
            case 53:
                // Confirm is accepted once the box has been up for more than 4 frames. If any line
                // follows the visible pair, the first press reveals the pair in full and the next
                // press moves to the following pair. On the last pair, the press made after it is
                // fully shown sets textDone and zeroes frameCounter, so drawTypewriter exits after
                // its delay.
                if (!textDone && frameCounter > 4) {
                    if (pageIndex < ((storyTexts[currentLine].toCharArray().length + charsPerLine) - 1) / charsPerLine - 2) {
                        if (textScroll < charsPerLine * 2) {
                            textScroll = (byte) (charsPerLine * 2);
                        } else {
                            pageIndex += 2;
                            textScroll = 0;
                        }
                    } else if (textScroll < charsPerLine * 2) {
                        textScroll = (byte) (charsPerLine * 2);
                    } else {
                        textDone = true;
                        frameCounter = 0;
                    }
                }
                break;

            case 48:
                // Key 0 skips the remaining story and goes to loading in scene 1, except on level
                // 18.
                if (tutorialMode && gameState.levelId != 18) {
                    changeScene((byte) 1);
                }
                break;

            default:
                break;
            }
            break;

        case 20:
            // During loading, a key press moves on to the sound prompt once at least 5 frames have
            // passed.
            if (frameCounter >= 5) {
                changeScene((byte) 26);
            }
            break;

        case 26:
            switch (keyCode) {
            case -7:
                soundOn = false;
                changeScene((byte) 0);
                break;

            case -6:
                soundOn = true;
                musicPlayer.play(0);
                changeScene((byte) 0);
                break;

            default:
                break;
            }
            break;

        case 30:
            // Key 0 skips the story list the same way it does in the dialogue scene.
            if (keyCode == 48 && gameState.levelId != 18) {
                changeScene((byte) 1);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Clears the held state and the pending key, and forwards the release to the game only during
     * play in scene 7.
     */
    public void keyReleased(int keyCode) {
        if (paused) {
            return;
        }
        keyHeld = false;
        lastKey = noKey;
        if (sceneId == 7) {
            gameState.keyReleased(keyCode);
        }
    }

    /**
     * Scene 21 shows a returning notice. On its second frame it frees and reloads images with
     * empty id lists, and after its eleventh frame it opens the main menu.
     */
    private void drawReturnToMenu(Graphics g) {
        GameMap.setCamera(0, 0);
        Renderer.addText((byte) 4, "\u6b63\u5728\u8fd4\u56de\u4e3b\u754c\u9762", 64, 80, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
        if (frameCounter == 1) {
            Renderer.freeImages(new int[0]);
            Renderer.loadImages(new int[0]);
        }
        if (++frameCounter > 10) {
            changeScene((byte) 2);
        }
    }

    /**
     * Queues a k-pixel box anchored bottom-left at the screen bottom on layer 5000. It consists of
     * an outline k pixels tall, an inner outline one pixel higher and k - 2 tall, and a white fill
     * shifted one pixel down. The portrait shares layer 5000, and the text uses 5001 so it stays
     * above.
     */
    public void drawDialogBox(Graphics g, int i, int j, int k) {
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 160, 128, k, false, 36, 1199984, 5000);
        Renderer.addRect((byte) 1, GameMap.cameraX, (GameMap.cameraY + 160) - 1, 128, k - 2, false, 36, 9079434, 5000);
        Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY + 160 + 1, 128, k, true, 36, 0xffffff, 5000);
    }

    /**
     * Draws the frame's queued entries in layer order and empties the queue, so the next paint
     * starts from an empty queue.
     */
    private void flushSprites(Graphics g) {
        sortSprites();
        for (int i = 0; i < Renderer.queueSize; i++) {
            Renderer.drawEntry(g, Renderer.queue[i]);
        }

        Renderer.queueSize = 0;
    }

    /**
     * Insertion sort of the queue by each entry's layer value. An entry moves back only past a
     * strictly higher layer, so entries on the same layer keep the order they were queued in, and
     * later ones draw on top.
     */
    private void sortSprites() {
        for (int i = 1; i < Renderer.queueSize; i++) {
            if (Renderer.layers[Renderer.queue[i]] < Renderer.layers[Renderer.queue[i - 1]]) {
                int j = Renderer.queue[i];
                int k = i - 1;
                do {
                    Renderer.queue[k + 1] = Renderer.queue[k];
                } while (--k >= 0 && Renderer.layers[j] < Renderer.layers[Renderer.queue[k]]);
                Renderer.queue[k + 1] = j;
            }
        }

    }

    /**
     * If the canvas returns to the paused game, it switches to scene 7 with resumePending set, so
     * paint renders one fresh game frame and then goes back to the pause box. Otherwise it
     * restarts music only when sound is on and the scene id is positive, which leaves out the
     * startup scenes.
     */
    public void showNotify() {
        paused = false;
        musicPlayer.stop();
        if (sceneId == 9) {
            changeScene((byte) 7);
            resumePending = true;
            repaint();
        } else if (soundOn && sceneId > 0) {
            musicPlayer.play(0);
        }
    }

    /**
     * Blocks input and stops music. If play was interrupted, the game moves to the pause scene so
     * it does not continue running unseen.
     */
    public void hideNotify() {
        paused = true;
        musicPlayer.stop();
        if (sceneId == 7) {
            changeScene((byte) 9);
            repaint();
        }
    }

    /**
     * Slot 1 holds the full-version flag as 1 or 0, and slot 20 holds SmsPurchaseScreen.sentCount.
     * loadSettings reads the same slots.
     */
    public void saveSettings() {
        SettingsStore.setValue(fullVersion ? 1 : 0, 1, 0);
        SettingsStore.setValue(SmsPurchaseScreen.sentCount, 20, 0);
        SettingsStore.save();
    }

    /**
     * The body runs once, while popup is still null. It creates the purchase popup and restores
     * the full-version flag and the sent count from the slots saveSettings writes. Any stored
     * value other than 1 in slot 1 means the trial.
     */
    public void loadSettings() {
        if (popup == null) {
            System.out.println("load qq data!");
            popup = new SmsPurchaseScreen(this);
            SettingsStore.load();
            fullVersion = SettingsStore.getValue(1, 0) == 1;
            SmsPurchaseScreen.sentCount = SettingsStore.getValue(20, 0);
        }
    }

    /**
     * Deleting the whole store is how saveGame replaces the single save record. Failures,
     * including a store that does not exist yet, are printed and otherwise ignored.
     */
    public void deleteSave() {
        try {
            RecordStore.deleteRecordStore("AtlantisII");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the store, creating it if it is missing. On failure the error is printed and saveStore
     * keeps its earlier value.
     */
    private void openSave() {
        try {
            saveStore = RecordStore.openRecordStore("AtlantisII", true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The store is deleted and recreated before the add, so the save is the store's first record.
     * In a record store the first record id is 1, which is the record load reads. The record holds
     * a boolean flag, levelId as a byte, and the life count as a byte of at least 5: 3 lives are
     * saved as 5, and 7 as 7.
     */
    public void saveGame() {
        try {
            hasSave = true;
            deleteSave();
            openSave();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(hasSave);
            out.writeByte(gameState.levelId);
            byte lives;
            if (GameWorld.lifeCount >= 5) {
                lives = GameWorld.lifeCount;
            } else {
                lives = 5;
            }
            out.writeByte(lives);
            byte data[] = bytes.toByteArray();
            bytes.close();
            out.close();
            saveStore.addRecord(data, 0, data.length);
            saveStore.closeRecordStore();
        } catch (Throwable thrown) {
            // Any failure is rethrown unchanged through sneakyThrow. drawRingEffect catches it and
            // ignores it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads record 1 in the order saveGame wrote it and returns true. Closing the streams before
     * reading does not affect the reads, because closing a ByteArrayInputStream has no effect. If
     * the record is missing or too short, the store is closed, the error printed and false
     * returned, and any field read before the failure keeps its new value.
     */
    public boolean load() {
        openSave();
        try {
            ByteArrayInputStream bytes = new ByteArrayInputStream(saveStore.getRecord(1));
            DataInputStream in = new DataInputStream(bytes);
            bytes.close();
            in.close();
            hasSave = in.readBoolean();
            gameState.levelId = in.readByte();
            GameWorld.lifeCount = in.readByte();
            saveStore.closeRecordStore();
            return true;
        } catch (Exception exception) {
            try {
                saveStore.closeRecordStore();
            } catch (RecordStoreException closeError) {
            }
            exception.printStackTrace();
            System.out.println("READ ERROR!");
        }
        return false;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged. The
        // RuntimeException return type lets saveGame write throw in front of the call.
        throw (T) thrown;
    }

}
