package unnamed;

import java.util.Vector;

/**
 * A role the player controls, and the superclass of Player (the enemies). x and y are the
 * bottom-left corner, as in Player.move: the body spans x to x + width and y - height to y, and y
 * rests on the top of the floor tile. Kinds: 0 hero A, 1 hero B, 2 small hero B, 3 hero B on the
 * flying carpet, 4 small hero B on the carpet, 5 hero A seen from above (level 13), 6 hero C
 * (level 17).
 */
public class Actor {

    public int x;
    public int y;
    public int width;
    public int height;
    public byte action;
    public byte nextAction;
    public byte savedAction;
    public int frame;
    public int savedFrame;
    public byte[] frames;
    public byte[][] yOffsets;
    /** True when the actor faces or moves left. */
    public boolean facingLeft;
    public byte speed;
    public byte type;
    /** Hit points. A role or enemy is destroyed when they reach 0. */
    public int hp;
    /** Full hit points, which respawnRole and Player.respawn restore. */
    public int maxHp;
    /** Pixels per tick of a grid step on level 13. */
    public byte stepSize;

    public boolean active;
    /** Held direction keys: 0 up, 1 down, 2 left, 3 right (the order of GameWorld.keysDown). */
    public boolean[] keys;
    /** The sword box, relative to (x, y + 4), bottom-left like every world box. */
    public int attackX;
    public int attackY;
    public int attackWidth;
    public int attackHeight;
    /** Number of items (hero A) or magics (hero B) unlocked; 0 key cycles GameWorld.swordFrame. */
    public byte weaponLevel;
    /** The point the camera follows. */
    public int anchorX;
    public int anchorY;

    /** Frames left without damage; every damage source in GameWorld checks it is 0. */
    public static int invincibleTimer = 0;
    /** The roles' shots: {x, y, type, dir, speed x, speed y, w, h, tick, frame}. */
    public static Vector projectiles = new Vector();
    /** Per kind: sprite rects {source x, source y, w, h} from hero<kind>.rct. */
    public static short[][][] frameCache = new short[7][][];
    /**
     * Per kind: draw scripts from hero<kind>.scr, one row per pose, each row a list of five-value
     * layers (sprite, x offset, y offset, mirrored x offset, flip) as in Player's drawScript. Rows:
     * 0 stand, 1-2 walk, 3 jump, 4 fall, 5 hurt, 6 dead, 7 attack, 8 strike, 9 item held up, 10
     * fly, 11 look down, 12 face up, 13 face down.
     */
    public static byte[][][] frameData = new byte[7][][];

    static final int TILE = 24;
    /** Kind k draws from sheet SHEET + k. */
    static final int SHEET = 112;
    static final int LAYER = 40;
    static final int MAX_HP = 3;
    static final byte[] HEIGHTS = {28, 30, 18, 30, 22, 20, 30};
    static final int WALK = 3;
    static final int AIR = 3;
    static final int JUMP = 10;
    static final int DOUBLE_JUMP = 8;
    static final int BOUNCE = 7;
    static final int SPRING = 14;
    static final int MAX_FALL = 10;
    static final int HURT_UP = 4;
    static final int KNOCK = 3;
    static final int HURT_TICKS = 6;
    static final int DEATH_TICKS = 30;
    static final int FLY = 4;
    static final int FLYER_TICKS = 90;
    static final int CARPET = 6;
    static final int SLIDE = 5;
    static final int CAPE_TICKS = 25;
    static final int SHOT = 8;
    static final int SHOT_LIFE = 35;
    static final int AIM_STEP = 3;
    static final int THROW = 72;
    static final int LOOK_DOWN = 48;
    static final int GRID_STEP = 4;
    /** Sword: the tick GameWorld hits on (kind 1, kind 2) and the length of the swing. */
    static final int[] SWORD_HIT = {0, 13, 7};
    static final int[] SWORD_TICKS = {0, 16, 10};
    /** Direction steps for 0 up, 1 down, 2 left, 3 right. */
    static final int[] DIR_X = {0, 0, -1, 1};
    static final int[] DIR_Y = {-1, 1, 0, 0};
    /**
     * Shot sprites: type, image, source x, y, w, h, and the draw offset that matches the box
     * GameWorld tests for that type.
     */
    static final short[][] SHOT_SPRITES = {
            {99, 119, 0, 0, 16, 16, 1, -1},
            {102, 119, 16, 0, 12, 12, -6, 6},
            {22, 22, 0, 0, 12, 12, -6, 6},
            {41, 41, 36, 0, 7, 15, -3, 0},
            {34, 41, 0, 0, 12, 29, -6, 0}};

