/*
 * Holds one playable level. loadMap reads a tile grid and image list from a resource file, hands
 * the image names to Renderer, and fills hard-coded tables of scenery entities, items, traps,
 * movers and pushable blocks for the chosen map. Each frame, render draws the backdrop, then the
 * visible tiles, then drawAll, which advances every table's small state machine by one step and
 * queues its sprites. Collision queries combine tile attribute flags, looked up through tileAt,
 * with hit boxes from those tables. Camera, screen size, grid size and several tables are static,
 * so they are shared with GameWorld and with any other GameMap instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏地图类
 * 
 * 负责地图的加载、渲染、碰撞检测和实体管理
 */
public final class GameMap {
   // ===== 基础地图属性 =====
   /** 屏幕尺寸 */
   static int screenWidth;
   /**
    * The constructor sets these from its arguments. They bound the camera: clampX, clampY and
    * followCamera keep cameraX at most mapDimensions[0] times tileWidth minus screenWidth, and
    * cameraY at most the matching height difference.
    */
   static int screenHeight;
   
   /** 单个图块尺寸 */
   static byte tileWidth;
   /**
    * readMapFile reads both sizes as signed bytes from the map file. Several hit boxes below, and
    * the x position in drawTiles, use tileHeight for horizontal extents too, so those boxes line
    * up with the grid only when the two sizes are equal.
    */
   static byte tileHeight;
   
   /** 地图尺寸数组 [宽度, 高度] */
   static int[] mapDimensions = new int[2];
   
   /** 图块属性数组 */
   short[] tileAttributes;
   
   /** 图片名称数组 */
   String[] imageNames;
   
   static short[][][] tileBank = new short[12][][];
   
   // ===== 摄像机和显示属性 =====
   /** 摄像机坐标 */
   static int cameraX;
   /**
    * The camera is the world position of the screen's top-left corner. Backdrop pieces add cameraX
    * and cameraY to stay fixed on screen, so Renderer positions in this class are world
    * coordinates.
    */
   static int cameraY;
   
   /** 碰撞检测宽度和高度 */
   int hitWidth;
   /**
    * Scratch sizes written by findObjectAt for the item kind it is testing. After a call they hold
    * the values for the last row of the requested kind, and some kinds use only part of them in
    * their box test.
    */
   int hitHeight;
   
   /** 地图图块数据数组 */
   byte[] tiles;
   
   // ===== 游戏对象数组 =====
   /** 实体对象数组 */
   public static short[][] entities;
   
   /** 道具对象数组 */
   public static short[][] items;
   
   /** 当前地图ID */
   byte mapId;
   
   /** 游戏引擎实例 */
   static GameWorld game;
   
   /** 地图标题字符串 */
   String mapTitle;
   
   /** 摄像机滚动速度 */
   public static byte scrollSpeed = 12;
   
   /** 摄像机X轴边距 */
   int cameraMarginX;
   
   /** 摄像机Y轴边距 */
   int cameraMarginY;
   
   public static byte phase = 0;
   
   /** 可移动物体数组 [x, y, 初始x, 初始y, 状态, 帧] */
   public static int[][] movers;
   
   // ===== 视觉效果相关 =====
   /** 闪烁效果状态 */
   boolean flashActive = false;
   
   /** 闪烁效果索引 */
   byte flashIndex = 0;
   
   // ===== 陷阱和方块系统 =====
   /** 陷阱数组 - 存储各种陷阱的信息 */
   short[][] traps;
   
   /** 反弹方向数组 - 用于随机运动 */
   byte[] bounceDirs = {-1, -1, -1, -1, 1, 1, 1, 1};

   /** 方块数组 - 存储可推动的方块信息 */
   short[][] blocks;
   
   /** 方块图片精灵配置 */
   byte[][] blockSprites = {
           {24, 24, 24, 24},
           {48, 24, 24, 24},
           {24, 0, 48, 24},
           {24, 48, 72, 24},
           {0, 0, 24, 72}
   };

    /**
     * 释放地图资源
     */
    public void unload() {
        // Only the tile grid is dropped here; loadMap clears the entity, item, trap and mover
        // tables itself right after.
        tiles = null;
        // Asks the runtime to collect the old grid before readMapFile allocates the next one; the
        // runtime may ignore the request.
        System.gc();
    }

    /**
     * 构造函数 - 初始化地图
     * 
     * @param gameEngine 游戏引擎实例
     * @param width 屏幕宽度
     * @param height 屏幕高度
     */
    public GameMap(GameWorld gameEngine, int width, int height) {
        // screenWidth, screenHeight and game are static, so building another GameMap replaces them
        // for every instance.
        screenWidth = width;
        screenHeight = height;
        // setCamera is static, so this resets the shared camera to the map's top-left corner.
        this.setCamera(0, 0);
        game = gameEngine;
    }

    /**
     * 设置摄像机位置
     * 
     * @param x 摄像机X坐标
     * @param y 摄像机Y坐标
     */
    public static void setCamera(int x, int y) {
        cameraX = x;
        cameraY = y;
    }