    private GameWorld world;
    private int vx;
    private int vy;
    private byte lastAction;
    private boolean doubleJump;
    private boolean aiming;
    private int aimTicks;
    private int aimX;
    private int aimY;
    /** Facing on level 13: 0 up, 1 down, 2 left, 3 right. */
    private int dir;
    /** The block pushed by the running grid step, or -1. */
    private int push = -1;

    public Actor() {
    }

    public Actor(GameWorld world) {
        this.world = world;
    }

    /**
     * Takes a roleData row {x, y, kind, action, facing (1 = left), active, weaponLevel}. Hit points
     * start full, and the kind's frame tables are loaded once per level load.
     */
    public void loadSetup(short[] setup) {
        x = setup[0];
        y = setup[1];
        type = (byte) setup[2];
        action = (byte) setup[3];
        facingLeft = setup[4] == 1;
        dir = facingLeft ? 2 : 3;
        active = setup[5] == 1;
        weaponLevel = (byte) setup[6];
        width = 20;
        height = HEIGHTS[type];
        maxHp = MAX_HP;
        hp = maxHp;
        speed = WALK;
        stepSize = GRID_STEP;
        keys = new boolean[4];
        anchorX = x;
        anchorY = y;
        invincibleTimer = 0;
        if (frameCache[type] == null) {
            frameCache[type] = world.loadShortTable("hero" + type + ".rct");
            frameData[type] = world.loadByteTable("hero" + type + ".scr");
        }
    }

    /**
     * Same as Player.setState: the new action starts at frame 0 and one level is saved.
     */
    public void setState(byte newAction) {
        savedFrame = frame;
        frame = 0;
        savedAction = action;
        nextAction = newAction;
        action = nextAction;
    }

    public void popState() {
        frame = savedFrame;
        nextAction = action;
        action = savedAction;
        savedAction = nextAction;
    }

    /**
     * Maps a key to its keys slot, records it and returns the slot, or -1 for other keys.
     */
    private int setKey(int key, boolean down) {
        int k = key <= -1 && key >= -4 ? -key - 1 : key == 50 ? 0 : key == 56 ? 1 : key == 52 ? 2 : key == 54 ? 3 : -1;
        if (k >= 0) {
            keys[k] = down;
        }
        return k;
    }

    /**
     * Left and right: a press turns and starts walking from a stand; a release stops the walk
     * unless the other way is still held.
     */
    private void walkKey(int key, boolean down) {
        int k = setKey(key, down);
        if (k >= 2 && down) {
            facingLeft = k == 2;
            if (action == 5) {
                setState((byte) 4);
            }
        } else if (k >= 2 && action == 4) {
            if (keys[2] || keys[3]) {
                facingLeft = keys[2];
            } else {
                setState((byte) 5);
            }
        }
    }

    private void stand() {
        setState(keys[2] || keys[3] ? (byte) 4 : (byte) 5);
    }

    /**
     * Platform levels (kinds 0, 1, 2). Up jumps, 1 and 3 jump diagonally, up again in the air is
     * hero B's double jump, down looks down, 5 uses the current item, 0 cycles the items and *
     * swaps the two roles.
     */
    public void pressKey(int key) {
        if (action == 6 || action == 7 || action == 19 || action == 25 || action == 26 || action == 28) {
            setKey(key, true);
            return;
        }
        boolean ground = action == 4 || action == 5;
        walkKey(key, true);
        switch (key) {
        case 49:
        case 51:
            facingLeft = key == 49;
            // fall through: a diagonal jump
        case -1:
        case 50:
            if (ground) {
                vx = key == 49 ? -AIR : key == 51 ? AIR : 0;
                vy = -JUMP;
                doubleJump = type != 0;
                setState((byte) 3);
            } else if (doubleJump && (action == 3 || action == 13)) {
                vy = -DOUBLE_JUMP;
                doubleJump = false;
                setState((byte) 3);
            }
            break;
        case -5:
        case 53:
            if (ground && weaponLevel > 0) {
                useItem();
            }
            break;
        case 48:
            if (weaponLevel > 0) {
                world.swordFrame = (byte) ((world.swordFrame + 1) % weaponLevel);
            }
            break;
        case 42:
            if (ground && world.players.length == 2 && !world.swapping) {
                world.swapping = true;
                world.swordFrame = 0;
            }
            break;
        default:
            break;
        }
    }