    /**
     * 加载地图 - 根据地图ID加载对应的地图数据和游戏对象
     * 
     * @param mapIndex 地图索引
     */
    public void loadMap(int mapIndex) {
        // mapId is set from the argument, but loadMovers, drawBackdrop and drawAll switch on
        // game.levelId, so that must already name the same map before this is called.
        mapId = (byte) mapIndex;
        // The grid is nulled first and readMapFile allocates a fresh one, so a map id without a
        // case is left with no tiles and render skips the tile pass.
        this.unload();
        // Each table is nulled so that a level which does not assign it has none. Every update
        // loop and hit test over these tables returns early on null.
        movers = null;
        traps = null;
        items = null;
        entities = null;
        // loadMovers switches on game.levelId and assigns movers for levels 0 and 1, replacing the
        // null set just above.
        this.loadMovers();
        // followCamera and the clamp helpers aim the camera so the followed point sits 47 pixels
        // right of the screen's left edge and 70 pixels below its top, before clamping to the map.
        this.cameraMarginX = 47;
        this.cameraMarginY = 70;
        // Each case reads the grid file, loads its images, sets the title and fills the tables. An
        // id with no case here, such as 7, takes the default path and leaves tiles and every table
        // null.
        switch (this.mapId) {
            case 0:
                // readMapFile has to run before Renderer.loadImages because it fills imageNames.
                // It also replaces mapDimensions and the tile size that the camera, drawing and
                // hit tests all read.
                this.readMapFile("map0.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u65b0\u624b\u6559\u5b66");
                // Entity rows are x, y, kind, direction, counter and variant, and updateEntities
                // switches on the kind in column 2. The three kind-8 rows start their counters at
                // 33, 66 and 0, so their first respawns in updateEntities come after 67, 34 and
                // 100 frames. Their variants 0, 1 and 2 choose different speed bands.
                entities = new short[][]{
                        {24, 264, 11, 0, 0, 0},
                        {2064, 264, 11, 0, 0, 0},
                        {96, 264, 7, 0, 0, 0},
                        {840, 216, 7, 0, 0, 0},
                        {1200, 216, 7, 0, 0, 0},
                        {2016, 264, 7, 0, 0, 0},
                        {144, 264, 6, 0, 0, 0},
                        {24, 216, 15, 0, 0, 0},
                        {1944, 216, 15, 0, 0, 0},
                        {216, 216, 13, 0, 0, 0},
                        {456, 264, 16, 0, 0, 0},
                        {1104, 264, 16, 0, 0, 0},
                        {384, 216, 0, 0, 0, 0},
                        {600, 216, 0, 0, 0, 0},
                        {180, 216, 1, 0, 0, 0},
                        {636, 216, 1, 0, 0, 0},
                        {936, 216, 2, 0, 0, 0},
                        {1920, 216, 2, 0, 0, 0},
                        {168, 264, 19, 0, 0, 0},
                        {696, 168, 19, 0, 0, 0},
                        {1224, 216, 19, 0, 0, 0},
                        {1800, 192, 19, 0, 0, 0},
                        {1008, 264, 20, 0, 0, 0},
                        {1416, 264, 20, 0, 0, 0},
                        {1968, 264, 20, 0, 0, 0},
                        {432, 264, 18, 0, 0, 0},
                        {552, 264, 18, 0, 0, 0},
                        {600, 264, 18, 0, 0, 0},
                        {1368, 264, 18, 0, 0, 0},
                        {1392, 264, 18, 0, 0, 0},
                        {1896, 264, 18, 0, 0, 0},
                        {1920, 264, 18, 0, 0, 0},
                        {504, 264, 5, 0, 0, 0},
                        {96, 96, 12, 0, 0, 0},
                        {1000, 96, 8, 0, 33, 0},
                        {1000, 96, 8, 1, 66, 1},
                        {1000, 96, 8, 0, 0, 2}
                };
                // Item rows are x, y, kind, state, counter and a spare column. State 2 is the
                // drawn, active state that findObjectAt requires for most kinds, and updateObjects
                // moves rows between states.
                items = new short[][]{
                        {1440, 264, 1, 2, 0, 0},
                        {1248, 168, 3, 2, 0, 0}
                };
                // Trap rows are x, y, kind, state, counter and timer. Kind-0 rows start in state
                // 2, so updateTraps keeps them in states 2 and 7 for 110 + 14 = 124 frames before
                // they reach state 3, the state findTrapAt ignores. Kind-1 rows only draw a fixed
                // image.
                traps = new short[][]{
                        {1632, 192, 0, 2, 0, 0, 0},
                        {1704, 168, 0, 2, 0, 0, 0},
                        {1320, 312, 1, 0, 0, 0, 0},
                        {1344, 312, 1, 0, 0, 0, 0},
                        {1608, 312, 1, 0, 0, 0, 0},
                        {1632, 312, 1, 0, 0, 0, 0},
                        {1656, 312, 1, 0, 0, 0, 0},
                        {1680, 312, 1, 0, 0, 0, 0},
                        {1704, 312, 1, 0, 0, 0, 0},
                        {1728, 312, 1, 0, 0, 0, 0},
                        {1752, 312, 1, 0, 0, 0, 0}
                };
                break;
            case 1:
                this.readMapFile("map1.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u8fdb\u5165\u9b54\u6cd5\u4e16\u754c");
                // Kinds 6 and 21 both appear here. updateEntities has a case for 21 but none for
                // 6, so kind-6 rows draw nothing there.
                entities = new short[][]{
                        {24, 360, 11, 0, 0, 0},
                        {3576, 144, 11, 0, 0, 0},
                        {72, 312, 13, 0, 0, 0},
                        {1752, 312, 15, 0, 0, 0},
                        {3168, 360, 14, 0, 0, 0},
                        {1104, 360, 16, 0, 0, 0},
                        {312, 312, 0, 0, 0, 0},
                        {1008, 312, 0, 0, 0, 0},
                        {1968, 312, 0, 0, 0, 0},
                        {36, 312, 1, 0, 0, 0},
                        {948, 312, 1, 0, 0, 0},
                        {1548, 312, 1, 0, 0, 0},
                        {672, 312, 2, 0, 0, 0},
                        {1944, 312, 2, 0, 0, 0},
                        {264, 360, 19, 0, 0, 0},
                        {792, 264, 19, 0, 0, 0},
                        {1392, 192, 19, 0, 0, 0},
                        {1656, 312, 19, 0, 0, 0},
                        {2280, 240, 19, 0, 0, 0},
                        {2664, 192, 19, 0, 0, 0},
                        {3336, 216, 19, 0, 0, 0},
                        {1224, 312, 20, 0, 0, 0},
                        {2088, 168, 20, 0, 0, 0},
                        {2640, 384, 20, 0, 0, 0},
                        {3120, 360, 20, 0, 0, 0},
                        {288, 360, 18, 0, 0, 0},
                        {312, 360, 18, 0, 0, 0},
                        {792, 336, 18, 0, 0, 0},
                        {816, 336, 18, 0, 0, 0},
                        {840, 336, 18, 0, 0, 0},
                        {1440, 264, 18, 0, 0, 0},
                        {1464, 264, 18, 0, 0, 0},
                        {2352, 192, 18, 0, 0, 0},
                        {2376, 192, 18, 0, 0, 0},
                        {3168, 360, 18, 0, 0, 0},
                        {3192, 360, 18, 0, 0, 0},
                        {768, 336, 6, 0, 0, 0},
                        {1728, 360, 6, 0, 0, 0},
                        {2736, 192, 6, 0, 0, 0},
                        {864, 360, 17, 0, 0, 0},
                        {3096, 360, 17, 0, 0, 0},
                        {3144, 360, 21, 0, 0, 0},
                        {96, 168, 12, 0, 0, 0},
                        {1000, 168, 8, 0, 33, 0},
                        {1000, 168, 8, 1, 66, 1},
                        {1000, 168, 8, 0, 0, 2}
                };
                // Every row here starts in state 2, so all nine items are drawn and can be matched
                // by findObjectAt from the first frame.
                items = new short[][]{
                        {1560, 360, 1, 2, 0, 0},
                        {2712, 384, 1, 2, 0, 0},
                        {2688, 264, 1, 2, 0, 0},
                        {3504, 192, 1, 2, 0, 0},
                        {1248, 240, 1, 2, 0, 0},
                        {888, 216, 4, 2, 0, 0},
                        {1152, 120, 4, 2, 0, 0},
                        {1992, 144, 4, 2, 0, 0},
                        {3144, 360, 4, 2, 0, 0}
                };
                // All eight kind-0 traps start alike, in state 2 with counter and timer 0, so
                // their cycles in updateTraps stay in step until a projectile restarts one of
                // them.
                traps = new short[][]{
                        {888, 312, 0, 2, 0, 0, 0},
                        {1776, 384, 0, 2, 0, 0, 0},
                        {1800, 384, 0, 2, 0, 0, 0},
                        {3216, 312, 0, 2, 0, 0, 0},
                        {3168, 264, 0, 2, 0, 0, 0},
                        {3120, 216, 0, 2, 0, 0, 0},
                        {3168, 168, 0, 2, 0, 0, 0},
                        {3552, 264, 0, 2, 0, 0, 0}
                };
                break;
            case 2:
                this.readMapFile("map2.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u65e0\u8fb9\u68ee\u6797\u5192\u9669");
                // Kinds 22 and 23 only draw fixed images in updateEntities, shifted 24 pixels left
                // of x.
                entities = new short[][]{
                        {24, 240, 11, 0, 0, 0},
                        {2304, 360, 11, 0, 0, 0},
                        {360, 240, 23, 0, 0, 0},
                        {1056, 192, 23, 0, 0, 0},
                        {1920, 192, 23, 0, 0, 0},
                        {432, 360, 22, 0, 0, 0},
                        {1464, 312, 22, 0, 0, 0},
                        {2160, 360, 22, 0, 0, 0}
                };
                // Row 0 is a kind-4 item in state 3, which updateObjects does not draw and
                // findObjectAt does not match. When a kind-5 item finishes its break animation,
                // updateObjects may copy its position into row 0 and set state 2, so this hidden
                // row becomes the dropped item.
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {1296, 240, 5, 2, 0, 0}
                };
                // A kind-4 row holds x, y, kind, state, counter, step count, a second state value,
                // and home x and y. updateTraps moves the platform 4 pixels per frame for the step
                // count, so 54 steps carry it 216 pixels, and it puts the platform back at home
                // once the player is far away. Column 6 holds 1 here, the state in which
                // updateTraps runs the platform to the right.
                traps = new short[][]{
                        {1512, 336, 4, 2, 0, 54, 1, 1512, 336},
                        {1152, 336, 0, 2, 0, 0, 0},
                        {1176, 288, 0, 2, 0, 0, 0}
                };
                break;
            case 3:
                this.readMapFile("map3.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u65e0\u8fb9\u68ee\u6797\u5192\u9669");
                // The last two rows are identical, so two kind-23 entities are drawn at the same
                // spot.
                entities = new short[][]{
                        {24, 408, 11, 0, 0, 0},
                        {144, 408, 22, 0, 0, 0},
                        {528, 264, 22, 0, 0, 0},
                        {1248, 360, 22, 0, 0, 0},
                        {1944, 240, 22, 0, 0, 0},
                        {624, 312, 23, 0, 0, 0},
                        {984, 168, 23, 0, 0, 0},
                        {1656, 336, 23, 0, 0, 0},
                        {1656, 336, 23, 0, 0, 0}
                };
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {1704, 192, 4, 2, 0, 0},
                        {912, 264, 1, 2, 0, 0},
                        {864, 316, 5, 2, 0, 0},
                        {1800, 408, 5, 2, 0, 0},
                        {576, 96, 3, 2, 0, 0}
                };
                // With 18 steps this platform travels 72 pixels in one run.
                traps = new short[][]{
                        {1488, 360, 4, 2, 0, 18, 1, 1488, 360},
                        {744, 216, 0, 2, 0, 0, 0},
                        {696, 144, 0, 2, 0, 0, 0}
                };
                break;
            case 4:
                this.readMapFile("map4.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u5bfb\u627e\u9b54\u754c\u5386\u7a0b");
                // Kinds 25 and 26 only draw fixed images in updateEntities. This level sets no
                // traps, so updateTraps returns at once.
                entities = new short[][]{
                        {2376, 216, 11, 0, 0, 0},
                        {192, 144, 25, 0, 0, 0},
                        {648, 214, 25, 0, 0, 0},
                        {1152, 198, 25, 0, 0, 0},
                        {1872, 192, 25, 0, 0, 0},
                        {2208, 234, 25, 0, 0, 0},
                        {360, 72, 26, 0, 0, 0},
                        {336, 192, 26, 0, 0, 0},
                        {816, 168, 26, 0, 0, 0},
                        {984, 192, 26, 0, 0, 0},
                        {1320, 216, 26, 0, 0, 0},
                        {1824, 192, 26, 0, 0, 0},
                        {2232, 216, 26, 0, 0, 0}
                };
                items = new short[][]{
                        {1344, 216, 4, 2, 0, 0},
                        {1608, 192, 3, 2, 0, 0}
                };
                break;
            case 5:
                this.readMapFile("map5.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u5bfb\u627e\u9b54\u754c\u5386\u7a0b");
                entities = new short[][]{
                        {2376, 216, 11, 0, 0, 0},
                        {144, 192, 25, 0, 0, 0},
                        {528, 144, 25, 0, 0, 0},
                        {1008, 240, 25, 0, 0, 0},
                        {1416, 192, 25, 0, 0, 0},
                        {2208, 216, 25, 0, 0, 0},
                        {408, 144, 26, 0, 0, 0},
                        {720, 168, 26, 0, 0, 0},
                        {1128, 240, 26, 0, 0, 0},
                        {2016, 168, 26, 0, 0, 0},
                        {1488, 144, 26, 0, 0, 0}
                };
                items = new short[][]{
                        {1104, 240, 4, 2, 0, 0},
                        {2064, 168, 4, 2, 0, 0}
                };
                break;
            case 6:
                this.readMapFile("map6.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u5bfb\u627e\u9b54\u754c\u5386\u7a0b");
                entities = new short[][]{
                        {2376, 168, 11, 0, 0, 0},
                        {600, 192, 25, 0, 0, 0},
                        {1704, 192, 25, 0, 0, 0},
                        {2256, 222, 25, 0, 0, 0},
                        {384, 120, 26, 0, 0, 0},
                        {792, 192, 26, 0, 0, 0},
                        {1128, 240, 26, 0, 0, 0},
                        {1488, 192, 26, 0, 0, 0},
                        {1488, 192, 26, 0, 0, 0},
                        {1896, 168, 26, 0, 0, 0}
                };
                items = new short[][]{
                        {1680, 144, 4, 2, 0, 0}
                };
                break;
            case 8:
                this.readMapFile("map8.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u7a81\u5165\u9b54\u754c\u661f");
                // Column 5 of each kind-27 row is set from game.randomUpTo(4) at load time and
                // picks the source frame. updateEntities draws image 104 from source x equal to
                // column 5 times 24, so a value of 2 shows the frame starting at x 48.
                entities = new short[][]{
                        {2376, 240, 11, 0, 0, 0},
                        {48, 264, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {72, 264, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {288, 192, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {864, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1056, 168, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1080, 168, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1464, 144, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {2208, 240, 27, 0, 0, (short)this.game.randomUpTo(4)}
                };
                // Kind-5 traps spend 20 frames in state 7 and 12 in state 9, 32 in all. The second
                // row starts its counter at 10, so it enters state 9 after 10 frames while the
                // others wait 20, which keeps it 10 frames ahead of the rest.
                traps = new short[][]{
                        {192, 192, 5, 7, 0, 0, 0},
                        {432, 240, 5, 7, 10, 0, 0},
                        {720, 168, 5, 7, 0, 0, 0},
                        {1080, 168, 5, 7, 0, 0, 0},
                        {1080, 168, 5, 7, 0, 0, 0},
                        {1464, 144, 5, 7, 0, 0, 0},
                        {1560, 144, 5, 7, 0, 0, 0},
                        {1776, 264, 5, 7, 0, 0, 0},
                        {1896, 264, 5, 7, 0, 0, 0},
                        {2088, 216, 5, 7, 0, 0, 0}
                };
                break;
            case 9:
                this.readMapFile("map9.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u7a81\u5165\u9b54\u754c\u661f");
                entities = new short[][]{
                        {2472, 192, 11, 0, 0, 0},
                        {72, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {288, 240, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {528, 168, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {672, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {792, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {984, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1248, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1152, 168, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1752, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {2088, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {2256, 240, 27, 0, 0, (short)this.game.randomUpTo(4)}
                };
                // Same layout as the kind-5 rows of map 8, and the second row again starts 10
                // frames into its wait.
                traps = new short[][]{
                        {168, 216, 5, 7, 0, 0, 0},
                        {456, 192, 5, 7, 10, 0, 0},
                        {648, 120, 5, 7, 0, 0, 0},
                        {864, 216, 5, 7, 0, 0, 0},
                        {936, 120, 5, 7, 0, 0, 0},
                        {1128, 168, 5, 7, 0, 0, 0},
                        {1296, 120, 5, 7, 0, 0, 0},
                        {1344, 264, 5, 7, 0, 0, 0},
                        {1560, 192, 5, 7, 0, 0, 0},
                        {1872, 216, 5, 7, 0, 0, 0},
                        {1800, 216, 5, 7, 0, 0, 0},
                        {2112, 120, 5, 7, 0, 0, 0},
                        {2208, 240, 5, 7, 0, 0, 0}
                };
                break;
            case 10:
                this.readMapFile("map10.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u7a7f\u8d8a\u9b54\u754c\u51b0\u5c71");
                entities = new short[][]{
                        {2400, 264, 11, 0, 0, 0},
                        {144, 264, 25, 0, 0, 0},
                        {528, 264, 25, 0, 0, 0},
                        {984, 264, 25, 0, 0, 0},
                        {1632, 144, 25, 0, 0, 0},
                        {2184, 240, 25, 0, 0, 0},
                        {312, 216, 26, 0, 0, 0},
                        {528, 264, 26, 0, 0, 0},
                        {1008, 264, 26, 0, 0, 0},
                        {1464, 96, 26, 0, 0, 0},
                        {1968, 288, 26, 0, 0, 0},
                        {2304, 264, 26, 0, 0, 0}
                };
                // Kind-9 rows keep their home x in column 5. updateObjects copies it back into
                // column 0 after the item has been moved away to x -100, and here the home value
                // 2040 matches the starting x.
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {288, 240, 6, 2, 0, 0},
                        {1008, 288, 6, 2, 0, 0},
                        {2328, 288, 6, 2, 0, 0},
                        {1320, 144, 7, 2, 0, 0},
                        {1728, 72, 7, 2, 0, 0},
                        {1752, 72, 7, 2, 0, 0},
                        {1200, 240, 8, 2, 0, 0},
                        {384, 168, 10, 2, 0, 0},
                        {1128, 144, 10, 2, 0, 0},
                        {1632, 48, 10, 2, 0, 0},
                        {2184, 144, 10, 2, 0, 0},
                        {2040, 168, 9, 2, 0, 2040},
                        {1968, 264, 1, 2, 0, 0},
                        {1008, 264, 5, 2, 0, 0},
                        {1944, 288, 5, 2, 0, 0}
                };
                // A kind-2 row holds x, y, kind, state, counter, four piece offsets and a total
                // width. updateTraps takes 24 frames in state 6 to pull offsets -48, -24, 24 and
                // 48 to 0 and the width from 96 to 0. It then waits 24 frames in state 4, spreads
                // the pieces back in state 5 and waits 24 frames in state 7, a 96-frame cycle.
                // findTrapAt widens its box by half the width on each side.
                traps = new short[][]{
                        {648, 216, 2, 7, 0, -48, -24, 24, 48, 96}
                };
                break;
            case 11:
                this.readMapFile("map11.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u7a7f\u8d8a\u9b54\u754c\u51b0\u5c71");
                entities = new short[][]{
                        {2664, 312, 11, 0, 0, 0},
                        {72, 264, 25, 0, 0, 0},
                        {720, 144, 25, 0, 0, 0},
                        {1392, 144, 25, 0, 0, 0},
                        {1848, 240, 25, 0, 0, 0},
                        {2352, 168, 25, 0, 0, 0},
                        {288, 264, 26, 0, 0, 0},
                        {672, 144, 26, 0, 0, 0},
                        {1248, 264, 26, 0, 0, 0},
                        {1608, 72, 26, 0, 0, 0},
                        {2184, 312, 26, 0, 0, 0},
                        {2376, 72, 26, 0, 0, 0},
                        {2568, 312, 26, 0, 0, 0}
                };
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {528, 96, 6, 2, 0, 0},
                        {960, 288, 6, 2, 0, 0},
                        {1104, 168, 6, 2, 0, 0},
                        {1608, 288, 6, 2, 0, 0},
                        {1680, 288, 6, 2, 0, 0},
                        {1872, 264, 6, 2, 0, 0},
                        {1944, 264, 6, 2, 0, 0},
                        {264, 264, 8, 2, 0, 0},
                        {960, 72, 8, 2, 0, 0},
                        {2016, 240, 8, 2, 0, 0},
                        {432, 72, 9, 2, 0, 432},
                        {2136, 72, 9, 2, 0, 2136},
                        {672, 48, 10, 2, 0, 0},
                        {1608, 48, 10, 2, 0, 0},
                        {2208, 48, 10, 2, 0, 0},
                        {1320, 240, 10, 2, 0, 0},
                        {2136, 312, 5, 2, 0, 0},
                        {1128, 144, 5, 2, 0, 0},
                        {936, 72, 3, 2, 0, 0},
                        {360, 168, 1, 2, 0, 0},
                        {1800, 168, 1, 2, 0, 0},
                        {2208, 264, 1, 2, 0, 0}
                };
                // Rows of kinds 2, 0 and 4 share one table. updateTraps and findTrapAt switch on
                // column 2 for each row, so the kinds may be mixed in any order.
                traps = new short[][]{
                        {192, 240, 2, 7, 0, -48, -24, 24, 48, 96},
                        {1224, 168, 2, 7, 0, -48, -24, 24, 48, 96},
                        {336, 240, 0, 2, 0, 0, 0},
                        {1032, 240, 0, 2, 0, 0, 0},
                        {1008, 96, 0, 2, 0, 0, 0},
                        {1488, 168, 0, 2, 0, 0, 0},
                        {1464, 240, 0, 2, 0, 0, 0},
                        {1536, 216, 0, 2, 0, 0, 0},
                        {1608, 216, 0, 2, 0, 0, 0},
                        {1680, 216, 0, 2, 0, 0, 0},
                        {1752, 216, 0, 2, 0, 0, 0},
                        {2040, 168, 0, 2, 0, 0, 0},
                        {2088, 216, 0, 2, 0, 0, 0},
                        {1320, 288, 4, 2, 0, 42, 1, 1320, 288}
                };
                break;
            case 12:
                this.readMapFile("map12.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u7a7f\u8d8a\u9b54\u754c\u51b0\u5c71");
                entities = new short[][]{
                        {216, 240, 25, 0, 0, 0},
                        {504, 264, 25, 0, 0, 0},
                        {1056, 264, 25, 0, 0, 0},
                        {1368, 192, 25, 0, 0, 0},
                        {1704, 240, 25, 0, 0, 0},
                        {72, 168, 26, 0, 0, 0},
                        {576, 264, 26, 0, 0, 0},
                        {1008, 96, 26, 0, 0, 0},
                        {1512, 264, 26, 0, 0, 0},
                        {1776, 240, 26, 0, 0, 0}
                };
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {528, 288, 6, 2, 0, 0},
                        {1008, 288, 6, 2, 0, 0},
                        {312, 264, 8, 2, 0, 0},
                        {1632, 240, 8, 2, 0, 0},
                        {528, 192, 10, 2, 0, 0},
                        {1032, 72, 10, 2, 0, 0},
                        {1800, 48, 10, 2, 0, 0},
                        {1512, 264, 5, 2, 0, 0},
                        {1008, 96, 5, 2, 0, 0},
                        {1776, 96, 1, 2, 0, 0},
                        {432, 216, 7, 2, 0, 0},
                        {648, 216, 7, 2, 0, 0},
                        {1248, 144, 7, 2, 0, 0}
                };
                // This platform's 30 steps move it 120 pixels before it switches to state 7.
                traps = new short[][]{
                        {1104, 168, 0, 2, 0, 0, 0},
                        {1704, 192, 0, 2, 0, 0, 0},
                        {1752, 144, 0, 2, 0, 0, 0},
                        {816, 288, 4, 2, 0, 30, 1, 816, 288}
                };
                break;
            case 13:
                this.readMapFile("map13.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u8fdb\u519b\u9b54\u738b\u57ce\u5821");
                // The lone row sits at negative coordinates, left of and above the grid.
                entities = new short[][]{
                        {-216, -240, 25, 0, 0, 0}
                };
                // Items here are kind 11, drawn in state 2 and matched by isOpenAt; kind 14, the
                // targets; and kind 12, the switches. A kind-14 target leaves state 2 once a
                // sprite-0 block sits exactly on its x and y. A kind-12 switch under players[0]
                // calls resetBlocks, which re-arms every target.
                items = new short[][]{
                        {216, 288, 11, 2, 0, 0},
                        {240, 288, 11, 2, 0, 0},
                        {192, 312, 11, 2, 0, 0},
                        {240, 312, 11, 2, 0, 0},
                        {192, 336, 11, 2, 0, 0},
                        {240, 336, 11, 2, 0, 0},
                        {192, 360, 11, 2, 0, 0},
                        {240, 360, 11, 2, 0, 0},
                        {216, 384, 11, 2, 0, 0},
                        {240, 432, 11, 2, 0, 0},
                        {168, 480, 11, 2, 0, 0},
                        {168, 504, 11, 2, 0, 0},
                        {144, 456, 11, 2, 0, 0},
                        {144, 432, 11, 2, 0, 0},
                        {48, 432, 11, 2, 0, 0},
                        {24, 456, 11, 2, 0, 0},
                        {24, 360, 11, 2, 0, 0},
                        {24, 336, 11, 2, 0, 0},
                        {48, 336, 11, 2, 0, 0},
                        {96, 336, 11, 2, 0, 0},
                        {120, 336, 11, 2, 0, 0},
                        {96, 312, 11, 2, 0, 0},
                        {120, 336, 11, 2, 0, 0},
                        {120, 288, 11, 2, 0, 0},
                        {120, 264, 11, 2, 0, 0},
                        {120, 240, 11, 2, 0, 0},
                        {96, 240, 11, 2, 0, 0},
                        {72, 240, 11, 2, 0, 0},
                        {48, 216, 11, 2, 0, 0},
                        {72, 216, 11, 2, 0, 0},
                        {96, 216, 11, 2, 0, 0},
                        {120, 216, 11, 2, 0, 0},
                        {24, 144, 11, 2, 0, 0},
                        {24, 120, 11, 2, 0, 0},
                        {24, 96, 11, 2, 0, 0},
                        {96, 96, 11, 2, 0, 0},
                        {120, 48, 11, 2, 0, 0},
                        {144, 96, 11, 2, 0, 0},
                        {120, 144, 11, 2, 0, 0},
                        {240, 408, 14, 2, 0, 0},
                        {96, 288, 14, 2, 0, 0},
                        {24, 216, 14, 2, 0, 0},
                        {240, 240, 12, 2, 0, 0},
                        {48, 456, 12, 2, 0, 0},
                        {48, 96, 12, 2, 0, 0}
                };
                // Block rows are x, y, sprite, width, height, home x and home y. Column 2 indexes
                // blockSprites. The value 1 is set only by updateObjects when a sprite-0 block
                // lands on a kind-14 target, and blockIndexAt and blockAt skip blocks with that
                // value. Columns 3 and 4 match the sprite sizes; for example, sprite 4 is 24 wide
                // and 72 tall.
                blocks = new short[][]{
                        {216, 312, 0, 24, 24, 216, 312},
                        {216, 456, 2, 48, 24, 216, 456},
                        {192, 456, 0, 24, 24, 192, 456},
                        {192, 480, 0, 24, 24, 192, 480},
                        {120, 456, 4, 24, 72, 120, 456},
                        {48, 360, 0, 24, 24, 48, 360},
                        {96, 360, 0, 24, 24, 96, 360},
                        {24, 312, 2, 48, 24, 24, 312},
                        {72, 264, 2, 48, 24, 72, 264},
                        {120, 120, 0, 24, 24, 120, 120},
                        {216, 120, 0, 24, 24, 216, 120},
                        {168, 48, 0, 24, 24, 168, 48},
                        {120, 72, 2, 48, 24, 120, 72},
                        {192, 72, 2, 48, 24, 192, 72},
                        {168, 120, 4, 24, 72, 168, 120},
                        {144, 144, 3, 72, 24, 144, 144}
                };
                break;
            case 14:
                this.readMapFile("map14.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u6f5c\u5165\u9b54\u738b\u57ce\u5821");
                // Kind-28 rows alternate two frames in updateEntities, each held for two calls.
                // Items and traps stay null on this map.
                entities = new short[][]{
                        {60, 144, 28, 0, 0, 0},
                        {156, 144, 28, 0, 0, 0}
                };
                break;
            case 15:
                this.readMapFile("map15.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u963b\u6b62\u8fc8\u79cb\u6c99");
                entities = new short[][]{
                        {2376, 96, 11, 0, 0, 0},
                        {144, 168, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {336, 96, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {720, 144, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1080, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1272, 288, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1800, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {2232, 96, 27, 0, 0, (short)this.game.randomUpTo(4)}
                };
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {696, 144, 8, 2, 0, 0},
                        {1440, 96, 8, 2, 0, 0},
                        {2040, 168, 8, 2, 0, 0},
                        {1032, 96, 5, 2, 0, 0},
                        {1392, 96, 5, 2, 0, 0},
                        {456, 144, 1, 2, 0, 0},
                        {624, 240, 1, 2, 0, 0},
                        {456, 144, 1, 2, 0, 0}
                };
                // The kind-4 platforms here use 42, 24 and 60 steps, which move them 168, 96 and
                // 240 pixels.
                traps = new short[][]{
                        {1584, 168, 0, 2, 0, 0, 0},
                        {1656, 216, 0, 2, 0, 0, 0},
                        {1728, 264, 0, 2, 0, 0, 0},
                        {1920, 240, 0, 2, 0, 0, 0},
                        {504, 312, 4, 2, 0, 42, 1, 504, 312},
                        {576, 168, 4, 2, 0, 24, 1, 576, 168},
                        {1512, 144, 4, 2, 0, 60, 1, 1512, 144},
                        {936, 168, 2, 7, 0, -48, -24, 24, 48, 96},
                        {1488, 312, 2, 7, 0, -48, -24, 24, 48, 96},
                        {1680, 312, 2, 7, 0, -48, -24, 24, 48, 96},
                        {2112, 120, 2, 7, 0, -48, -24, 24, 48, 96}
                };
                break;
            case 16:
                this.readMapFile("map16.dat");
                Renderer.loadImages(this.imageNames, 1);
                this.mapTitle = new String("\u963b\u6b62\u8fc8\u79cb\u6c99");
                entities = new short[][]{
                        {168, 216, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {360, 96, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {912, 144, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1392, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {1848, 120, 27, 0, 0, (short)this.game.randomUpTo(4)},
                        {2136, 264, 27, 0, 0, (short)this.game.randomUpTo(4)}
                };
                items = new short[][]{
                        {120, 192, 4, 3, 0, 0},
                        {1608, 216, 5, 2, 0, 0},
                        {1152, 216, 8, 2, 0, 0},
                        {1200, 216, 8, 2, 0, 0},
                        {1080, 96, 5, 2, 0, 0},
                        {1608, 48, 3, 2, 0, 0},
                        {216, 168, 1, 2, 0, 0},
                        {600, 168, 1, 2, 0, 0},
                        {984, 168, 1, 2, 0, 0},
                        {624, 96, 9, 2, 0, 624}
                };
                // Two platforms hold 5 in column 6, the state in which updateTraps lifts platform
                // and player 4 pixels per frame. With 24 and 30 steps that comes to 96 and 120
                // pixels.
                traps = new short[][]{
                        {480, 264, 0, 2, 0, 0, 0},
                        {552, 240, 0, 2, 0, 0, 0},
                        {1584, 96, 0, 2, 0, 0, 0},
                        {1104, 312, 4, 2, 0, 24, 5, 1104, 312},
                        {1296, 288, 4, 2, 0, 30, 5, 1296, 288},
                        {1416, 216, 4, 2, 0, 78, 1, 1416, 216},
                        {552, 120, 2, 7, 0, -48, -24, 24, 48, 96},
                        {816, 168, 2, 7, 0, -48, -24, 24, 48, 96},
                        {984, 312, 2, 7, 0, -48, -24, 24, 48, 96},
                        {1488, 216, 2, 7, 0, -48, -24, 24, 48, 96}
                };
                break;
            case 17:
                // No file is read for this id. tiles stays null from unload, so render draws no
                // tiles, and only the grid size is set. tileWidth and tileHeight keep whatever
                // values the last file set, so the camera limit becomes 10 times tileWidth minus
                // screenWidth.
                this.mapTitle = new String("\u7784\u51c6\u9b54\u738b\u5fc3\u810f");
                mapDimensions[0] = 10;
                mapDimensions[1] = 10;
                break;
            default:
                break;
        }
    }

    // ===== 渲染方法 =====
    /**
     * 渲染整个地图
     * 
     * @param g 绘图上下文
     */
    public void render(Graphics g) {
        // Drawing goes through Renderer, and g is not used. Backdrop, tiles and drawAll run in
        // this order on each call, and drawAll also advances every animation by one step, so each
        // call is one step of game time.
        this.drawBackdrop();
        if (this.tiles != null) {
            this.drawTiles();
        }
        this.drawAll();
    }

    /**
     * 绘制地图图块
     */
    public void drawTiles() {
        // startIndex is the grid index of the tile under the camera's top-left corner: column cameraX
        // / tileWidth, row cameraY / tileHeight.
        int startIndex = GameMap.cameraX / GameMap.tileWidth * GameMap.mapDimensions[1] + GameMap.cameraY / GameMap.tileHeight;
        // The two extra columns and rows cover partial tiles at both edges when the camera is not
        // on a tile boundary. With screenWidth 240 and tileWidth 24 that gives 12 columns.
        int visibleColumns = GameMap.screenWidth / GameMap.tileWidth + 2;
        int visibleRows = GameMap.screenHeight / GameMap.tileHeight + 2;
        
        for (int col = 0; col < visibleColumns; ++col) {
            // Each column of the grid is mapDimensions[1] consecutive bytes, so moving one column
            // right adds that many to the index.
            int columnStart = startIndex + col * GameMap.mapDimensions[1];
            for (int index = columnStart; index < columnStart + visibleRows; ++index) {
                // A byte of -1 marks an empty cell, so id 63 with type 3 can never be drawn.
                // Bounds are checked only against the array, so a run that passes a column's
                // bottom row reaches the next column's top rows. Their draw position is computed
                // from the index itself, so they appear at their own grid cells.
                if (index < this.tiles.length && index >= 0 && this.tiles[index] != -1) {
                    // Tile images sit at 200 + id in Renderer's image numbering, and the
                    // type bits become the transform argument.
                    Renderer.drawRegion(200 + idOf(this.tiles[index]), index / GameMap.mapDimensions[1] * GameMap.tileHeight, index % GameMap.mapDimensions[1] * GameMap.tileWidth, 0, 0, GameMap.tileWidth, GameMap.tileHeight, 20, (byte) typeOf(this.tiles[index]), 20);
                }
            }
        }
    }

    /**
     * 绘制横幅背景
     * 
     * @param imageIndex 图片索引
     * @param bgColor 背景颜色
     * @param scrollPercent 滚动速度
     * @param layer 图层
     */
    public static void drawBanner(byte imageIndex, int bgColor, int scrollPercent, int layer) {
        int bannerWidth = Renderer.getImage(imageIndex).getWidth();
        int bannerHeight = Renderer.getImage(imageIndex).getHeight();
        
        if (bgColor != -1) {
            // A bgColor of -1 skips the fill. Otherwise a rectangle screenWidth wide runs from the
            // camera corner down to the banner's top edge. The banner's y, mapDimensions[1] times
            // tileWidth minus bannerHeight, puts its bottom at that map height.
            Renderer.addRect((byte) 1, cameraX, cameraY, screenWidth, mapDimensions[1] * tileWidth - bannerHeight, true, 20, bgColor, 0);
        }
        
        // This draws as many copies as fit across the screen, plus one for the partial copy at
        // each edge. screenWidth 240 and a 100-pixel banner give 4 copies.
        int tilesNeeded = GameMap.screenWidth / bannerWidth + 2;
        // The banner moves at scrollPercent percent of the camera's speed: cameraX 500 with speed 70
        // gives 350.
        int scrollOffset = cameraX * scrollPercent * 10 / 1000;
        
        // Moves the first copy ahead by whole banner widths until it starts less than one width
        // left of the camera. With cameraX 500, scrollPercent 70 and width 100, the offset starts
        // at 350, moves to 450 and stops there, since 500 - 450 = 50.
        while (cameraX - scrollOffset >= bannerWidth) {
            scrollOffset += bannerWidth;
        }
        
        for (int i = 0; i < tilesNeeded; ++i) {
            Renderer.drawRegion(imageIndex, scrollOffset + i * bannerWidth, mapDimensions[1] * tileWidth - bannerHeight, 0, 0, bannerWidth, bannerHeight, 20, (byte) 0, layer);
        }
    }
    /**
     * Advances and queues every table once: entities, items, movers and traps, then blocks on
     * level 13 only, then the flash border while flashActive is set. Each update changes state as
     * well as drawing, so calling this twice in one frame would run all animations twice as fast.
     */
    public void drawAll() {
        this.updateEntities();
        this.updateObjects();
        this.updateMovers();
        this.updateTraps();
        // Only map 13 assigns blocks. The level test keeps drawBlocks off other levels, where
        // blocks may be null or still hold map 13's rows.
        if (game.levelId == 13) {
            this.drawBlocks();
        }
        // drawFlashOverlay clears flashActive itself after its ninth colour.
        if (this.flashActive) {
            this.drawFlashOverlay();
        }
    }

    /**
     * This draws the level backdrop chosen by game.levelId. Levels without a case draw
     * nothing here.
     */
    public void drawBackdrop() {
        switch (game.levelId) {
            case 0:
            case 1: {
                GameMap.drawBanner((byte)45, 9167359, 70, 0);
                // These two images add cameraX but use fixed y values, so they keep their screen
                // column while vertical scrolling moves them.
                Renderer.drawImage(14, GameMap.cameraX + 12, 35, 20, (byte)0, 1);
                Renderer.drawImage(16, GameMap.cameraX + 30, 55, 20, (byte)0, 1);
                break;
            }
            case 2: 
            case 3: {
                GameMap.drawBanner((byte)46, 3654143, 70, 0);
                Renderer.drawImage(14, GameMap.cameraX + 12, 83, 20, (byte)0, 1);
                Renderer.drawImage(16, GameMap.cameraX + 30, 103, 20, (byte)0, 1);
                break;
            }
            case 4: 
            case 5: 
            case 6: 
            case 10: 
            case 11: 
            case 12: {
                GameMap.drawBanner((byte)47, 6695707, 70, 0);
                break;
            }
            case 8: 
            case 9: {
                // A screen-sized image pinned to the camera comes first, then a banner with fill
                // colour 0 and layer argument 2.
                Renderer.drawImage(48, GameMap.cameraX, GameMap.cameraY, 20, (byte)0, 1);
                GameMap.drawBanner((byte)49, 0, 70, 2);
                break;
            }
            case 14: {
                // Unlike the other cases, this image uses fixed world coordinates, so it scrolls
                // with the map.
                Renderer.drawImage(58, 78, 264, 36, (byte)0, 100);
                break;
            }
            case 15: 
            case 16: {
                // Four copies, 44 pixels apart, are pinned to the camera's top-left corner,
                // followed by three more images at fixed screen offsets.
                for (int i = 0; i < 4; ++i) {
                    Renderer.drawImage(50, GameMap.cameraX + i * 44, GameMap.cameraY, 20, (byte)0, 1);
                }
                Renderer.drawImage(125, GameMap.cameraX + 102, GameMap.cameraY + 83, 36, (byte)0, 1);
                Renderer.drawImage(126, GameMap.cameraX + 8, GameMap.cameraY + 136, 36, (byte)0, 1);
                Renderer.drawImage(127, GameMap.cameraX + 143, GameMap.cameraY + 104, 36, (byte)0, 1);
                break;
            }
            case 17: {
                // Level 17 reads no tile file, so this screen-sized fill is its whole backdrop.
                Renderer.addRect((byte)1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 2490436, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the camera x that puts x cameraMarginX pixels from the left edge, clamped to the
     * map. For a 100-tile map with tileWidth 24 and screenWidth 240 the range is 0 to 2160. x 30
     * gives -17 and becomes 0; x 2300 gives 2253 and becomes 2160.
     */
    public int clampX(int x) {
        x = (short)(x - this.cameraMarginX);
        // If the map is narrower than the screen, the upper bound is negative and Math.min returns
        // it over the 0 from Math.max. The short casts wrap values beyond 32767.
        return (short)Math.min(Math.max(x, 0), mapDimensions[0] * tileWidth - screenWidth);
    }

    /**
     * Same as clampX on the vertical axis, using cameraMarginY and the map's pixel height.
     */
    public int clampY(int y) {
        y = (short)(y - this.cameraMarginY);
        return (short)Math.min(Math.max(y, 0), mapDimensions[1] * tileHeight - screenHeight);
    }

    /**
     * 根据目标位置平滑地移动摄像机
     * @param targetX 目标X坐标
     * @param targetY 目标Y坐标
     */
    public void followCamera(int targetX, int targetY) {
        // 处理X轴摄像机移动
        if (Math.abs(targetX - GameMap.cameraX - this.cameraMarginX) > GameMap.scrollSpeed) {
            // When the goal (target minus margin) is more than scrollSpeed away, the camera steps
            // scrollSpeed pixels toward it. With cameraX 100, margin 47 and targetX 300 the gap is
            // 153, so cameraX becomes 112.
            if (targetX - GameMap.cameraX - this.cameraMarginX >= GameMap.scrollSpeed) {
                GameMap.cameraX += GameMap.scrollSpeed;
            } else {
                GameMap.cameraX -= GameMap.scrollSpeed;
            }
        } else {
            // Within scrollSpeed of the goal, the camera snaps to it and so lands exactly on it
            // instead of overshooting. targetX 155 from cameraX 100 gives a gap of 8, so cameraX
            // becomes 108.
            GameMap.cameraX = (short)(targetX - this.cameraMarginX);
        }
        
        // 确保摄像机X位置在地图范围内
        GameMap.cameraX = (short)Math.max(GameMap.cameraX, 0);
        // The upper clamp runs last, so on a map narrower than the screen the result is the
        // negative upper bound rather than 0.
        GameMap.cameraX = (short)Math.min(GameMap.cameraX, GameMap.mapDimensions[0] * GameMap.tileWidth - GameMap.screenWidth);
        
        // 处理Y轴摄像机移动
        if (Math.abs(targetY - GameMap.cameraY - this.cameraMarginY) > GameMap.scrollSpeed) {
            // The vertical axis repeats the same step, snap and clamp, using cameraMarginY and the
            // map's pixel height.
            if (targetY - GameMap.cameraY - this.cameraMarginY >= GameMap.scrollSpeed) {
                GameMap.cameraY += GameMap.scrollSpeed;
            } else {
                GameMap.cameraY -= GameMap.scrollSpeed;
            }
        } else {
            GameMap.cameraY = (short)(targetY - this.cameraMarginY);
        }
        
        // 确保摄像机Y位置在地图范围内
        GameMap.cameraY = (short)Math.max(GameMap.cameraY, 0);
        GameMap.cameraY = (short)Math.min(GameMap.cameraY, GameMap.mapDimensions[1] * GameMap.tileHeight - GameMap.screenHeight);
    }
    /**
     * True only when the cell holds a tile whose attribute passes Renderer.hasFlag with 1 and
     * whose type bits are 0. A map without tiles, a point off the grid and an empty cell all give
     * false.
     */
    public boolean isSlopeAAt(int worldX, int worldY) {
        if (this.tiles == null) {
            return false;
        }
        // tileAt is called again for each later test on the same point and returns the same byte
        // each time.
        if (this.tileAt(worldX, worldY) == -1) {
            return false;
        }
        if (Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 1) && typeOf(this.tileAt(worldX, worldY)) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isSlopeAAt, but it requires type bits 1.
     */
    public boolean isSlopeBAt(int worldX, int worldY) {
        if (this.tiles == null) {
            return false;
        }
        if (this.tileAt(worldX, worldY) == -1) {
            return false;
        }
        if (Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 1) && typeOf(this.tileAt(worldX, worldY)) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Tests attribute flag 0 alone, whatever the type bits, which is the same check isWallAt
     * makes.
     */
    public boolean isSlopeCAt(int worldX, int worldY) {
        if (this.tiles == null) {
            return false;
        }
        if (this.tileAt(worldX, worldY) == -1) {
            return false;
        }
        if (Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 0)) {
            return true;
        }
        return false;
    }

    /**
     * True for any tile whose attribute passes Renderer.hasFlag with 0. Empty cells, points off
     * the grid and a map without tiles are never walls.
     */
    public boolean isWallAt(int worldX, int worldY) {
        if (this.tiles == null) {
            return false;
        }
        if (this.tileAt(worldX, worldY) == -1) {
            return false;
        }
        if (Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 0)) {
            return true;
        }
        return false;
    }

    /**
     * Requires flag 0 and type bits 1, so every point this accepts is also a wall for isWallAt.
     */
    public boolean isSlopeDAt(int worldX, int worldY) {
        if (this.tiles == null) {
            return false;
        }
        if (this.tileAt(worldX, worldY) == -1) {
            return false;
        }
        if (Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 0) && typeOf(this.tileAt(worldX, worldY)) == 1) {
            return true;
        }
        return false;
    }

    public boolean isOpenAt(int worldX, int worldY) {
        // Operator precedence makes the tile tests one group. The point is closed when it holds a
        // tile lacking flag 15, or when an active kind-11 item covers it. An empty cell, a point
        // off the grid or a map without tiles is open unless such an item is there.
        if (this.tiles != null && this.tileAt(worldX, worldY) != -1 && !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 15) || this.findObjectAt(worldX, worldY, 11) != -1) {
            return false;
        }
        return true;
    }

    public boolean isPassable(int worldX, int worldY) {
        // The point is closed by a tile lacking flag 15, or by a kind-7, kind-8 or kind-9 item at
        // the point. findObjectAt matches kind 7 in any state, but kinds 8 and 9 only in state 2.
        if (this.tiles != null && this.tileAt(worldX, worldY) != -1 && !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 15) || this.findObjectAt(worldX, worldY, 7) != -1 || this.findObjectAt(worldX, worldY, 8) != -1 || this.findObjectAt(worldX, worldY, 9) != -1) {
            return false;
        }
        return true;
    }

    public boolean isFreeAt(int worldX, int worldY) {
        // The point is closed by a tile lacking flag 13, by any mover box found by findMoverAt, or
        // by a kind-7 item.
        if (this.tiles != null && this.tileAt(worldX, worldY) != -1 && !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 13) || this.findMoverAt(worldX, worldY) != -1 || this.findObjectAt(worldX, worldY, 7) != -1) {
            return false;
        }
        return true;
    }

    public boolean canWalkAt(int worldX, int worldY) {
        // Blocked when a tile is present that lacks flag 0 and also lacks at least one of flags
        // 15, 14 and 13, or when any trap box covers the point. So a tile with flag 0, or with all
        // three of 15, 14 and 13, can be walked on.
        if (this.tiles != null && this.tileAt(worldX, worldY) != -1 && !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 0) && (!Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 15) || !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 14) || !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 13)) || this.findTrapAt(worldX, worldY) != -1) {
            return false;
        }
        return true;
    }

    public boolean isSolidAt(int worldX, int worldY) {
        // Solid when a tile lacks flag 14, or when findTrapAt finds a trap. An idle kind-0 trap in
        // state 3 is not found, so it is not solid. Movers use this test to decide where they
        // land.
        if (this.tiles != null && this.tileAt(worldX, worldY) != -1 && !Renderer.hasFlag(this.tileAttributes[idOf(this.tileAt(worldX, worldY))], (byte) 14) || this.findTrapAt(worldX, worldY) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Returns the raw tile byte under a world point, or -1 for a point off the grid, the same
     * value an empty cell holds.
     */
    private byte tileAt(int worldX, int worldY) {
        // The grid is stored column by column, so the index is column times row count plus row.
        int index = worldX / tileWidth * mapDimensions[1] + worldY / tileHeight;
        // Integer division truncates toward zero, so with tileHeight 24 a worldY of -10 still maps
        // to row 0 and passes the worldY > -tileHeight test. A worldX equal to the map's pixel
        // width passes its own test, but it lands one column past the end and fails the index
        // check.
        if (index >= 0 && index < this.tiles.length && worldY > -tileHeight && worldY < mapDimensions[1] * tileHeight && worldX <= mapDimensions[0] * tileWidth && worldX >= 0) {
            return this.tiles[index];
        }
        return -1;
    }

    /**
     * Returns bits 6 and 7 of the tile byte. drawTiles passes them as the transform, and the slope
     * tests compare them with 0 or 1. For the byte 0x85 (-123), -123 >> 6 is -2 and -2 & 3 is 2,
     * the same result as for unsigned 133, because the mask drops the sign bits.
     */
    public static int typeOf(int tile) {
        return tile >> 6 & 3;
    }

    /**
     * The low six bits select both the image and the attribute entry. Byte 0x85 gives 5, so
     * drawTiles uses image numbers 200 to 263.
     */
    public static int idOf(int tile) {
        return tile & 63;
    }
    /**
     * Turns a signed byte back into the range 0 to 255, so -56 becomes 200. readMapFile uses it so
     * grid sizes up to 255 tiles read correctly.
     */
    static int toUnsigned(byte b) {
        int result = b;
        if (b < 0) {
            result += 256;
        }
        return result;
    }
    /**
     * Reads, in order: width and height in tiles as unsigned bytes, tile width and height as
     * signed bytes, width times height tile bytes in column order, a short image count, and then
     * for each image a length byte, that many name bytes and a short attribute. Tiles index
     * imageNames and tileAttributes through idOf, so every tile id in the grid must be below the
     * image count.
     */
    public void readMapFile(String filename) {
        int i = 0;
        // tiles and tileAttributes are nulled before reading, so a failure partway leaves them
        // null or partly filled rather than holding the previous map's data.
        this.tiles = null;
        this.tileAttributes = null;
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(filename));
        try {
            mapDimensions[0] = toUnsigned(in.readByte());
            mapDimensions[1] = toUnsigned(in.readByte());
            tileWidth = in.readByte();
            tileHeight = in.readByte();
            // The cell count comes from the two sizes just read, and one byte per cell follows the
            // header.
            this.tiles = new byte[mapDimensions[0] * mapDimensions[1]];
            in.read(this.tiles);
            // The image count sizes both imageNames and tileAttributes, so entry i of each
            // describes tile id i.
            short imageCount = in.readShort();
            this.imageNames = new String[imageCount];
            this.tileAttributes = new short[imageCount];
            while (i < imageCount) {
                // Each name is prefixed by its byte length and decoded with the platform's default
                // character set.
                byte[] nameBytes = new byte[in.readByte()];
                in.read(nameBytes);
                this.imageNames[i] = new String(nameBytes);
                // This attribute is the value the collision queries pass to Renderer.hasFlag for
                // every tile with this id.
                this.tileAttributes[i] = in.readShort();
                ++i;
            }
        }
        catch (IOException e) {
            // On a read error the trace is printed and loading stops; fields filled so far keep
            // their values.
            e.printStackTrace();
        }
        finally {
            try {
                // The stream is closed on every path, and a failure to close it is ignored.
                in.close();
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Works on any row table. Column 4, the counter, is reset and column 3 takes the new state, so
     * that state's animation starts at frame 0.
     */
    public void setEntityState(byte state, int row, short[][] table) {
        table[row][4] = 0;
        table[row][3] = state;
    }

    /**
     * Returns the first row of the given kind whose hit box contains the point, or -1. The first
     * switch sets hitWidth and hitHeight for the kind, and the second applies that kind's box.
     * Every edge test is strict, so a point exactly on an edge never matches.
     */
    public int findObjectAt(int x, int y, int objectType) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.length; ++i) {
            // Rows of other kinds are skipped before any size is set, so hitWidth and hitHeight
            // describe only the requested kind.
            if (items[i][2] != objectType) continue;
            switch (items[i][2]) {
                case 1: {
                    this.hitWidth = 22;
                    this.hitHeight = 16;
                    break;
                }
                case 3: {
                    this.hitWidth = 21;
                    this.hitHeight = 15;
                    break;
                }
                case 4: 
                case 11: 
                case 14: {
                    this.hitWidth = 24;
                    this.hitHeight = 24;
                    break;
                }
                case 6: {
                    this.hitWidth = 96;
                    this.hitHeight = 24;
                    break;
                }
                case 7: {
                    this.hitWidth = 24;
                    this.hitHeight = 44;
                    break;
                }
                case 8: {
                    this.hitWidth = 24;
                    this.hitHeight = 174;
                    break;
                }
                case 9: {
                    this.hitWidth = 48;
                    this.hitHeight = 48;
                    break;
                }
                case 10: {
                    this.hitWidth = 20;
                    this.hitHeight = 20;
                    break;
                }
                default:
                    break;
            }
            switch (items[i][2]) {
                case 1: 
                case 3: 
                case 4: 
                case 10: {
                    // The box is centred across a tileHeight-wide cell and rises hitHeight above
                    // the item's y. For kind 1 with tileHeight 24, xPadding is 1 and yPadding is
                    // 8, so x must lie strictly between x + 1 and x + 23, and y strictly between y
                    // - 16 and y.
                    byte xPadding = (byte)((tileHeight - this.hitWidth) / 2);
                    byte yPadding = (byte)(tileHeight - this.hitHeight);
                    if (x <= items[i][0] + xPadding || x >= items[i][0] + tileHeight - xPadding || y >= items[i][1] || y <= items[i][1] - tileHeight + yPadding || items[i][3] != 2) break;
                    return i;
                }
                case 6: {
                    // Kind 6 spans 48 pixels on each side of its x and 24 pixels above its y,
                    // matching the four 24-pixel pieces updateObjects draws from x - 48.
                    if (x <= items[i][0] - 48 || x >= items[i][0] + 48 || y >= items[i][1] || y <= items[i][1] - 24 || items[i][3] != 2) break;
                    return i;
                }
                case 7: {
                    // Kind 7 has no state check, so it matches in every state. Its box runs from
                    // 29 pixels above y to 15 below, the 44 pixels set as hitHeight.
                    if (x <= items[i][0] || x >= items[i][0] + this.hitWidth || y >= items[i][1] + 15 || y <= items[i][1] - 29) break;
                    return i;
                }
                case 8: 
                case 9: 
                case 11: 
                case 14: {
                    // The box runs from x to x + hitWidth and from y up by hitHeight, so kind 8 is
                    // 24 wide and 174 tall.
                    if (x <= items[i][0] || x >= items[i][0] + this.hitWidth || y >= items[i][1] || y <= items[i][1] - this.hitHeight || items[i][3] != 2) break;
                    return i;
                }
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first trap whose box contains the point, or -1. Kind 2 uses the
     * width in column 9; every other kind uses one tileHeight square above its y.
     */
    public byte findTrapAt(int x, int y) {
        if (traps == null) {
            return -1;
        }
        for (int i = 0; i < traps.length; ++i) {
            switch (traps[i][2]) {
                case 2: {
                    // With width 96 the box reaches 48 pixels past each side of the centre cell.
                    // Once updateTraps has shrunk the width to 0, it covers just that cell.
                    if (x <= traps[i][0] - traps[i][9] / 2 || x >= traps[i][0] + tileHeight + traps[i][9] / 2 || y >= traps[i][1] || y <= traps[i][1] - tileHeight) break;
                    return (byte)i;
                }
                default: {
                    if (x <= traps[i][0] || x >= traps[i][0] + tileHeight || y >= traps[i][1] || y <= traps[i][1] - tileHeight) break;
                    // An idle kind-0 trap in state 3 ends the search with -1 as soon as the point
                    // lies in its box, even if a later trap also contains the point.
                    if (traps[i][2] == 0 && traps[i][3] == 3) {
                        return -1;
                    }
                    return (byte)i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first mover whose box, tileHeight wide and 30 tall above its y, contains the
     * point. The 30 matches the height of the mover frames in updateMovers.
     */
    public byte findMoverAt(int x, int y) {
        if (movers == null) {
            return -1;
        }
        for (int i = 0; i < movers.length; ++i) {
            if (x <= movers[i][0] || x >= movers[i][0] + tileHeight || y >= movers[i][1] || y <= movers[i][1] - 30) continue;
            return (byte)i;
        }
        return -1;
    }

    /**
     * This reads game.levelId, not mapId. Rows are x, y, home x, home y, state and frame, and
     * every mover starts resting (state 7) at home.
     */
    public void loadMovers() {
        switch (game.levelId) {
            case 0: {
                movers = new int[][]{{600, 264, 600, 264, 7, 0}};
                break;
            }
            case 1: {
                movers = new int[][]{{216, 288, 216, 288, 7, 0}, {1728, 192, 1728, 192, 7, 0}};
                break;
            }
            default: {
                // Other levels have no movers, so updateMovers and findMoverAt return at once.
                movers = null;
            }
        }
    }

    /**
     * Each call draws one colour of a nine-step sequence as two rectangles, the second inset by
     * one pixel and two pixels smaller, and then advances flashIndex.
     */
    public void drawFlashOverlay() {
        int[] flashColors = {16711680, 12648448, 9306114, 12648448, 16711680, 12648448, 9306114, 12648448, 16711680};
        Renderer.addRect((byte)1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth - 1, GameMap.screenHeight - 1, false, 20, flashColors[this.flashIndex], 9000);
        Renderer.addRect((byte)1, GameMap.cameraX + 1, GameMap.cameraY + 1, GameMap.screenWidth - 3, GameMap.screenHeight - 3, false, 20, flashColors[this.flashIndex], 9000);
        // Reaching the end of the colour list stops the overlay and rewinds the index for the next
        // flash.
        if (++this.flashIndex >= flashColors.length) {
            this.flashActive = false;
            this.flashIndex = 0;
        }
    }

    /**
     * Advances and draws each trap according to its kind in column 2 and its state in column 3,
     * with column 4 as the frame counter. Most states move on after a fixed count. The exceptions
     * are kind-0 state 3, which waits for a projectile; kind-4 state 7, which waits for the player
     * to move away; and kind-4 state 2, which no case here advances.
     */
    public void updateTraps() {
        if (this.traps == null) {
            return;
        }
        for (int i = 0; i < this.traps.length; ++i) {
            switch (this.traps[i][2]) {
                case 0: {
                    byte[] actionOffsets;
                    byte[] spriteActions;
                    // Source rectangles in image 18, given as x, y, width and height. Entry 4 is
                    // empty, so frames that use it draw nothing.
                    byte[][] sprites = new byte[][]{{0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 16, 16}, {64, 0, 12, 12}, {0, 0, 0, 0}, {76, 0, 24, 24}};
                    switch (this.traps[i][3]) {
                        case 2: {
                            spriteActions = new byte[]{3, 3, 2, 2, 0};
                            actionOffsets = new byte[]{6, 6, 4, 4, 0};
                            // The offset is half the size difference from 24: 6 for the 12-pixel
                            // sprite at frames 0 and 1, 4 for the 16-pixel sprite at frames 2 and
                            // 3, and 0 for the full sprite at frame 4. The counter then stays at 4
                            // until the timer expires.
                            Renderer.drawFrame(18, this.traps[i][0] + actionOffsets[this.traps[i][4]], this.traps[i][1] - actionOffsets[this.traps[i][4]], sprites[spriteActions[this.traps[i][4]]], 36, (byte) 0, 25);
                            if (++this.traps[i][4] >= spriteActions.length) {
                                this.traps[i][4] = (short)(spriteActions.length - 1);
                            }
                            // Column 5 counts frames spent in state 2. At 110 the trap moves to
                            // state 7 with both counters reset.
                            if (++this.traps[i][5] < 110) break;
                            this.traps[i][4] = 0;
                            this.traps[i][5] = 0;
                            this.traps[i][3] = 7;
                            break;
                        }
                        case 7: {
                            // Five blinks between the full sprite and the empty entry come first,
                            // then two shrinking frames, 14 frames in all before state 3.
                            spriteActions = new byte[]{0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 2, 2, 3, 3};
                            actionOffsets = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 6, 6};
                            Renderer.drawFrame(18, this.traps[i][0] + actionOffsets[this.traps[i][4]], this.traps[i][1] - actionOffsets[this.traps[i][4]], sprites[spriteActions[this.traps[i][4]]], 36, (byte) 0, 25);
                            if (++this.traps[i][4] < spriteActions.length) break;
                            this.traps[i][4] = 0;
                            this.traps[i][3] = 3;
                            break;
                        }
                        case 3: {
                            // In state 3 the sprite switches between entries 1 and 5 every three
                            // frames, and the counter wraps at 6.
                            spriteActions = new byte[]{1, 1, 1, 5, 5, 5};
                            Renderer.drawFrame(18, this.traps[i][0], this.traps[i][1], sprites[spriteActions[this.traps[i][4]]], 36, (byte) 0, 25);
                            // An 8-by-8 box at projectile x - 4, y + 4 is tested against the
                            // trap's 24-by-24 box at its x and y. A hit sends the trap back to
                            // state 2 from frame 0.
                            if (Renderer.intersects(this.traps[i][0], this.traps[i][1], 24, 24, GameWorld.projectile[0] - 4, GameWorld.projectile[1] + 4, 8, 8)) {
                                this.traps[i][4] = 0;
                                this.traps[i][3] = 2;
                                // The projectile is moved to -100, -100, and its state fields and
                                // game.trajectoryState are reset, so later traps in this loop no
                                // longer find it at its old place.
                                GameWorld.projectile[0] = -100;
                                GameWorld.projectile[1] = -100;
                                GameWorld.projectile[3] = 0;
                                GameWorld.projectile[2] = 1;
                                game.trajectoryState = 0;
                            }
                            if (++this.traps[i][4] < spriteActions.length) break;
                            this.traps[i][4] = 0;
                            break;
                        }
                        default:
                            break;
                    }
                    continue;
                }
                case 1: {
                    // Kind 1 never changes state; it only draws image 4 five pixels above its y.
                    Renderer.drawImage(4, this.traps[i][0], this.traps[i][1] - 5, 36, (byte) 0, 25);
                    continue;
                }
                case 2: {
                    switch (this.traps[i][3]) {
                        case 4: {
                            if (++this.traps[i][4] < 24) break;
                            this.traps[i][4] = 0;
                            this.traps[i][3] = 5;
                            break;
                        }
                        case 6: {
                            // Each frame of state 6 moves the outer pieces 2 pixels inward and
                            // shrinks the width by 4. After 24 frames, offsets -48 and 48 reach 0
                            // and the width has gone from 96 to 0.
                            this.traps[i][5] += 2;
                            this.traps[i][8] -= 2;
                            // The inner pieces move only while the counter is 11 or less, 12
                            // frames of 2 pixels each. So -24 and 24 reach 0 halfway through the
                            // state, while the outer pair needs all 24 frames.
                            this.traps[i][6] += (this.traps[i][4] <= 11 ? 2 : 0);
                            this.traps[i][7] += (this.traps[i][4] <= 11 ? -2 : 0);
                            this.traps[i][9] -= 4;
                            if (++this.traps[i][4] < 24) break;
                            this.traps[i][4] = 0;
                            this.traps[i][3] = 4;
                            break;
                        }
                        case 5: {
                            // State 5 reverses state 6 step for step, restoring -48, -24, 24, 48
                            // and width 96 before the 24-frame wait in state 7.
                            this.traps[i][5] -= 2;
                            this.traps[i][8] += 2;
                            this.traps[i][6] += (this.traps[i][4] <= 11 ? -2 : 0);
                            this.traps[i][7] += (this.traps[i][4] <= 11 ? 2 : 0);
                            this.traps[i][9] += 4;
                            if (++this.traps[i][4] < 24) break;
                            this.traps[i][4] = 0;
                            this.traps[i][3] = 7;
                            break;
                        }
                        case 7: {
                            if (++this.traps[i][4] < 24) break;
                            this.traps[i][4] = 0;
                            this.traps[i][3] = 6;
                            break;
                        }
                        default:
                            break;
                    }
                    // Five pieces are drawn: the centre x plus columns 5 and 6, column 0 itself as
                    // the middle piece, then x plus columns 7 and 8.
                    Renderer.drawImage(-1, this.traps[i][0] + this.traps[i][5], this.traps[i][1] - 8, 36, (byte) 0, 25);
                    Renderer.drawImage(-1, this.traps[i][0] + this.traps[i][6], this.traps[i][1] - 8, 36, (byte) 0, 25);
                    Renderer.drawImage(-1, this.traps[i][0], this.traps[i][1] - 8, 36, (byte) 0, 25);
                    Renderer.drawImage(-1, this.traps[i][0] + this.traps[i][7], this.traps[i][1] - 8, 36, (byte) 0, 25);
                    Renderer.drawImage(-1, this.traps[i][0] + this.traps[i][8], this.traps[i][1] - 8, 36, (byte) 0, 25);
                    continue;
                }
                case 4: {
                    switch (this.traps[i][3]) {
                        case 1: {
                            // The platform and the player move together 4 pixels per frame for as
                            // many frames as column 5 says. The platform then enters state 7 and
                            // blocked is cleared.
                            this.traps[i][0] += 4;
                            game.players[GameWorld.activeIndex].x += 4;
                            if (++this.traps[i][4] < this.traps[i][5]) break;
                            this.traps[i][3] = 7;
                            this.traps[i][4] = 0;
                            game.blocked = false;
                            break;
                        }
                        case 5: {
                            // The upward run mirrors state 1: platform and player rise 4 pixels
                            // per frame for column 5 frames, so 24 steps lift both 96 pixels.
                            game.players[GameWorld.activeIndex].y -= 4;
                            this.traps[i][1] -= 4;
                            if (++this.traps[i][4] < this.traps[i][5]) break;
                            this.traps[i][3] = 7;
                            this.traps[i][4] = 0;
                            game.blocked = false;
                            break;
                        }
                        case 7: {
                            // Only when the player is at least screenWidth + 50 pixels away
                            // horizontally does the platform jump back to its home in columns 7
                            // and 8 and return to state 2.
                            if (Math.abs(game.players[GameWorld.activeIndex].x - this.traps[i][0]) < screenWidth + 50) break;
                            this.traps[i][3] = 2;
                            this.traps[i][0] = this.traps[i][7];
                            this.traps[i][1] = this.traps[i][8];
                            break;
                        }
                        default:
                            break;
                    }
                    byte[] frameSequence = new byte[]{0, 0, 1, 1};
                    // Two 28-pixel frames alternate, each shown for two values of
                    // GameCanvas.tickCount.
                    Renderer.drawRegion(31, this.traps[i][0] - 2, this.traps[i][1] - 13, frameSequence[GameCanvas.tickCount % 4] * 28, 0, 28, 11, 36, (byte) 0, 25);
                    continue;
                }
                case 5: {
                    byte[] spriteActions;
                    // Source rectangles in image 26: entry 0 is drawn while idle, and entries 1
                    // and 2 during the burst.
                    byte[][] sprites = new byte[][]{{0, 0, 24, 15}, {24, 0, 24, 15}, {48, 0, 24, 15}};
                    switch (this.traps[i][3]) {
                        case 7: {
                            Renderer.drawFrame(26, this.traps[i][0], this.traps[i][1] + 4, sprites[0], 36, (byte) 0, 25);
                            // State 7 waits 20 frames before the 12-frame burst of state 9, and
                            // then the cycle repeats.
                            if (++this.traps[i][4] < 20) break;
                            this.traps[i][3] = 9;
                            this.traps[i][4] = 0;
                            break;
                        }
                        case 9: {
                            spriteActions = new byte[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2};
                            // The effect sprite is added once per burst, on its first frame, at
                            // the trap's x + 12 and y - 12.
                            if (this.traps[i][4] == 0) {
                                game.addEffectSprite(this.traps[i][0] + 12, this.traps[i][1] - 12, 24, false, 0, 9, 23, 0, 0);
                            }
                            Renderer.drawFrame(26, this.traps[i][0], this.traps[i][1] + 4, sprites[spriteActions[this.traps[i][4]]], 36, (byte) 0, 25);
                            if (++this.traps[i][4] < spriteActions.length) break;
                            this.traps[i][3] = 7;
                            this.traps[i][4] = 0;
                            break;
                        }
                        default:
                            break;
                    }
                    continue;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Each mover rests in state 7, falls in state 6, and in state 2 plays a four-frame animation
     * before resting. A mover that has left home snaps back once the player is far enough away.
     */
    public void updateMovers() {
        if (movers == null) {
            return;
        }
        // Source rectangles in image 11. Entry 0 is the resting frame; entries 1 and 2 are 26 and
        // 30 pixels wide and are drawn shifted left by 1 and 3 pixels in state 2.
        byte[][] sprites = new byte[][]{{0, 0, 24, 30}, {24, 0, 26, 30}, {50, 0, 30, 30}};
        for (int i = 0; i < movers.length; ++i) {
            byte[] actionOffsets;
            byte[] spriteActions;
            switch (movers[i][4]) {
                case 2: {
                    spriteActions = new byte[]{1, 2, 2, 1};
                    actionOffsets = new byte[]{-1, -3, -3, -1};
                    Renderer.drawFrame(11, movers[i][0] + actionOffsets[movers[i][5]], movers[i][1] + 4, sprites[spriteActions[movers[i][5]]], 36, (byte) 0, 45);
                    if (++movers[i][5] < spriteActions.length) break;
                    movers[i][5] = 0;
                    movers[i][4] = 7;
                    break;
                }
                case 6: {
                    Renderer.drawFrame(11, movers[i][0], movers[i][1] + 4, sprites[0], 36, (byte) 0, 45);
                    // Falling adds 10 pixels per frame. Then two foot points, 2 pixels in from
                    // each side and 5 below the new y, are tested with isSolidAt.
                    movers[i][1] += 10;
                    if (!this.isSolidAt(movers[i][0] + 2, movers[i][1] + 5) && !this.isSolidAt(movers[i][0] + GameMap.tileHeight - 2, movers[i][1] + 5)) break;
                    // Landing snaps y down to a tile boundary. With tileHeight 24, a mover at y
                    // 260 tests y 265, and 265 / 24 times 24 gives 264.
                    movers[i][1] = (movers[i][1] + 5) / GameMap.tileHeight * GameMap.tileHeight;
                    movers[i][5] = 0;
                    movers[i][4] = 7;
                    break;
                }
                case 7: {
                    Renderer.drawFrame(11, movers[i][0], movers[i][1] + 4, sprites[0], 36, (byte) 0, 45);
                    // While either foot point is solid the mover stays put; when neither is, it
                    // starts to fall.
                    if (this.isSolidAt(movers[i][0] + 2, movers[i][1] + 5) || this.isSolidAt(movers[i][0] + GameMap.tileHeight - 2, movers[i][1] + 5)) break;
                    movers[i][5] = 0;
                    movers[i][4] = 6;
                    break;
                }
                default:
                    break;
            }
            // A mover already at home, or less than screenWidth from the player horizontally, is
            // left alone. Otherwise it returns home in the resting state.
            if ((movers[i][0] == movers[i][2] && movers[i][1] == movers[i][3]) || Math.abs(game.players[GameWorld.activeIndex].x - movers[i][0]) < GameMap.screenWidth) continue;
            movers[i][0] = movers[i][2];
            movers[i][1] = movers[i][3];
            movers[i][5] = 0;
            movers[i][4] = 7;
        }
    }

    /**
     * Puts every block back at its home x and y, turns each settled block (state 1) back to sprite
     * 0, and sets every kind-14 target to state 2, so each target can take a block again.
     */
    public void resetBlocks() {
        int i = 0;
        while (i < this.blocks.length) {
            if (this.blocks[i][0] != this.blocks[i][5]) {
                this.blocks[i][0] = this.blocks[i][5];
            }
            if (this.blocks[i][1] != this.blocks[i][6]) {
                this.blocks[i][1] = this.blocks[i][6];
            }
            // Only sprite-0 blocks can settle, so turning 1 back into 0 restores the sprite each
            // one had.
            if (this.blocks[i][2] == 1) {
                this.blocks[i][2] = 0;
            }
            ++i;
        }
        i = 0;
        // blocks and items are read without null checks. This runs from a kind-12 item, and only
        // map 13 places that kind and sets both tables.
        while (i < this.items.length) {
            switch (this.items[i][2]) {
                case 14: {
                    this.items[i][3] = 2;
                }
            }
            ++i;
        }
    }

    /**
     * Advances and draws each item according to its kind in column 2 and its state in column 3,
     * with column 4 as a counter. State 2 is the drawn, active state, and several kinds return to
     * it once the player is far away.
     */
    public void updateObjects() {
        if (this.items == null) {
            return;
        }
        // sprites and iceSprites hold the same rectangles. Entry 3 is empty, so a frame that uses
        // it draws nothing.
        byte[][] sprites = new byte[][]{{0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 24, 24}, {0, 0, 0, 0}};
        byte[][] iceSprites = new byte[][]{{0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 24, 24}, {0, 0, 0, 0}};
        byte[][] barrierSprites = new byte[][]{{0, 0, 15, 22}, {15, 0, 11, 22}, {26, 0, 11, 22}, {37, 0, 11, 22}};
        int i = 0;
        while (i < this.items.length) {
            byte[] spriteActions;
            switch (this.items[i][2]) {
                case 1: {
                    if (this.items[i][3] == 2) {
                        // Column 4 keeps counting while the item is active. One frame in three
                        // shows the source at x 66, and the others at x 44.
                        Renderer.drawRegion(-15, this.items[i][0] + 1, this.items[i][1] + 4, ++this.items[i][4] % 3 == 0 ? 66 : 44, 0, 22, 16, 36, (byte) 0, 50);
                        break;
                    }
                    // Out of state 2, the item reappears when column 4 reaches 80, and
                    // setEntityState then resets the counter to 0. The wait is 80 frames only if
                    // the counter was 0 when the item left state 2.
                    if (++this.items[i][4] < 80) break;
                    this.setEntityState((byte)2, i, this.items);
                    break;
                }
                case 3: {
                    if (this.items[i][3] != 2) break;
                    // Kind 3 flickers the same way but vertically: one frame in three uses source
                    // y 15.
                    Renderer.drawRegion(2, this.items[i][0] + 1, this.items[i][1] + 4, 0, ++this.items[i][4] % 3 == 0 ? 15 : 0, 21, 15, 36, (byte) 0, 50);
                    break;
                }
                case 4: {
                    if (this.items[i][3] != 2) break;
                    Renderer.drawRegion(65, this.items[i][0], this.items[i][1] + 4, 0, 0, 24, 24, 36, (byte) 0, 50);
                    break;
                }
                case 5: {
                    switch (this.items[i][3]) {
                        case 2: {
                            Renderer.drawRegion(66, this.items[i][0], this.items[i][1] + 4, 0, 0, 24, 24, 36, (byte) 0, 35);
                            break;
                        }
                        case 3: {
                            // The break animation plays eight frames, after which the item stays
                            // in state 7, which draws nothing.
                            spriteActions = new byte[]{1, 2, 2, 3, 2, 3, 2, 3};
                            Renderer.drawFrame(66, this.items[i][0], this.items[i][1] + 4, sprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 35);
                            if (++this.items[i][4] < spriteActions.length) break;
                            this.items[i][3] = 7;
                            this.items[i][4] = 0;
                            // Unless game.randomUpTo(100) returns below 1, row 0 of the item table
                            // moves here and becomes active.
                            if (this.game.randomUpTo(100) < 1) break;
                            this.items[0][0] = this.items[i][0];
                            this.items[0][1] = this.items[i][1];
                            this.items[0][3] = 2;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 6: {
                    switch (this.items[i][3]) {
                        case 2: {
                            // Four 24-pixel pieces run from x - 48 to x + 48, matching
                            // findObjectAt's 96-pixel box for kind 6.
                            Renderer.drawFrame(72, this.items[i][0] - 48, this.items[i][1], iceSprites[0], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0] - 24, this.items[i][1], iceSprites[0], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0], this.items[i][1], iceSprites[0], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0] + 24, this.items[i][1], iceSprites[0], 36, (byte) 0, 25);
                            break;
                        }
                        case 3: {
                            spriteActions = new byte[]{0, 1, 2, 3};
                            Renderer.drawFrame(72, this.items[i][0] - 48, this.items[i][1], iceSprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0] - 24, this.items[i][1], iceSprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0], this.items[i][1], iceSprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 25);
                            Renderer.drawFrame(72, this.items[i][0] + 24, this.items[i][1], iceSprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 25);
                            if (++this.items[i][4] < spriteActions.length) break;
                            // After four frames the counter stays on the empty entry, so the
                            // broken piece stays invisible until the player is at least
                            // screenWidth + 50 pixels away, when it becomes whole again.
                            this.items[i][4] = (short)(spriteActions.length - 1);
                            if (Math.abs(game.players[GameWorld.activeIndex].x - this.items[i][0]) < screenWidth + 50) break;
                            this.items[i][4] = 0;
                            this.items[i][3] = 2;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 7: {
                    // Kind 7 has no states and always draws image 20 fifteen pixels below its y.
                    Renderer.drawImage(20, this.items[i][0], this.items[i][1] + 15, 36, (byte) 0, 45);
                    break;
                }
                case 8: {
                    switch (this.items[i][3]) {
                        case 2: {
                            spriteActions = new byte[]{1, 1, 2, 2, 3, 3};
                            // Seven segments, 22 pixels apart, stack upward from 15 pixels above y
                            // and cycle through barrier frames 1 to 3, two calls each.
                            for (int f = 0; f < 7; ++f) {
                                Renderer.drawFrame(77, this.items[i][0] + 7, this.items[i][1] + 4 - 19 - f * 22, barrierSprites[spriteActions[this.items[i][4]]], 36, (byte) 0, 39);
                            }
                            if (++this.items[i][4] < spriteActions.length) break;
                            this.items[i][4] = 0;
                            break;
                        }
                        case 3: {
                            // If state 3 begins with the counter at 0, the effect fires once, on
                            // the second frame; the counter then stays at 3.
                            if (this.items[i][4] == 1) {
                                GameWorld.addEffect(this.items[i][0] + 12, this.items[i][1] + 4 - 19, 9, 0);
                            }
                            if (++this.items[i][4] >= 4) {
                                this.items[i][4] = 3;
                            }
                            // The barrier rebuilds once the player is at least screenWidth + 50
                            // pixels away. The base frame below is drawn in every state.
                            if (Math.abs(game.players[GameWorld.activeIndex].x - this.items[i][0]) >= screenWidth + 50) {
                                this.items[i][4] = 0;
                                this.items[i][3] = 2;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    Renderer.drawFrame(77, this.items[i][0] + 5, this.items[i][1] + 4, barrierSprites[0], 36, (byte) 0, 38);
                    break;
                }
                case 9: {
                    switch (this.items[i][3]) {
                        case 2: {
                            Renderer.drawImage(-2, this.items[i][0], this.items[i][1] + 4, 36, (byte) 0, 45);
                            break;
                        }
                        case 3: {
                            // Counting up from 0, the item shows on counts 2 and 4. At 6 the count
                            // is held at 5 and x moves to -100, off the grid, so findObjectAt no
                            // longer finds it.
                            if (++this.items[i][4] >= 6) {
                                this.items[i][4] = 5;
                                this.items[i][0] = -100;
                            }
                            if (this.items[i][4] % 2 == 0) {
                                Renderer.drawImage(-2, this.items[i][0], this.items[i][1] + 4, 36, (byte) 0, 45);
                            }
                            // Distance is measured from the home x in column 5, since column 0 now
                            // holds -100. At screenWidth + 100 or more the item returns home in
                            // state 2.
                            if (Math.abs(game.players[GameWorld.activeIndex].x - this.items[i][5]) < screenWidth + 100) break;
                            this.items[i][4] = 0;
                            this.items[i][3] = 2;
                            this.items[i][0] = this.items[i][5];
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 10: {
                    // Active kind-10 items flicker between source x 0 and 20, showing 20 one frame
                    // in three.
                    if (this.items[i][3] == 2) {
                        Renderer.drawRegion(61, this.items[i][0], this.items[i][1], ++this.items[i][4] % 3 == 0 ? 20 : 0, 0, 20, 20, 36, (byte) 0, 50);
                        break;
                    }
                    // Once out of state 2, the item waits until the player is at least screenWidth
                    // + 100 pixels away and then becomes active again.
                    if (Math.abs(game.players[GameWorld.activeIndex].x - this.items[i][0]) < screenWidth + 100) break;
                    this.items[i][4] = 0;
                    this.items[i][3] = 2;
                    break;
                }
                case 11: {
                    if (this.items[i][3] != 2) break;
                    // Kind-11 items are drawn only in state 2, the same state findObjectAt needs
                    // before isOpenAt treats the point as closed.
                    Renderer.drawRegion(80, this.items[i][0], this.items[i][1], 0, 0, 24, 24, 36, (byte) 0, 25);
                    break;
                }
                case 12: {
                    Renderer.drawRegion(-5, this.items[i][0], this.items[i][1], this.items[i][3] == 2 ? 0 : 24, 0, 24, 24, 36, (byte) 0, 25);
                    // While the item's 20x20 box overlaps players[0], the switch shows pressed
                    // (state 3) and resetBlocks runs every frame; otherwise it stays in state 2.
                    if (Renderer.intersects(this.items[i][0] + 2, this.items[i][1] - 2, 20, 20, game.players[0].x + 2, game.players[0].y - 2, 20, 20)) {
                        this.items[i][3] = 3;
                        this.resetBlocks();
                        break;
                    }
                    this.items[i][3] = 2;
                    break;
                }
                case 14: {
                    int f = 0;
                    while (f < this.blocks.length) {
                        // A sprite-0 block standing exactly on an active target, with equal x and
                        // y, settles into state 1. The next test then sees it and marks the target
                        // done (state 3) in the same pass.
                        if (this.blocks[f][2] == 0 && this.items[i][3] == 2 && this.blocks[f][0] == this.items[i][0] && this.blocks[f][1] == this.items[i][1]) {
                            this.blocks[f][2] = 1;
                        }
                        if (this.blocks[f][2] == 1 && this.items[i][3] == 2 && this.blocks[f][0] == this.items[i][0] && this.blocks[f][1] == this.items[i][1]) {
                            this.items[i][3] = 3;
                        }
                        ++f;
                    }
                    // The target's rectangle is drawn in every state with colour 0 and layer
                    // argument 21, the same layer drawBlocks uses for settled blocks.
                    Renderer.addRect((byte)1, this.items[i][0], this.items[i][1], 24, 24, true, 36, 0, 21);
                    break;
                }
                default:
                    break;
            }
            ++i;
        }
    }

    /**
     * Draws each entity according to its kind in column 2. Most kinds draw a fixed image offset
     * from x; kinds 8 and 28 keep state in columns 3 to 5, and kind 12 moves itself.
     */
    public void updateEntities() {
        if (this.entities == null) {
            return;
        }
        for (int i = 0; i < this.entities.length; ++i) {
            byte[][] sprites;
            switch (this.entities[i][2]) {
                case 0: {
                    Renderer.drawImage(-7, this.entities[i][0] - 22, this.entities[i][1], 36, (byte) 0, 15);
                    break;
                }
                case 1: {
                    Renderer.drawImage(-8, this.entities[i][0] - 29, this.entities[i][1], 36, (byte) 0, 15);
                    break;
                }
                case 2: {
                    Renderer.drawImage(-9, this.entities[i][0] - 18, this.entities[i][1], 36, (byte) 0, 15);
                    break;
                }
                case 5: {
                    Renderer.drawImage(12, this.entities[i][0] - 24, this.entities[i][1] - 10, 36, (byte) 0, 25);
                    break;
                }
                case 7: {
                    Renderer.drawImage(95, this.entities[i][0] + 4, this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 8: {
                    sprites = new byte[][]{{0, 0, 42, 27}, {0, 27, 38, 20}, {0, 47, 38, 11}};
                    switch (this.entities[i][5]) {
                        case 0: {
                            // Column 3 picks the direction, with 0 moving left, and column 5 the
                            // speed band. Variant 0 moves 10 plus randomUpTo(8) pixels per frame,
                            // variant 1 moves 4 plus randomUpTo(4), and variant 2 moves 6 plus
                            // randomUpTo(10).
                            this.entities[i][0] += this.entities[i][3] == 0 ? -(this.game.randomUpTo(8) + 10) : this.game.randomUpTo(8) + 10;
                            break;
                        }
                        case 1: {
                            this.entities[i][0] += this.entities[i][3] == 0 ? -(this.game.randomUpTo(4) + 4) : this.game.randomUpTo(4) + 4;
                            break;
                        }
                        case 2: {
                            this.entities[i][0] += this.entities[i][3] == 0 ? -(this.game.randomUpTo(10) + 6) : this.game.randomUpTo(10) + 6;
                            break;
                        }
                        default:
                            break;
                    }
                    // bounceDirs holds four -1 and four +1, so y jitters 3 pixels up or down each
                    // frame and is then kept between 56 and 144.
                    this.entities[i][1] += this.bounceDirs[this.game.randomUpTo(7)] * 3;
                    this.entities[i][1] = (short)Math.max(56, this.entities[i][1]);
                    this.entities[i][1] = (short)Math.min(this.entities[i][1], 144);
                    // Every 100 frames the entity picks a new direction and restarts just off
                    // screen on the side it travels from: 20 pixels right of the screen when
                    // heading left, or 60 pixels left of it when heading right, at a random y from
                    // 56 up.
                    if (++this.entities[i][4] >= 100) {
                        this.entities[i][3] = (short)(this.game.randomUpTo(1) == 0 ? 0 : 1);
                        this.entities[i][0] = (short)(this.entities[i][3] == 0 ? GameMap.cameraX + GameMap.screenWidth + 20 : GameMap.cameraX - 60);
                        this.entities[i][1] = (short)(this.game.randomUpTo(112) + 56);
                        this.entities[i][4] = 0;
                    }
                    // The frame is the variant's rectangle in image 97, drawn with transform
                    // argument 1 when heading right.
                    Renderer.drawFrame(97, this.entities[i][0], this.entities[i][1], sprites[this.entities[i][5]], 36, this.entities[i][3] == 0 ? (byte)0 : (byte)1, 19);
                    break;
                }
                case 11: {
                    Renderer.drawImage(62, this.entities[i][0] - 16, this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 12: {
                    // Kind 12 drifts 2 pixels left per frame. Once it is 80 pixels past the left
                    // edge, or 10 past the right, it restarts 2 pixels right of the screen at y
                    // 100. With screenWidth 240 and cameraX 0 that is x 242, and a full crossing
                    // to x -80 takes 161 frames.
                    this.entities[i][0] -= 2;
                    if (this.entities[i][0] <= GameMap.cameraX - 80 || this.entities[i][0] >= GameMap.cameraX + GameMap.screenWidth + 10) {
                        this.entities[i][1] = 100;
                        this.entities[i][0] = (short)(GameMap.cameraX + GameMap.screenWidth + 2);
                    }
                    Renderer.drawImage(15, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 2);
                    break;
                }
                case 13: {
                    Renderer.drawImage(68, this.entities[i][0] - 14, this.entities[i][1], 36, (byte) 0, 10);
                    break;
                }
                case 14: {
                    Renderer.drawImage(69, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 10);
                    break;
                }
                case 15: {
                    Renderer.drawImage(70, this.entities[i][0] - 6, this.entities[i][1], 36, (byte) 0, 10);
                    break;
                }
                case 16: {
                    Renderer.drawImage(71, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 10);
                    break;
                }
                case 17: {
                    sprites = new byte[][]{{0, 0, 12, 24}, {12, 0, 12, 24}, {24, 0, 12, 24}, {0, 24, 40, 24}};
                    // The column is stacked upward from y: the base frame, six 24-pixel segments
                    // from 24 to 144 pixels above, a 40-pixel-wide cap at 168 above shifted 14
                    // pixels left, and the top frame at 192 above.
                    Renderer.drawFrame(59, this.entities[i][0] + 6, this.entities[i][1], sprites[2], 36, (byte) 0, 25);
                    for (int f = 0; f < 6; ++f) {
                        Renderer.drawFrame(59, this.entities[i][0] + 6, this.entities[i][1] - 24 - f * 24, sprites[1], 36, (byte) 0, 25);
                    }
                    Renderer.drawFrame(59, this.entities[i][0] - 8, this.entities[i][1] - 168, sprites[3], 36, (byte) 0, 25);
                    Renderer.drawFrame(59, this.entities[i][0] + 6, this.entities[i][1] - 192, sprites[0], 36, (byte) 0, 25);
                    break;
                }
                case 18: {
                    Renderer.drawImage(60, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 19: {
                    Renderer.drawRegion(98, this.entities[i][0] + 3, this.entities[i][1], 24, 0, 24, 19, 36, (byte) 0, 25);
                    break;
                }
                case 20: {
                    Renderer.drawRegion(98, this.entities[i][0], this.entities[i][1], 0, 0, 24, 19, 36, (byte) 0, 25);
                    break;
                }
                case 21: {
                    Renderer.drawImage(22, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 22: {
                    Renderer.drawImage(99, this.entities[i][0] - 24, this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 23: {
                    Renderer.drawImage(100, this.entities[i][0] - 24, this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 25: {
                    Renderer.drawImage(102, this.entities[i][0] - 21, this.entities[i][1], 36, (byte) 0, 19);
                    break;
                }
                case 26: {
                    Renderer.drawImage(103, this.entities[i][0], this.entities[i][1], 36, (byte) 0, 25);
                    break;
                }
                case 27: {
                    Renderer.drawRegion(104, this.entities[i][0], this.entities[i][1], this.entities[i][5] * 24, 0, 24, 24, 36, (byte) 0, 19);
                    break;
                }
                case 28: {
                    sprites = new byte[][]{{24, 0, 35, 37}, {59, 0, 36, 37}};
                    // The counter in column 4 runs from 0 to 3 and indexes this sequence, so each
                    // of the two frames shows for two calls.
                    byte[] frameSequence = new byte[]{0, 0, 1, 1};
                    Renderer.drawRegion(9, this.entities[i][0], this.entities[i][1] - 8, 0, 0, 24, 33, 36, (byte) 0, 21);
                    Renderer.drawFrame(9, this.entities[i][0] - 5, this.entities[i][1] - 30, sprites[frameSequence[this.entities[i][4]]], 36, (byte) 0, 21);
                    if (++this.entities[i][4] < frameSequence.length) break;
                    this.entities[i][4] = 0;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Blocks are drawn with their current sprite; settled blocks use layer argument 21 and the
     * others 25.
     */
    public void drawBlocks() {
        int i = 0;
        while (i < this.blocks.length) {
            Renderer.drawFrame(79, this.blocks[i][0], this.blocks[i][1], this.blockSprites[this.blocks[i][2]], 36, (byte) 0, this.blocks[i][2] == 1 ? 21 : 25);
            ++i;
        }
    }

    /**
     * Returns the first unsettled block whose box contains the point, skipping the row given as
     * ignoreIndex; passing -1 skips none. The box spans width to the right of x and height above
     * y, with strict edges.
     */
    public int blockIndexAt(int ignoreIndex, int x, int y) {
        if (this.blocks == null) {
            return -1;
        }
        int i = 0;
        while (i < this.blocks.length) {
            if (this.blocks[i][2] != 1 && x > this.blocks[i][0] && x < this.blocks[i][0] + this.blocks[i][3] && y < this.blocks[i][1] && y > this.blocks[i][1] - this.blocks[i][4] && i != ignoreIndex) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Same test as blockIndexAt but with no row to skip. Unlike blockIndexAt there is no null
     * check, so blocks must be set.
     */
    public byte blockAt(int x, int y) {
        int i = 0;
        while (i < this.blocks.length) {
            if (this.blocks[i][2] != 1 && x > this.blocks[i][0] && x < this.blocks[i][0] + this.blocks[i][3] && y < this.blocks[i][1] && y > this.blocks[i][1] - this.blocks[i][4]) {
                return (byte)i;
            }
            ++i;
        }
        return -1;
    }
}