    public void releaseKey(int key) {
        walkKey(key, false);
        if ((key == -5 || key == 53) && aiming) {
            // The snow cloud flies on GameWorld.projectile towards the aimed point.
            aiming = false;
            GameWorld.projectile[0] = (short) (x + width / 2);
            GameWorld.projectile[1] = (short) (y - height);
            GameWorld.projectile[2] = 0;
            GameWorld.projectile[3] = 0;
            world.targetX = (short) aimX;
            world.targetY = (short) aimY;
            world.trajectoryState = 1;
        }
    }

    /**
     * Hero A: 0 air cannon, 1 snow cloud (aimed while 5 is held), 2 badge, 3 cape. Hero B: 0
     * sword, 1 levitation, 2 barrier release, 3 swap position.
     */
    private void useItem() {
        GameMap map = world.viewport;
        int ahead = facingLeft ? x - 6 : x + width + 6;
        int i;
        switch (type == 0 ? world.swordFrame : world.swordFrame + 4) {
        case 0:
            if (!shotAlive(99, 99)) {
                addProjectile(facingLeft ? x - 16 : x + width, y - 8, 99, 0, facingLeft ? -SHOT : SHOT, 0, 16, 16, 0, 0);
            }
            break;
        case 1:
            aiming = world.trajectoryState == 0;
            aimTicks = 0;
            break;
        case 2:
            i = map.findObjectAt(x + 10 + (facingLeft ? -30 : 30), y + 4, 6);
            if (i != -1) {
                map.setEntityState((byte) 3, i, GameMap.items);
            }
            break;
        case 3:
            setState((byte) 27);
            break;
        case 4:
            attackWidth = type == 1 ? 30 : 18;
            attackHeight = type == 1 ? 28 : 16;
            attackX = facingLeft ? 6 - attackWidth : width - 6;
            attackY = 0;
            setState((byte) 8);
            break;
        case 5:
            // Standing on a waiting carpet (trap kind 4) sets it off; GameMap carries the role and
            // clears blocked at the end.
            i = map.findTrapAt(x + width / 2, y + 1);
            if (i != -1 && map.traps[i][2] == 4 && map.traps[i][3] == 2) {
                map.traps[i][3] = map.traps[i][6];
                map.traps[i][4] = 0;
                world.blocked = true;
            }
            break;
        case 6:
            addProjectile(ahead, y - 12, 102, 0, facingLeft ? -SHOT : SHOT, 0, 12, 12, 0, 0);
            break;
        case 7:
            i = map.findObjectAt(ahead, y - 12, 9);
            if (i != -1) {
                map.setEntityState((byte) 3, i, GameMap.items);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Level 13: each press of a direction moves one cell, pushing a block when the cells it
     * enters are open; 5 digs the soil (item 11) ahead.
     */
    public void pressKeySpecial(int key) {
        int k = setKey(key, true);
        if (action != 5) {
            return;
        }
        GameMap map = world.viewport;
        if (k >= 0) {
            dir = k;
            if (k >= 2) {
                facingLeft = k == 2;
            }
        }
        int cx = x + width / 2 + DIR_X[dir] * TILE;
        int cy = y - TILE / 2 + DIR_Y[dir] * TILE;
        if (k >= 0 && map.isOpenAt(cx, cy)) {
            push = map.blockAt(cx, cy);
            if (push == -1 || canPush(map, push)) {
                setState((byte) 4);
            } else {
                push = -1;
            }
        } else if (key == -5 || key == 53) {
            int i = map.findObjectAt(cx, cy, 11);
            if (i != -1) {
                map.setEntityState((byte) 3, i, GameMap.items);
            }
        }
    }

    private boolean canPush(GameMap map, int b) {
        short[] block = map.blocks[b];
        for (int i = 0; i < block[3]; i += TILE) {
            for (int j = 0; j < block[4]; j += TILE) {
                int px = block[0] + i + TILE / 2 + DIR_X[dir] * TILE;
                int py = block[1] - j - TILE / 2 + DIR_Y[dir] * TILE;
                if (!map.isOpenAt(px, py) || map.blockIndexAt(b, px, py) != -1) {
                    return false;
                }
            }
        }
        return true;
    }

    public void releaseKeySpecial(int key) {
        setKey(key, false);
    }

    /**
     * Level 17: left and right walk along the bottom, 5 throws one dart at a time.
     */
    public void pressKeyIntro(int key) {
        walkKey(key, true);
        if ((key == -5 || key == 53) && !shotAlive(41, 34)) {
            addProjectile(x + width / 2, y - height, 41, 0, 0, -8, 7, 15, 0, 0);
        }
    }

    public void releaseKeyIntro(int key) {
        walkKey(key, false);
    }

    public void addProjectile(int x, int y, int type, int dir, int speedX, int speedY, int w, int h, int tick, int frame) {
        projectiles.addElement(new int[] {x, y, type, dir, speedX, speedY, w, h, tick, frame});
    }

    private static boolean shotAlive(int typeA, int typeB) {
        for (int i = 0; i < projectiles.size(); i++) {
            int t = ((int[]) projectiles.elementAt(i))[2];
            if (t == typeA || t == typeB) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves, ages and draws the shots. A shot ends after SHOT_LIFE ticks or once it leaves the
     * view; GameWorld removes the ones that hit.
     */
    public static void paintProjectiles() {
        for (int i = projectiles.size() - 1; i >= 0; i--) {
            int[] p = (int[]) projectiles.elementAt(i);
            p[0] += p[4];
            p[1] += p[5];
            if (++p[8] > SHOT_LIFE || p[0] + p[6] < GameMap.cameraX || p[0] - p[6] > GameMap.cameraX + GameMap.screenWidth
                    || p[1] < GameMap.cameraY || p[1] - p[7] > GameMap.cameraY + GameMap.screenHeight) {
                projectiles.removeElementAt(i);
                continue;
            }
            for (int k = 0; k < SHOT_SPRITES.length; k++) {
                short[] s = SHOT_SPRITES[k];
                if (s[0] == p[2]) {
                    Renderer.drawRegion(s[1], p[0] + s[6], p[1] + s[7], s[2], s[3], s[4], s[5], 36, p[4] < 0 ? (byte) 1 : (byte) 0, 45);
                }
            }
        }
    }

    public void update() {
        if (invincibleTimer > 0) {
            invincibleTimer--;
        }
        // GameWorld writes action 7 directly when the hit points run out, without a frame reset,
        // so the death starts here on the first tick of 7.
        if (hp <= 0 && lastAction != 7) {
            setState((byte) 7);
        }
        if (action == 7) {
            if (++frame == DEATH_TICKS) {
                if (GameWorld.lifeCount > 0) {
                    GameWorld.lifeCount--;
                    world.respawnRole(world.levelId);
                } else {
                    GameCanvas.changeScene((byte) 15);
                }
            }
        } else if (type == 3 || type == 4) {
            // Flying carpet: action 17 hovers, 5 flies by GameWorld.keysDown; the camera scrolls.
            if (action == 5) {
                boolean[] k = world.keysDown;
                step((k[2] ? -CARPET : 0) + (k[3] ? CARPET : 0), (k[0] ? -CARPET : 0) + (k[1] ? CARPET : 0));
                y = Math.max(height, Math.min(y, GameMap.mapDimensions[1] * TILE));
            }
        } else if (type == 5) {
            if (action == 4) {
                x += DIR_X[dir] * stepSize;
                y += DIR_Y[dir] * stepSize;
                if (push != -1) {
                    world.viewport.blocks[push][0] += DIR_X[dir] * stepSize;
                    world.viewport.blocks[push][1] += DIR_Y[dir] * stepSize;
                }
                if (++frame * stepSize >= TILE) {
                    push = -1;
                    setState((byte) 5);
                }
            }
        } else if (type == 6) {
            if (action == 4) {
                x = Math.max(0, Math.min(GameMap.screenWidth - width, x + (facingLeft ? -speed : speed)));
                frame = (frame + 1) % 8;
            }
        } else if (!world.blocked) { // while blocked the levitating carpet carries the role
            updatePlatform();
        }
        if (aiming) {
            double angle = Math.toRadians(world.angleTable[facingLeft ? 1 : 0][++aimTicks / AIM_STEP % 11]);
            aimX = x + width / 2 + (int) (THROW * Math.cos(angle));
            aimY = y - height - (int) (THROW * Math.sin(angle));
        }
        anchorX = x;
        // The camera keeps its height during a jump and follows a fall.
        if (action == 4 || action == 5 || y > anchorY) {
            anchorY = y + (keys[1] && action == 5 && type < 3 ? LOOK_DOWN : 0);
        }
        lastAction = action;
    }

    private void updatePlatform() {
        GameMap map = world.viewport;
        switch (action) {
        case 21: // bamboo flyer: forward the way it faces, up while up is held
            step(keys[0] && !keys[2] && !keys[3] ? 0 : facingLeft ? -FLY : FLY, keys[0] ? -FLY : 0);
            if (++frame >= FLYER_TICKS) {
                vx = 0;
                vy = 0;
                setState((byte) 13);
            }
            break;
        case 25:
        case 26: // sliding on ice, turned back by walls, until off the ice
            int oldX = x;
            step(facingLeft ? -SLIDE : SLIDE, 0);
            if (x == oldX) {
                facingLeft = !facingLeft;
            }
            if (map.findObjectAt(x + 10, y + 4, 6) == -1) {
                vy = 0;
                setState((byte) 13);
            }
            break;
        case 3: // jump
        case 6: // hurt, knocked back
        case 12: // bounce after a stomp
        case 13: // fall
            if (frame++ == 0) {
                if (action == 12) {
                    vy = -BOUNCE;
                }
                if (action == 6) {
                    vy = -HURT_UP;
                    vx = facingLeft ? KNOCK : -KNOCK;
                }
            }
            if (action != 6 && (keys[2] || keys[3])) {
                vx = keys[2] ? -AIR : AIR;
            }
            if (vy < MAX_FALL) {
                vy++;
            }
            int m = map.findMoverAt(x + width / 2, y + vy);
            if (vy > 0 && m != -1 && GameMap.movers[m][4] == 7) {
                // Landing on a resting spring compresses it and throws the role straight up;
                // left and right steer it as in any jump.
                y = GameMap.movers[m][1] - 30;
                GameMap.movers[m][4] = 2;
                GameMap.movers[m][5] = 0;
                vx = 0;
                vy = -SPRING;
                setState((byte) 3);
            } else if (step(vx, vy)) {
                if (vy > 0 && action != 6) {
                    stand();
                }
                vy = 0;
            }
            if (action == 6 && frame >= HURT_TICKS || (action == 3 || action == 12) && vy > 0) {
                setState((byte) 13);
            }
            break;
        default: // on the ground: 4 walk, 5 stand, 8 sword, 19 item held up, 27 cape, 28 cast
            if (action == 4) {
                frame = (frame + 1) % 8;
            }
            if (action == 8 && ++frame >= SWORD_TICKS[type] || action == 27 && ++frame >= CAPE_TICKS) {
                stand();
            }
            vx = action == 4 ? (facingLeft ? -speed : speed) : 0;
            vy = 0;
            if (!step(vx, 1)) {
                setState((byte) 13);
            }
            break;
        }
        // Falling below the map costs the role its hit points.
        if (y >= GameMap.mapDimensions[1] * TILE) {
            hp = 0;
        }
    }

    /**
     * Moves by (dx, dy) against the map in the style of Player.move: side probes at the foot and
     * head rows (closed barriers and swap targets block too), floor probes 2 px inside each side,
     * slopes at the centre, plus a ceiling and the springs (GameMap movers), which are pushed
     * along when free behind. Returns true when the vertical step met a floor, a slope or a
     * ceiling.
     */
    private boolean step(int dx, int dy) {
        GameMap map = world.viewport;
        if (dx != 0) {
            int edge = dx > 0 ? x + width + dx : x + dx;
            int m = map.findMoverAt(edge, y - 1);
            if (!map.canWalkAt(edge, y - 1) || !map.canWalkAt(edge, y - height + 1)
                    || !map.isPassable(edge, y - 1) || !map.isPassable(edge, y - height + 1)) {
                x = dx > 0 ? edge / TILE * TILE - width : edge / TILE * TILE + TILE;
            } else if (m == -1 || pushMover(map, GameMap.movers[m], dx)) {
                x += dx;
            }
            x = Math.max(0, Math.min(x, GameMap.mapDimensions[0] * TILE - width));
        }
        if (dy < 0) {
            int top = y + dy - height + 1;
            if (!map.canWalkAt(x + 2, top) || !map.canWalkAt(x + width - 2, top)) {
                y = top / TILE * TILE + TILE + height - 1;
                return true;
            }
            y += dy;
        } else if (dy > 0) {
            if (map.isSolidAt(x + 2, y + dy) || map.isSolidAt(x + width - 2, y + dy)) {
                y = (y + dy) / TILE * TILE;
                return true;
            }
            y += dy;
            int cx = x + width / 2;
            int py = y - 1 + dy;
            boolean hit = true;
            if (map.isSlopeAAt(cx, py)) {
                y = (py - TILE) / TILE * TILE + cx % TILE - 1;
            } else if (map.isSlopeBAt(cx, py)) {
                y = (py - TILE) / TILE * TILE + TILE - cx % TILE - 1;
            } else {
                hit = false;
            }
            if (map.isSlopeCAt(cx, py)) {
                y = py / TILE * TILE + cx % TILE - 1;
                hit = true;
            } else if (map.isSlopeDAt(cx, py)) {
                y = py / TILE * TILE + TILE - cx % TILE - 1;
                hit = true;
            }
            return hit;
        }
        return false;
    }

    private boolean pushMover(GameMap map, int[] mover, int dx) {
        int far = dx > 0 ? mover[0] + TILE + dx : mover[0] + dx;
        if (mover[4] != 7 || !map.isFreeAt(far, mover[1] - 1) || !map.isFreeAt(far, mover[1] - 29)) {
            return false;
        }
        mover[0] += dx;
        return true;
    }

    /**
     * Queues the pose's layers like Player.drawSequence, mirrored when facing right (the sheets
     * face left) and upside down while dying. Blinks while invincible.
     */
    public void draw() {
        if (invincibleTimer > 2 && invincibleTimer % 2 == 1) {
            return;
        }
        int pose;
        switch (action) {
        case 4:
            pose = 1 + frame / 4 % 2;
            break;
        case 3:
        case 12:
            pose = 3;
            break;
        case 13:
        case 25:
        case 26:
            pose = 4;
            break;
        case 6:
            pose = 5;
            break;
        case 7:
            pose = 6;
            break;
        case 8:
            pose = frame < SWORD_HIT[type] ? 7 : 8;
            break;
        case 19:
        case 27:
        case 28:
            pose = 9;
            break;
        case 17:
        case 21:
            pose = 10;
            break;
        default:
            pose = keys[1] ? 11 : 0;
            break;
        }
        if (type == 5 && dir < 2) {
            pose = 12 + dir;
        }
        byte[] script = frameData[type][pose];
        // The dead role hops up and drops out of view.
        int dy = action == 7 ? frame * (frame - 12) / 4 : 0;
        for (int i = 0; i < script.length; i += 5) {
            Renderer.drawFrame(SHEET + type, x + Renderer.toPixels(script[i + (facingLeft ? 1 : 3)]), y + dy + script[i + 2], frameCache[type][script[i]], 36,
                    (byte) ((facingLeft ? 0 : 1) ^ script[i + 4] ^ (action == 7 ? 2 : 0)), LAYER);
        }
        if (action == 19) { // the item just obtained, as the HUD shows it
            Renderer.drawRegion(68, x + 2, y - height - 2, world.obtainedItem * 16, type == 0 ? 0 : 16, 16, 16, 36, (byte) 0, LAYER + 1);
        }
        if (aiming) { // three dots towards the snow cloud's landing point
            for (int i = 1; i <= 3; i++) {
                world.drawEffect(x + width / 2 + (aimX - x - width / 2) * i / 3 - 2, y - height + (aimY - y + height) * i / 3 + 2, 5, 5, 0xFFFFFF, LAYER + 1);
            }
        }
    }
}
