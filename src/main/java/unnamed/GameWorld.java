/*
 * Runs one level of a side-scrolling action game drawn on a MIDP canvas. It builds a level's roles
 * and enemies from inline tables, moves them each frame, resolves contact, melee and shots, plays
 * scripted scenes, and draws the world, HUD and effects. Loading happens through repeated
 * advanceLoad calls until one returns true. After that, updateFrame moves the state (triggers,
 * scripts, enemies, combat, roles, camera, exits, role swap), and render draws it while also
 * advancing the thrown object and the effects. State is shared with the canvas and the map through
 * static fields such as activeIndex, eventFlags, sprites, GameMap's camera and GameCanvas.sceneId.
 * A 3 × 3 sliding puzzle, set up by advanceLoad for level 7, has its own draw, shuffle and move
 * code, and two readers load numeric tables from resources.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Static fields keep their values across instances and level loads unless something clears them.
 * advanceLoad step 10 resets paused, activeIndex, eventFlags and sprites. lifeCount goes back to 5
 * only in reset().
 */
public final class GameWorld {
	GameCanvas game;
	GameMap viewport;
	/**
	 * Roles the player can control, one per roleData row. activeIndex picks the one that input,
	 * camera, HUD and combat act on. Scripts and updateSwap index 0 and 1 directly, so levels that
	 * swap need two rows.
	 */
	Actor[] players;
	/**
	 * Enemies built from enemyData rows. Several levels give row 0 a scripted part: respawnRole
	 * resets it in levels 3 and 12, updateCamera moves it in levels 5 and 6, and runScript drives
	 * it in scripts 9, 11, 12 and 13.
	 */
	Player[] enemies;
	/**
	 * Top-left origin of the black cover and image that drawIntroAnimation draws once bannerShown
	 * is set.
	 */
	int hintX;
	int hintY;
	/**
	 * Item hit box for checkCollectibles. It is set to 24 × 24 when the item kind is 5 and
	 * otherwise keeps its last value.
	 */
	int hitWidth;
	int hitHeight;
	/**
	 * Index in players of the controlled role. updateSwap flips it between 0 and 1, and
	 * advanceLoad step 10 sets it back to 0. Being static, it is shared by every GameWorld.
	 */
	public static byte activeIndex = 0;
	/**
	 * Ten shorts per enemy, each row handed to Player.loadSetup. It is null after loadEnemies runs
	 * for a level with no table.
	 */
	short[][] enemyData;
	/**
	 * Hazards and shots as int[9] rows laid out by addEffectSprite: x, y, type, direction (-1 or
	 * 1), mode, speedX, speedY, tick and frame. Load step 10 recreates it empty, and
	 * handleInteractions and updateEffects remove rows from it.
	 */
	Vector effects;
	/**
	 * Selects the branch of every per-level switch in this class. 4, 5, 6, 8 and 9 are the
	 * auto-scroll levels, 13 and 17 route keys to special handlers, and 7 loads the puzzle.
	 */
	byte levelId;
	byte spareByte;
	byte spareCount = 0;
	static Random random = new Random();
	public static boolean paused = false;
	/**
	 * Frames of camera shake left. updateCameraY counts it down and nudges cameraY by 2 px each
	 * frame.
	 */
	public static byte shakeTimer = 0;
	/**
	 * X that the auto-scroll camera follows in levels 4, 5, 6, 8 and 9. updateCamera adds 4 per
	 * frame, and respawn and load step 10 put it back to 72.
	 */
	short scrollX = 72;
	/**
	 * Held state of four keys in the auto-scroll levels, where keys land here instead of going to
	 * the role. Slot 0 is key -1 or 50, slot 1 is -2 or 56, slot 2 is -3 or 52 and slot 3 is -4 or
	 * 54.
	 */
	boolean[] keysDown = new boolean[4];
	/**
	 * 35 particles with seven fields each: x, y, animation frame 0 to 2, fall speed, burst x
	 * speed, drift x speed and burst y value. updateParticles fills and moves them.
	 */
	short[][] particles = new short[35][7];
	int particleTick = 0;
	/**
	 * Rows of seven shorts, one per role, set by loadRoles and reset(). tickRoles and drawRoles
	 * loop to its length and index players with it, so the two must stay the same length.
	 */
	public static short[][] roleData;
	public static byte pendingLevel = -1;
	byte obtainedItem;
	/**
	 * One-shot guards for checkTriggers; a slot holding 1 means that trigger has fired. Slots 0 to
	 * 21 are the ones used here.
	 */
	public static byte[] eventFlags = new byte[39];
	/**
	 * Story index that script 0 shows at tick 11. The trigger that started the scene sets it.
	 */
	short pendingStory;
	/**
	 * Frames played of the current script. runScript sets it back to 0 when it reaches
	 * sceneDuration.
	 */
	int sceneTick = 0;
	int sceneDuration = 0;
	/**
	 * While true, updateFrame runs runScript(eventType) every frame, keyPressed ignores input,
	 * takeDamage does nothing and the HUD is hidden.
	 */
	boolean eventPending = false;
	byte eventType;
	/**
	 * When true, updateFrame moves the camera down 4 px per frame instead of following the role.
	 * Load step 10 clears it.
	 */
	boolean cameraLocked = false;
	/**
	 * Frame within a role swap, 0 to 5. swapping stays true for those six frames.
	 */
	byte swapPhase = 0;
	boolean swapping = false;
	/**
	 * When true, keyPressed drops every key, just as it does during a swap or a scene.
	 */
	boolean blocked = false;
	/**
	 * Set to false whenever any one-shot effect in sprites finishes in drawEffects.
	 */
	static boolean trailActive = false;
	/**
	 * Column of the weapon icon in drawHud, in 16 px steps of image 68. Scripts and load step 10
	 * set it to 0; it starts at -1.
	 */
	byte swordFrame = -1;
	/**
	 * Source rectangles {x, y, w, h} in image 120 for drawHud and drawHearts. Role type chooses
	 * between index 1 and 2. Index 4 is drawn once per point of maxHp, and index 5 once per point
	 * of hp on top of it.
	 */
	byte[][] hudSprites = {{0, 0, 39, 22}, {39, 0, 12, 24}, {51, 0, 12, 24}, {63, 0, 10, 19}, {25, 24, 15, 11}, {40, 24, 15, 11}, {0, 23, 24, 12}};
	/**
	 * Three 24 × 22 cells of image 57. portraitFor maps a role type to one of them.
	 */
	byte[][] portraitSprites = {{0, 0, 24, 22}, {24, 0, 24, 22}, {48, 0, 24, 22}};
	/**
	 * Ten 10 × 12 cells side by side, with cell d at x = 10·d, passed to Renderer.drawNumber for
	 * lifeCount.
	 */
	byte[][] digitSprites = {{0, 0, 10, 12}, {10, 0, 10, 12}, {20, 0, 10, 12}, {30, 0, 10, 12}, {40, 0, 10, 12}, {50, 0, 10, 12}, {60, 0, 10, 12}, {70, 0, 10, 12}, {80, 0, 10, 12}, {90, 0, 10, 12}};
	/**
	 * Lives shown at the bottom of the HUD. Pickups raise it to at most 9, and reset() sets it to
	 * 5.
	 */
	public static byte lifeCount = 5;
	int spareIndex = 0;
	int loadStep = 0;
	/**
	 * Energy in levels 10, 11 and 12, from 0 to 25. drawEnergyMeter drains it and sets hp to 0
	 * when it hits 0. Respawn and load step 10 refill it to 25, and pickups add 15 up to 25.
	 */
	byte energy = 25;
	/**
	 * One-shot visual effects as int[5] {x, y, frame, type, paintMode}. addEffect adds them, and
	 * drawEffects plays and removes them.
	 */
	public static Vector sprites = new Vector();
	/**
	 * Two rows of eleven angles in 10° steps. Row 0 runs from 310 up through 0 to 50, and row 1
	 * runs from 230 down to 130.
	 */
	short[][] angleTable = {{310, 320, 330, 340, 350, 0, 10, 20, 30, 40, 50},
			{230, 220, 210, 200, 190, 180, 170, 160, 150, 140, 130}};
	byte trajectoryState = 0;
	/**
	 * The thrown object, with slots 0 to 6 holding x, y, state (0 flying, anything else idle),
	 * tick, frame selector, x speed and y speed. It starts idle at (-100, -100), and
	 * updateProjectile puts it back there when a flight ends.
	 */
	public static short[] projectile = {-100, -100, 1, 0, 0, 0, 0, 0, 0};
	/**
	 * Landing point that updateProjectile aims the thrown object at. It is read when a flight
	 * starts.
	 */
	short targetX;
	short targetY;
	/**
	 * Largest x step per frame for the thrown object, and the pixels per frame that flightTime
	 * uses for long throws.
	 */
	byte maxSpeed = 12;
	/**
	 * Current 3 × 3 puzzle board. 0 is the empty cell, and value v is drawn from x = (v - 1) ×
	 * tileWidth in image 33.
	 */
	short[][] puzzleGrid;
	/**
	 * Target board. isPuzzleSolved compares puzzleGrid against it cell by cell.
	 */
	final short[][] solvedGrid = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
	/**
	 * Board origin and cell size in pixels, used for drawing tiles, cursors and grid lines.
	 */
	short boardX;
	short boardY;
	byte tileWidth;
	byte tileHeight;
	/**
	 * Key code that would undo the last puzzle move. tryRandomMove never picks it, so a shuffle
	 * does not step straight back.
	 */
	int lastMove;
	/**
	 * Shuffle moves that have succeeded so far; updatePuzzle stops at 30.
	 */
	int moveCount;
	/**
	 * The four key codes tryRandomMove chooses from, one per slide direction.
	 */
	int[] moveKeys;
	/**
	 * Frame of drawTransition, 0 to 42.
	 */
	int introTick;
	/**
	 * Frame of the animation in drawIntroAnimation. It indexes ctrlSteps and dx and wraps to 0
	 * after the last ctrlSteps entry.
	 */
	byte animIndex;
	/**
	 * True only during frames 8 to 23 of that animation. While it is true, handleEnemyHits turns a
	 * type 41 shot crossing y 170 to 186 into an upward type 34 shot.
	 */
	boolean attackVisible;
	/**
	 * Set from tick 25 of script 13. It makes drawIntroAnimation cover the screen in black and
	 * draw image -18.
	 */
	boolean bannerShown;

	/**
	 * Reads GameCanvas.instance, so the canvas must exist first. effects, enemies and players stay
	 * null until advanceLoad runs steps 10, 20 and 30.
	 */
	public GameWorld() {
		this.puzzleGrid = new short[][]{{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
		this.boardX = 69;
		this.boardY = 100;
		this.tileWidth = 34;
		this.tileHeight = 46;
		this.moveKeys = new int[]{-1, -2, -3, -4};
		this.attackVisible = false;
		this.game = GameCanvas.instance;
		this.viewport = new GameMap(this, 128, 160);
	}

	/**
	 * Brings the active role back after a death with full hp, action 5, facing right and no keys
	 * held. It is then moved to the start of the stretch where it died. Each level lists x
	 * thresholds, and the first one at or above the role's x picks the spot. Example in level 1: x
	 * 1500 is above 1128 and not above 2016, so the role reappears at (1200, 48). An x beyond the
	 * last threshold, or a level with no case, keeps the position.
	 */
	public void respawnRole(int levelId) {
		players[activeIndex].hp = players[activeIndex].maxHp;
		players[activeIndex].setState((byte) 5);
		players[activeIndex].facingLeft = false;
		// A new array drops every key that was held when the role died.
		players[activeIndex].keys = new boolean[4];
		switch (this.levelId) {
			case 0:
				players[activeIndex].x = 672;
				players[activeIndex].y = 168;
				break;
			case 1:
				if (players[activeIndex].x <= 696) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 288;
				} else if (players[activeIndex].x <= 1128) {
					players[activeIndex].x = 624;
					players[activeIndex].y = 216;
				} else if (players[activeIndex].x <= 2016) {
					players[activeIndex].x = 1200;
					players[activeIndex].y = 48;
				} else if (players[activeIndex].x <= 2952) {
					players[activeIndex].x = 1944;
					players[activeIndex].y = 120;
				} else if (players[activeIndex].x <= 3600) {
					players[activeIndex].x = 2784;
					players[activeIndex].y = 48;
				}
				break;
			case 2:
				if (players[activeIndex].x <= 1224) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 240;
				} else if (players[activeIndex].x <= 2328) {
					players[activeIndex].x = 1224;
					players[activeIndex].y = 240;
				}
				break;
			case 3:
				if (players[activeIndex].x <= 1104) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 408;
				} else if (players[activeIndex].x <= 2088) {
					players[activeIndex].x = 1104;
					players[activeIndex].y = 288;
					// Past level 3's first checkpoint, enemies[0] is put back at the same position
					// as row 0 of this level's table, with state 17 and hp 10. Flag 11 is cleared,
					// so its scene at x 2184 starts again. At x up to 1104 this reset does not
					// happen.
					enemies[0].x = 2232;
					enemies[0].y = 264;
					enemies[0].hp = 10;
					enemies[0].setState((byte) 17);
					eventFlags[11] = 0;
				} else if (players[activeIndex].x <= 2376) {
					players[activeIndex].x = 2088;
					players[activeIndex].y = 216;
					enemies[0].x = 2232;
					enemies[0].y = 264;
					enemies[0].hp = 10;
					enemies[0].setState((byte) 17);
					eventFlags[11] = 0;
				}
				break;
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
				// Auto-scroll levels always restart at the left edge. scrollX goes back to 72 so
				// the camera starts there too.
				players[activeIndex].x = 24;
				players[activeIndex].y = 192;
				scrollX = 72;
				break;
			case 10:
				if (players[activeIndex].x <= 1104) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 264;
				} else if (players[activeIndex].x <= 1920) {
					players[activeIndex].x = 1104;
					players[activeIndex].y = 192;
				} else if (players[activeIndex].x <= 2424) {
					players[activeIndex].x = 1920;
					players[activeIndex].y = 288;
				}
				// Levels 10 to 12 refill energy here, because at 0 drawEnergyMeter sets hp to 0.
				energy = 25;
				break;
			case 11:
				if (players[activeIndex].x <= 1224) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 264;
				} else if (players[activeIndex].x <= 2088) {
					players[activeIndex].x = 1224;
					players[activeIndex].y = 264;
				} else if (players[activeIndex].x <= 2688) {
					players[activeIndex].x = 2088;
					players[activeIndex].y = 72;
				}
				energy = 25;
				break;
			case 12:
				if (players[activeIndex].x <= 744) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 168;
				} else if (players[activeIndex].x <= 1608) {
					players[activeIndex].x = 744;
					players[activeIndex].y = 264;
				} else if (players[activeIndex].x <= 1848) {
					players[activeIndex].x = 1608;
					players[activeIndex].y = 240;
				}
				energy = 25;
				// In level 12, enemies[0] is reset at every checkpoint and flag 18 is cleared, so
				// its scene at x 1704 plays again.
				enemies[0].x = 1752;
				enemies[0].y = 240;
				enemies[0].facingLeft = true;
				enemies[0].setState((byte) 17);
				enemies[0].hp = 15;
				eventFlags[18] = 0;
				break;
			case 15:
				if (players[activeIndex].x <= 1008) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 168;
				} else if (players[activeIndex].x <= 1776) {
					players[activeIndex].x = 1008;
					players[activeIndex].y = 96;
				} else if (players[activeIndex].x <= 2400) {
					players[activeIndex].x = 1776;
					players[activeIndex].y = 120;
				}
				break;
			case 16:
				if (players[activeIndex].x <= 1176) {
					players[activeIndex].x = 24;
					players[activeIndex].y = 288;
				} else if (players[activeIndex].x <= 2400) {
					players[activeIndex].x = 1176;
					players[activeIndex].y = 216;
				}
				break;
			default:
				break;
		}
		// Sets the camera straight onto the respawn point, passed through the map's clamps.
		GameMap.cameraX = viewport.clampX(players[activeIndex].x + 12);
		GameMap.cameraY = viewport.clampY(players[activeIndex].y);
		// Music is stopped either way and restarts from track 0 only when sound is on.
		game.musicPlayer.stop();
		if (GameCanvas.soundOn) {
			game.musicPlayer.play(0);
		}
	}

	/**
	 * Auto-scroll camera for levels 4, 5, 6, 8 and 9, called by updateFrame. Unless the role's
	 * action is 7, scrollX advances 4 px per frame, the role dies if a wall pins it to the left
	 * edge, and it is kept inside the view. Levels 5 and 6 also move enemies[0] at fixed camera
	 * positions. Then the camera follows scrollX and the role's anchorY.
	 */
	public void updateCamera() {
		if (this.players[activeIndex].action != 7) {
			this.scrollX += 4;
			// Probes just right of the role at its bottom, top and middle. If any probe fails
			// canWalkAt while the role is within 4 px of the camera's left edge, its hp is set
			// to 0.
			if (!this.viewport.canWalkAt(this.players[activeIndex].x + this.players[activeIndex].width + 1, this.players[activeIndex].y - 1) || !this.viewport.canWalkAt(this.players[activeIndex].x + this.players[activeIndex].width + 1, this.players[activeIndex].y - this.players[activeIndex].height + 1) || !this.viewport.canWalkAt(this.players[activeIndex].x + this.players[activeIndex].width + 1, this.players[activeIndex].y - this.players[activeIndex].height / 2 + 1)) {
				if (Math.abs(this.players[activeIndex].x - GameMap.cameraX) <= 4) {
					this.players[activeIndex].hp = 0;
				}
			}

			// Keeps the role between cameraX and cameraX + screenWidth.
			this.players[activeIndex].x = (short) Math.max(GameMap.cameraX, this.players[activeIndex].x);
			this.players[activeIndex].x = (short) Math.min(GameMap.cameraX + GameMap.screenWidth, this.players[activeIndex].x);
		}

		// Exact matches: each check fires only on a frame where cameraX equals the listed value.
		// At 216 and 1464, an enemies[0] in action 18 is placed 20 px left of the view and set to
		// action 8. At 936 and 2016 it is sent back to 18. Row 0 of these levels starts at (-100,
		// -100).
		switch (this.levelId) {
			case 5:
			case 6:
				if (GameMap.cameraX == 216 && this.enemies[0].action == 18) {
					this.enemies[0].x = GameMap.cameraX - 20;
					this.enemies[0].setState((byte) 8);
					break;
				}
				if (GameMap.cameraX == 936 && this.enemies[0].action != 18) {
					this.enemies[0].setState((byte) 18);
					break;
				}
				if (GameMap.cameraX == 1464 && this.enemies[0].action == 18) {
					this.enemies[0].x = GameMap.cameraX - 20;
					this.enemies[0].setState((byte) 8);
					break;
				}
				if (GameMap.cameraX == 2016 && this.enemies[0].action != 18) {
					this.enemies[0].setState((byte) 18);
				}
				break;
			default:
				break;
		}

		// The vertical target is the role's anchorY plus a quarter tile.
		this.viewport.followCamera(this.scrollX, this.players[activeIndex].anchorY + GameMap.tileWidth / 4);
	}

	/**
	 * Same routing as keyPressed but with no early return, so this reaches the role even during a
	 * swap or a scene.
	 */
	public void keyReleased(int key) {
		if (levelId != 4 && levelId != 5 && levelId != 6 && levelId != 8 && levelId != 9) {
			if (levelId == 13) {
				this.players[activeIndex].releaseKeySpecial(key);
			} else if (levelId == 17) {
				this.players[activeIndex].releaseKeyIntro(key);
			} else {
				this.players[activeIndex].releaseKey(key);
			}
		} else {
			this.setKeyUp(key);
		}
	}

	/**
	 * Routes a key press to whatever handles it in the current level: keysDown in the auto-scroll
	 * levels, special handlers in levels 13 and 17, and Actor.pressKey everywhere else. Nothing
	 * gets through while a swap, a scene or blocked is active.
	 */
	public void keyPressed(int key) {
		if (this.swapping || this.eventPending || this.blocked) {
			return;
		}

		if (levelId != 4 && levelId != 5 && levelId != 6 && levelId != 8 && levelId != 9) {
			if (levelId == 13) {
				this.players[activeIndex].pressKeySpecial(key);
			} else if (levelId == 17) {
				this.players[activeIndex].pressKeyIntro(key);
			} else {
				this.players[activeIndex].pressKey(key);
			}
		} else {
			this.setKeyDown(key);
		}
	}

	/**
	 * Each slot accepts a negative game key code and a keypad digit code; 50, 56, 52 and 54 are
	 * the characters 2, 8, 4 and 6. Other codes are ignored.
	 */
	public void setKeyDown(int keyCode) {
		switch (keyCode) {
			case -4:
			case 54:
				this.keysDown[3] = true;
				break;
			case -3:
			case 52:
				this.keysDown[2] = true;
				break;
			case -2:
			case 56:
				this.keysDown[1] = true;
				break;
			case -1:
			case 50:
				this.keysDown[0] = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the slot that setKeyDown sets, using the same code pairs.
	 */
	public void setKeyUp(int keyCode) {
		switch (keyCode) {
			case -4:
			case 54:
				this.keysDown[3] = false;
				break;
			case -3:
			case 52:
				this.keysDown[2] = false;
				break;
			case -2:
			case 56:
				this.keysDown[1] = false;
				break;
			case -1:
			case 50:
				this.keysDown[0] = false;
				break;
			default:
				break;
		}
	}

	// Bursts particles from the centre, then lets them drift down until the tick wraps.
	public void updateParticles(int centerX, int centerY) {
		int i;
		// Tick 0 starts a burst, putting every particle at the centre with a random frame, fall
		// speed 1 to 5, burst x speed -120 to 120, drift -3 to 2, and a burst y value whose spread
		// shrinks as |x speed| grows. Nothing is drawn on this tick.
		if (this.particleTick == 0) {
			for (i = 0; i < this.particles.length; ++i) {
				this.particles[i][0] = (short) centerX;
				this.particles[i][1] = (short) centerY;
				this.particles[i][2] = (short) randomUpTo(3);
				this.particles[i][3] = (short) (1 + randomUpTo(5));
				this.particles[i][4] = (short) (120 - randomUpTo(240));
				this.particles[i][5] = (short) (2 - randomUpTo(5));
				// The spread is 121 - |burst x|, centred on zero. For x speed 0 it is 60 - (0 to
				// 121), so -61 to 60. For x speed 100 it is 10 - (0 to 21), so -11 to 10.
				this.particles[i][6] = (short) ((120 - Math.abs(this.particles[i][4]) + 1) / 2 - randomUpTo(120 - Math.abs(this.particles[i][4]) + 1));
			}
		} else if (this.particleTick < 5) {
			for (i = 0; i < this.particles.length; ++i) {
				this.particles[i][0] += this.particles[i][4] / 4;
				this.particles[i][1] += this.particles[i][6] * this.particles[i][6] * (this.particles[i][6] > 0 ? 1 : -1) / 16;
			}
		} else {
			for (i = 0; i < this.particles.length; ++i) {
				this.particles[i][0] += this.particles[i][5] + (1 - randomUpTo(3));
				this.particles[i][1] += this.particles[i][3];
			}
		}

		if (this.particleTick > 0) {
			for (i = 0; i < this.particles.length; ++i) {
				// The frame cycles 0, 1, 2 and picks a 5 × 4 cell at x = frame × 5 in image 27.
				++this.particles[i][2];
				if (this.particles[i][2] > 2) {
					this.particles[i][2] = 0;
				}

				Renderer.drawRegion(27, this.particles[i][0], this.particles[i][1], this.particles[i][2] * 5, 0, 5, 4, 20, (byte) 0, 100);
			}
		}

		++this.particleTick;
		// Ticks run 0 to 40, so a new burst starts every 41 calls.
		if (this.particleTick > 40) {
			this.particleTick = 0;
		}
	}

	/**
	 * Builds one role per row of the group's table; each row of seven shorts goes to Actor.loadSetup.
	 * roleData is static and not cleared, so a group with no case, such as 7, keeps the previous
	 * table and rebuilds its roles from it.
	 */
	public void loadRoles(int group) {
		switch (group) {
			case 0:
				roleData = new short[][] {
						{24, 264, 0, 5, 0, 1, 0}
				};
				break;
			case 1:
				roleData = new short[][] {
						{24, 336, 0, 5, 0, 1, 2}
				};
				break;
			case 2:
				roleData = new short[][] {
						{24, 240, 0, 5, 0, 1, 2},
						{24, 240, 1, 5, 0, 0, 2}
				};
				break;
			case 3:
				roleData = new short[][] {
						{24, 408, 0, 5, 0, 1, 2},
						{24, 408, 1, 5, 0, 0, 2}
				};
				break;
			case 4:
				roleData = new short[][] {
						{24, 240, 3, 17, 0, 1, 2}
				};
				break;
			case 5:
			case 6:
				roleData = new short[][] {
						{24, 144, 3, 17, 0, 1, 2}
				};
				break;
			case 8:
				roleData = new short[][] {
						{24, 144, 4, 17, 0, 1, 2}
				};
				break;
			case 9:
				roleData = new short[][] {
						{24, 192, 4, 17, 0, 1, 2}
				};
				break;
			case 10:
				roleData = new short[][] {
						{24, 264, 0, 5, 0, 1, 2},
						{24, 264, 2, 5, 0, 0, 2}
				};
				break;
			case 11:
				roleData = new short[][] {
						{24, 264, 0, 5, 0, 1, 4},
						{24, 264, 2, 5, 0, 0, 4}
				};
				break;
			case 12:
				roleData = new short[][] {
						{24, 168, 0, 5, 0, 1, 4},
						{24, 168, 2, 5, 0, 0, 4}
				};
				break;
			case 13:
				roleData = new short[][] {
						{216, 216, 5, 5, 1, 1, 4}
				};
				break;
			case 14:
				roleData = new short[][] {
						{108, 180, 3, 17, 0, 0, 2}
				};
				break;
			case 15:
				roleData = new short[][] {
						{24, 168, 0, 5, 0, 1, 4},
						{24, 168, 1, 5, 0, 0, 4}
				};
				break;
			case 16:
				roleData = new short[][] {
						{24, 288, 0, 5, 0, 1, 4},
						{24, 288, 1, 5, 0, 0, 4}
				};
				break;
			case 17:
				// Level 17's single row takes its first two values from the screen size: half the
				// width minus 10, and the height minus 70.
				roleData = new short[][] {
						{(short) (GameMap.screenWidth / 2 - 10), (short) (GameMap.screenHeight - 70), 6, 5, 0, 1, 0}
				};
				break;
			default:
				break;
		}
		// A level with no case above reuses the previous static table, so only a table that was
		// never set reaches the failure message.
		if (roleData != null) {
			players = new Actor[roleData.length];
			// Builds fresh Actor objects each time, so anything stored on the old ones is dropped.
			for (int idx = 0; idx < roleData.length; ++idx) {
				players[idx] = new Actor(this);
				players[idx].loadSetup(roleData[idx]);
			}
		} else {
			System.out.println("Load role Data Fail");
		}
	}

	/**
	 * Rebuilds enemies for a level from its inline table of ten-short rows. Both fields are
	 * cleared first, so a level without a table, such as 7 or 13, ends with enemies null and the
	 * failure line printed. updateFrame skips enemies and combat for 13.
	 */
	public void loadEnemies(int levelId) {
		enemies = null;
		enemyData = null;
		switch (levelId) {
			case 0:
				enemyData = new short[][] { {792, 168, 0, 4, 1, 792, 168, 1, 1, 2}, {1008, 264, 0, 4, 1, 1008, 264, 1, 1, 2}, {1080, 264, 0, 4, 1, 1080, 264, 1, 1, 2}
				};
				break;
			case 1:
				enemyData = new short[][] { {462, 192, 1, 4, 0, 462, 120, 1, 4, 3}, {838, 336, 1, 4, 1, 838, 264, 1, 4, 3}, {1248, 312, 1, 4, 1, 1248, 240, 1, 4, 3}, {1324, 264, 1, 4, 0, 1324, 192, 1, 4, 3},
				{2206, 168, 1, 4, 1, 2206, 96, 1, 4, 3}, {2330, 192, 1, 4, 0, 2330, 120, 1, 4, 3}, {2490, 264, 1, 4, 1, 2490, 192, 1, 4, 3}, {2490, 120, 1, 4, 1, 2490, 48, 1, 4, 3},
				{2790, 120, 1, 4, 0, 2790, 48, 1, 4, 3}, {458, 120, 0, 4, 1, 458, 48, 1, 1, 2}, {748, 264, 0, 4, 0, 748, 192, 1, 1, 2},
				{1414, 192, 0, 4, 1, 1414, 120, 1, 1, 2}, {2088, 168, 0, 4, 0, 2088, 96, 1, 1, 2}, {2684, 384, 0, 4, 1, 2684, 312, 1, 1, 2},
				{3190, 360, 0, 4, 1, 3192, 288, 1, 1, 2}
				};
				break;
			case 2:
				enemyData = new short[][] { {468, 466, 4, 4, 0, 468, 466, 0, 8, 1}, {1176, 466, 4, 5, 0, 1176, 466, 0, 8, 1}, {528, 192, 2, 4, 1, 528, 192, 1, 6, 3}, {816, 96, 2, 4, 1, 816, 96, 1, 6, 3},
				{1120, 192, 2, 4, 1, 1120, 192, 1, 6, 3}, {2184, 192, 2, 4, 1, 2184, 192, 1, 6, 3}, {192, 264, 5, 4, 1, 192, 264, 1, 6, 3},
				{1104, 312, 5, 4, 1, 1104, 312, 1, 6, 3}, {336, 312, 0, 4, 1, 336, 312, 1, 1, 2}, {912, 288, 0, 4, 0, 912, 288, 0, 1, 2},
				{1872, 192, 0, 4, 0, 1872, 192, 0, 1, 2}, {240, 360, 1, 4, 0, 240, 360, 0, 4, 3}, {1104, 360, 1, 4, 1, 1104, 360, 1, 4, 3},
				{1448, 312, 1, 4, 1, 1448, 312, 1, 4, 3}, {1752, 288, 1, 4, 0, 1752, 288, 0, 4, 3}, {2016, 288, 1, 4, 1, 2016, 288, 1, 4, 3},
				{1944, 240, 1, 4, 1, 1944, 240, 1, 4, 3}
				};
				break;
			case 3:
				enemyData = new short[][] { {2232, 264, 6, 17, 1, 2232, 264, 1, 4, 10}, {685, 486, 4, 4, 0, 685, 486, 0, 8, 1}, {1488, 486, 4, 5, 0, 1488, 486, 0, 8, 1}, {1536, 486, 4, 5, 0, 1536, 486, 0, 8, 1}, {288, 264, 2, 4, 1, 288, 264, 1, 6, 3}, {792, 216, 2, 4, 1, 792, 216, 1, 6, 3}, {1368, 144, 2, 4, 1, 1368, 144, 1, 6, 3}, {1632, 288, 2, 4, 1, 1632, 288, 1, 6, 3}, {528, 216, 5, 4, 1, 528, 216, 1, 6, 3}, {1176, 312, 5, 4, 1, 1176, 312, 1, 6, 3}, {1800, 336, 5, 4, 1, 1800, 336, 1, 6, 3}, {264, 360, 0, 4, 1, 264, 360, 1, 1, 2}, {456, 264, 0, 4, 0, 456, 264, 0, 1, 2}, {648, 96, 0, 4, 1, 648, 96, 1, 1, 2}, {936, 168, 0, 4, 0, 936, 168, 0, 1, 2}, {1344, 240, 0, 4, 0, 1344, 240, 0, 1, 2}, {1872, 240, 0, 4, 0, 1872, 240, 0, 1, 2}, {384, 312, 1, 4, 0, 384, 312, 0, 4, 3}, {600, 312, 1, 4, 1, 600, 312, 1, 4, 3}, {1224, 360, 1, 4, 1, 1224, 360, 1, 4, 3}, {1583, 336, 1, 4, 0, 1583, 336, 0, 4, 3}, {1848, 360, 1, 4, 0, 1848, 360, 0, 4, 3}
				};
				break;
			case 4:
				enemyData = new short[][] { {216, 336, 4, 4, 0, 216, 336, 0, 8, 1}, {456, 336, 4, 5, 0, 456, 336, 0, 8, 1}, {1080, 336, 4, 5, 0, 1080, 336, 0, 8, 1}, {1632, 336, 4, 4, 0, 1632, 336, 0, 8, 1}, {1944, 336, 4, 5, 0, 1944, 336, 0, 8, 1}, {1392, 120, 2, 4, 1, 1392, 120, 1, 6, 3}, {1584, 264, 2, 4, 1, 1584, 264, 1, 6, 3}, {2280, 120, 2, 4, 1, 2280, 120, 1, 6, 3}, {696, 186, 1, 4, 0, 696, 186, 0, 4, 3}, {1728, 96, 1, 4, 0, 1728, 96, 0, 4, 3}
				};
				break;
			case 5:
				// Row 0 starts at (-100, -100); updateCamera brings it in when the camera reaches
				// set x positions.
				enemyData = new short[][] { {-100, -100, 7, 18, 0, 216, 336, 0, 8, 1}, {456, 336, 4, 4, 0, 456, 336, 0, 8, 1}, {600, 336, 4, 4, 0, 600, 336, 0, 8, 1}, {864, 336, 4, 4, 0, 864, 336, 0, 8, 1}, {1224, 336, 4, 4, 0, 1224, 336, 0, 8, 1}, {1824, 336, 4, 4, 0, 1824, 336, 0, 8, 1}, {2088, 336, 4, 4, 0, 2088, 336, 0, 8, 1}, {576, 96, 2, 4, 1, 576, 96, 1, 6, 3}, {1344, 120, 2, 4, 1, 1344, 120, 1, 6, 3}, {1992, 240, 2, 4, 1, 1992, 240, 1, 6, 3}, {1944, 216, 5, 4, 1, 1944, 216, 1, 6, 3}, {1104, 240, 1, 4, 1, 1104, 240, 1, 4, 3}, {1448, 144, 1, 4, 0, 1448, 144, 0, 4, 3}, {504, 72, 8, 4, 0, 504, 72, 0, 4, 3}, {1512, 72, 8, 4, 0, 1512, 72, 0, 4, 3}
				};
				break;
			case 6:
				enemyData = new short[][] { {-100, -100, 7, 18, 0, 216, 336, 0, 8, 1}, {264, 336, 4, 4, 0, 264, 336, 0, 8, 1}, {1224, 336, 4, 4, 0, 1224, 336, 0, 8, 1}, {1800, 336, 4, 4, 0, 1800, 336, 0, 8, 1}, {1944, 336, 4, 4, 0, 1944, 336, 0, 8, 1}, {816, 120, 2, 4, 1, 816, 120, 1, 6, 3}, {2160, 120, 2, 4, 1, 2160, 120, 1, 6, 3}, {1080, 240, 1, 4, 1, 1080, 240, 1, 4, 3}, {2208, 240, 1, 4, 1, 2208, 240, 1, 4, 3}, {888, 72, 9, 5, 0, 888, 72, 0, 4, 3}, {1488, 48, 9, 5, 0, 1488, 48, 0, 4, 3}, {1968, 72, 9, 5, 0, 1968, 72, 0, 4, 3}, {528, 96, 8, 4, 0, 528, 96, 0, 4, 3}, {1704, 72, 8, 4, 0, 1704, 72, 0, 4, 3}
				};
				break;
			case 8:
				enemyData = new short[][] { {288, 48, 10, 4, 0, 288, 48, 0, 8, 1}, {576, 96, 10, 4, 0, 576, 96, 0, 8, 1}, {840, 72, 10, 4, 0, 840, 72, 0, 8, 1}, {1176, 48, 10, 4, 0, 1176, 48, 0, 8, 1}, {1296, 96, 10, 4, 0, 1296, 96, 0, 8, 1}, {1560, 24, 10, 4, 0, 1560, 24, 0, 8, 1}, {1872, 72, 10, 4, 0, 1872, 72, 0, 8, 1}, {2040, 72, 10, 4, 0, 2040, 72, 0, 8, 1}, {2136, 72, 10, 4, 0, 2136, 72, 0, 8, 1}
				};
				break;
			case 9:
				enemyData = new short[][] { {168, 96, 10, 4, 0, 168, 96, 0, 8, 1}, {312, 96, 10, 4, 0, 312, 96, 0, 8, 1}, {912, 24, 10, 4, 0, 912, 24, 0, 8, 1}, {1032, 24, 10, 4, 0, 1032, 24, 0, 8, 1}, {1296, 24, 10, 4, 0, 1296, 24, 0, 8, 1}, {1448, 24, 10, 4, 0, 1448, 24, 0, 8, 1}, {1704, 72, 10, 4, 0, 1704, 72, 0, 8, 1}, {1800, 96, 10, 4, 0, 1800, 96, 0, 8, 1}, {2064, 24, 10, 4, 0, 2064, 24, 0, 8, 1}, {2280, 72, 10, 4, 0, 2280, 72, 0, 8, 1}
				};
				break;
			case 10:
				enemyData = new short[][] { {552, 264, 11, 4, 1, 552, 264, 1, 2, 3}, {1124, 240, 11, 4, 1, 1124, 240, 1, 2, 3}, {2088, 168, 11, 4, 1, 2088, 168, 1, 2, 3}, {840, 216, 12, 5, 0, 840, 216, 0, 2, 2}
				};
				break;
			case 11:
				enemyData = new short[][] { {360, 264, 11, 4, 1, 360, 264, 1, 2, 3}, {504, 72, 11, 4, 0, 504, 72, 0, 2, 3}, {600, 72, 11, 4, 1, 600, 72, 1, 2, 3}, {1416, 144, 11, 4, 1, 1416, 144, 1, 2, 3}, {1656, 264, 11, 4, 1, 1656, 264, 1, 2, 3}, {1776, 264, 11, 4, 1, 1776, 264, 1, 2, 3}, {2088, 312, 11, 4, 0, 2088, 312, 0, 2, 3}, {2208, 312, 11, 4, 1, 2208, 312, 1, 2, 3}, {696, 144, 11, 4, 1, 696, 144, 1, 2, 2}, {960, 264, 12, 5, 0, 960, 264, 0, 2, 2}, {1608, 264, 12, 5, 0, 1608, 264, 0, 2, 2}, {1680, 264, 12, 5, 0, 1680, 264, 0, 2, 2}, {1728, 264, 12, 5, 0, 1728, 264, 0, 2, 2}, {2328, 72, 12, 5, 0, 2328, 72, 0, 2, 2}
				};
				break;
			case 12:
				enemyData = new short[][] { {1752, 240, 13, 17, 1, 1752, 240, 1, 8, 15}, {360, 264, 11, 4, 0, 360, 264, 0, 2, 3}, {744, 264, 11, 4, 1, 744, 264, 1, 2, 3}, {1080, 264, 11, 4, 1, 1080, 264, 1, 2, 3}, {1536, 264, 11, 4, 1, 1536, 264, 1, 2, 3}, {600, 264, 12, 5, 0, 600, 264, 0, 2, 2}, {1320, 192, 12, 5, 0, 1320, 192, 0, 2, 2}
				};
				break;
			case 14:
				// Rows 1 and 2 begin at negative coordinates. Script 11 moves them to their spawn
				// point at ticks 8 and 10 and sends them back to (-100, -100) at tick 42.
				enemyData = new short[][] { {96, 180, 15, 5, 1, 96, 180, 1, 2, 3}, {-48, -192, 15, 5, 1, 48, 192, 1, 2, 3}, {-144, -192, 15, 5, 1, 144, 192, 1, 2, 3}
				};
				break;
			case 15:
				enemyData = new short[][] { {336, 288, 11, 4, 0, 336, 288, 0, 2, 3}, {1056, 216, 11, 4, 0, 1056, 216, 0, 2, 3}, {1296, 288, 11, 4, 0, 1296, 288, 0, 2, 3}, {1872, 288, 11, 4, 0, 1872, 288, 0, 2, 3}, {792, 144, 12, 5, 0, 600, 264, 0, 2, 2}, {2304, 96, 12, 5, 0, 2304, 96, 0, 2, 2}
				};
				break;
			case 16:
				enemyData = new short[][] { {2280, 264, 16, 5, 0, 2280, 264, 0, 2, 3}, {240, 216, 11, 4, 1, 240, 216, 1, 2, 3}, {288, 96, 11, 4, 0, 288, 96, 0, 2, 3}, {408, 96, 11, 4, 1, 408, 96, 1, 2, 3}, {432, 312, 11, 4, 0, 432, 312, 0, 2, 3}, {768, 288, 11, 4, 0, 768, 288, 0, 2, 3}, {1872, 120, 11, 4, 0, 1872, 120, 0, 2, 3}, {552, 312, 12, 5, 0, 552, 312, 0, 2, 2}, {840, 288, 12, 5, 0, 840, 288, 0, 2, 2}
				};
				break;
			case 17:
				// Level 17's rows take their x from the screen width.
				enemyData = new short[][] { {(short) (GameMap.screenWidth / 2 - 32), 70, 3, 4, 1, 56, 70, 1, 2, 3}, {(short) (GameMap.screenWidth / 2), 0, 14, 5, 1, 56, 70, 1, 2, 1}
				};
				break;
			default:
				break;
		}
		if (this.enemyData != null) {
			this.enemies = new Player[this.enemyData.length];
			for (int i = 0; i < this.enemyData.length; ++i) {
				this.enemies[i] = new Player(this);
				this.enemies[i].loadSetup(this.enemyData[i]);
			}
		} else {
			System.out.println("Load Enemy Data Fail");
		}
	}

	/**
	 * Every enemy updates each frame, whatever its action. updateFrame skips this call during a
	 * swap and in level 13.
	 */
	public void updateEnemies() {
		if (this.enemies != null) {
			for (int i = 0; i < this.enemies.length; ++i) {
				this.enemies[i].update();
			}
		}
	}

	/**
	 * Updates only active roles, so the role hidden by a swap stands still.
	 */
	public void tickRoles() {
		if (this.players != null) {
			for (int i = 0; i < roleData.length; i++) {
				if (this.players[i].active) {
					this.players[i].update();
				}
			}
		}
	}

	/**
	 * Draws active roles only, in row order, so role 1 is queued after role 0.
	 */
	public void drawRoles() {
		if (this.players != null) {
			for (int i = 0; i < roleData.length; i++) {
				if (this.players[i].active) {
					this.players[i].draw();
				}
			}
		}
	}

	/**
	 * Calls draw on every enemy, including those parked at (-100, -100).
	 */
	public void drawEnemies(Graphics graphics) {
		if (this.enemies != null) {
			for (int i = 0; i < this.enemies.length; i++) {
				this.enemies[i].draw();
			}
		}
	}

	// Fires each story or cut-scene trigger once, when the player passes its x position.
	public void checkTriggers() {
		short x = (short) this.players[activeIndex].x;
		// Each trigger is guarded by its eventFlags slot, so it fires once. Slots are cleared by
		// advanceLoad at step 10 and by reset(), and slots 11 and 18 also by respawnRole, so those
		// scenes replay after a respawn. The checks run in order, so when several pass in one
		// frame the last one's eventType and pendingStory win.
		switch (this.levelId) {
			case 0:
				// x ≥ 0 is true on the first frame, so this story shows as soon as level 0 starts.
				// It calls showStory directly instead of queuing a script.
				if (x >= 0 && eventFlags[0] != 1) {
					this.showStory(7);
					eventFlags[0] = 1;
				}

				if (x >= 168 && eventFlags[1] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 8;
					eventFlags[1] = 1;
				}

				if (x >= 556 && eventFlags[2] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 9;
					eventFlags[2] = 1;
				}

				if (x >= 710 && eventFlags[3] != 1) {
					this.eventType = 1;
					this.eventPending = true;
					eventFlags[3] = 1;
				}

				if (x >= 1174 && eventFlags[4] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 13;
					eventFlags[4] = 1;
				}

				if (x >= 1388 && eventFlags[5] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 14;
					eventFlags[5] = 1;
				}

				if (x >= 1574 && eventFlags[6] != 1) {
					this.eventType = 2;
					this.eventPending = true;
					eventFlags[6] = 1;
				}
				break;
			case 2:
				if (x >= 0 && eventFlags[7] != 1) {
					this.showStory(34);
					eventFlags[7] = 1;
				}

				if (x >= 648 && eventFlags[8] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 35;
					eventFlags[8] = 1;
				}

				if (x >= 1488 && eventFlags[9] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 36;
					eventFlags[9] = 1;
				}

				if (x >= 1248 && eventFlags[10] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 37;
					eventFlags[10] = 1;
				}
				break;
			case 3:
				if (x >= 2184 && eventFlags[11] != 1) {
					this.eventType = 0;
					this.eventPending = true;
					this.pendingStory = 38;
					eventFlags[11] = 1;
					// The level 3 boss is switched to state 5 as its scene starts; respawnRole
					// sets it back to 17.
					this.enemies[0].setState((byte) 5);
				}
				break;
			case 4:
				if (x >= 0 && eventFlags[12] != 1) {
					this.eventType = 3;
					this.eventPending = true;
					eventFlags[12] = 1;
				}
				break;
			case 10:
				if (x >= 0 && eventFlags[13] != 1) {
					this.eventType = 4;
					this.eventPending = true;
					eventFlags[13] = 1;
				}
				if (x >= 216 && eventFlags[14] != 1) {
					this.eventType = 5;
					this.eventPending = true;
					eventFlags[14] = 1;
				}
				if (x >= 456 && eventFlags[15] != 1) {
					this.eventType = 6;
					this.eventPending = true;
					eventFlags[15] = 1;
				}
				if (x >= 1128 && eventFlags[17] != 1) {
					this.eventType = 8;
					this.eventPending = true;
					eventFlags[17] = 1;
				}
				if (x >= 1992 && eventFlags[16] != 1) {
					this.eventType = 7;
					this.eventPending = true;
					eventFlags[16] = 1;
				}
				break;
			case 12:
				if (x >= 1704 && eventFlags[18] != 1) {
					this.eventType = 9;
					this.eventPending = true;
					eventFlags[18] = 1;
				}
				break;
			case 13:
				// Levels 13 and 14 have no position test, so their scene starts on the first
				// frame.
				if (eventFlags[19] != 1) {
					this.eventType = 10;
					this.eventPending = true;
					eventFlags[19] = 1;
				}
				break;
			case 14:
				if (eventFlags[20] != 1) {
					this.eventType = 11;
					this.eventPending = true;
					eventFlags[20] = 1;
				}
				break;
			case 16:
				if (x >= 2208 && eventFlags[21] != 1) {
					this.eventType = 12;
					this.eventPending = true;
					eventFlags[21] = 1;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Six thrown darts at fixed positions taken from the columns of dartPositions, each raised by
	 * tick × 12 px. A full-screen fill sits at layer 998, just under them.
	 */
	public void drawThrownDarts(int tick) {
		short[][] dartPositions = {{72, 106, 96, 124, 158, 140}, {216, 198, 232, 216, 220, 240}};

		for (int i = 0; i < 6; ++i) {
			Renderer.drawRegion(41, dartPositions[0][i], dartPositions[1][i] - tick * 12, 0, 0, 12, 29, 36, (byte) 0, 999);
		}

		Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 0, 998);
	}

	/**
	 * Draws one step, 0 to 23, of a vertical column at x 120. It stacks twelve 19 px pieces upward
	 * from y 219 (the top one at y 10), adds a band at 224 and piece dotSprite[4] at (116, 240),
	 * and puts a black fill at layer 998 underneath. spriteIdOfStep widens the pieces through 4,
	 * 8, 10 and 16 px and back. Its value 5 selects an empty rect, so steps 0, 1, 22 and 23 show
	 * only dotSprite[4] and the fill.
	 */
	public void drawMoonlightBeam(int step) {
		short[][] dotSprite = {{0, 0, 4, 19}, {4, 0, 8, 19}, {12, 0, 10, 19}, {22, 0, 16, 19}, {38, 0, 8, 16}, {0, 0, 0, 0}};
		short[][] bandSprite = {{0, 19, 4, 5}, {4, 19, 8, 5}, {12, 19, 10, 5}, {22, 19, 16, 5}, {0, 0, 0, 0}, {0, 0, 0, 0}};
		byte[] spriteIdOfStep = {5, 5, 0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1, 0, 0, 5, 5};
		byte[] dotOffsetX = {0, 0, -2, -2, -4, -4, -5, -5, -8, -8, -8, -8, -8, -8, -8, -8, -5, -5, -4, -4, -2, -2, 0, 0};

		for (int i = 0; i < 12; ++i) {
			// dotOffsetX is added to x and is minus half the piece width, so every width stays
			// centred on x = 120: width 16 starts at 112, width 8 at 116.
			Renderer.drawFrame(-16, 120 + dotOffsetX[step], 219 - 19 * i, dotSprite[spriteIdOfStep[step]], 36, (byte) 0, 999);
		}
		Renderer.drawFrame(-16, 120 + dotOffsetX[step], 224, bandSprite[spriteIdOfStep[step]], 36, (byte) 0, 999);
		Renderer.drawFrame(-16, 116, 240, dotSprite[4], 36, (byte) 0, 999);

		Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 0, 998);
	}

	/**
	 * While frame1 < sceneTick < frame2, puts actor actorIndex into action. Group 0 is players,
	 * through Actor.setState; group 1 is enemies, through Player.setState. The action is sent only when it
	 * differs, so a running animation is not restarted every tick.
	 */
	public void activateRoleIf(int frame1, int frame2, int group, int actorIndex, byte action, boolean flipped) {
		if (group == 0) {
			if (this.sceneTick > frame1 && this.sceneTick < frame2 && this.players[actorIndex].action != action) {
				this.players[actorIndex].setState(action);
				this.players[actorIndex].facingLeft = flipped;
			}
		} else if (group == 1 && sceneTick > frame1 && sceneTick < frame2 && enemies[actorIndex].action != action) {
			this.enemies[actorIndex].setState(action);
			this.enemies[actorIndex].facingLeft = flipped;
		}
	}

	/**
	 * Fires only on the exact tick. For players it calls setState even when the action is already
	 * current; for enemies it skips an action that is already running.
	 */
	public void activateWhen(int frame, int group, int actorIndex, byte action, boolean flipped) {
		if (group == 0) {
			if (this.sceneTick == frame) {
				this.players[actorIndex].setState(action);
				this.players[actorIndex].facingLeft = flipped;
			}
		} else if (group == 1 && this.enemies[actorIndex].action != action && this.sceneTick == frame) {
			this.enemies[actorIndex].setState(action);
			this.enemies[actorIndex].facingLeft = flipped;
		}
	}

	public void showStoryAt(int frame, int storyIndex) {
		if (this.sceneTick == frame) {
			this.showStory(storyIndex);
		}
	}

	/**
	 * Leaves the level for scene 15 when the active role, in action 5, overlaps the exit box. The
	 * role's box uses its width but a fixed height of 20 from y.
	 */
	public void checkExit(int x, int y, int w, int h) {
		if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y, this.players[activeIndex].width, 20, x, y, w, h) && this.players[activeIndex].action == 5) {
			GameCanvas.changeScene((byte) 15);
		}
	}

	/**
	 * Queues a filled ellipse, a full 0 to 360° arc, anchored by 36 (BOTTOM | LEFT).
	 */
	public void drawEffect(int x, int y, int width, int height, int color, int layer) {
		Renderer.addArc((byte) 2, x, y, width, height, 0, 360, true, 36, color, layer);
	}

	// Plays one frame of the cut-scene selected by script; sceneTick counts its frames.
	public void runScript(byte script) {
		// sceneTick does not advance while sceneId is 10, the story screen. Each
		// showStoryAt call therefore holds the scene until the screen changes.
		if (GameCanvas.sceneId != 10) {
			this.sceneTick++;
		}
		switch (script) {
			// Script 0 is a plain story scene of 12 ticks. On tick 1 the role is put in action 5
			// with no keys held. pendingStory shows on tick 11, and tick 12 ends the scene once
			// the story screen returns.
			case 0:
				this.sceneDuration = 12;
				if (this.sceneTick == 1 && this.players[activeIndex].action != 5) {
					this.players[activeIndex].setState((byte) 5);
					this.players[activeIndex].keys = new boolean[4];
				}
				this.showStoryAt(11, this.pendingStory);
				break;
			// Scripts 1, 2, 5 and 6 give an item. Tick 1 records obtainedItem and a weapon level,
			// the role holds action 19 on ticks 12 to 36 and returns to 5 on 37, and two stories
			// follow on 38 and 39 before the scene ends at 40.
			case 1:
				this.sceneDuration = 40;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					this.obtainedItem = 0;
					this.swordFrame = 0;
					this.players[activeIndex].weaponLevel = 1;
				}
				this.showStoryAt(11, 10);
				this.activateRoleIf(11, 37, 0, activeIndex, (byte) 19, false);
				this.activateWhen(37, 0, activeIndex, (byte) 5, false);
				this.showStoryAt(38, 11);
				this.showStoryAt(39, 12);
				break;
			case 2:
				this.sceneDuration = 40;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					this.obtainedItem = 1;
					this.players[activeIndex].weaponLevel = 2;
				}
				this.showStoryAt(11, 15);
				this.activateRoleIf(11, 37, 0, activeIndex, (byte) 19, false);
				this.activateWhen(37, 0, activeIndex, (byte) 5, false);
				this.showStoryAt(38, 16);
				this.showStoryAt(39, 17);
				break;
			case 3:
				this.sceneDuration = 3;
				this.showStoryAt(1, 41);
				this.showStoryAt(2, 42);
				if (this.sceneTick == 3) {
					this.players[activeIndex].setState((byte) 5);
				}
				break;
			case 4:
				this.sceneDuration = 3;
				this.showStoryAt(1, 69);
				this.showStoryAt(2, 70);
				break;
			case 5:
				this.sceneDuration = 40;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					// Scripts 5 and 6 raise role 0's weapon and start a swap if role 1 is active,
					// so role 0 takes over. Scripts 7, 8 and 12 do the same for role 1.
					this.obtainedItem = 2;
					this.players[0].weaponLevel = 3;
					if (activeIndex != 0) {
						this.swapping = true;
						this.swordFrame = 0;
					}
				}
				this.showStoryAt(11, 71);
				this.activateRoleIf(11, 37, 0, activeIndex, (byte) 19, false);
				this.activateWhen(37, 0, activeIndex, (byte) 5, false);
				this.showStoryAt(38, 72);
				this.showStoryAt(39, 73);
				break;
			case 6:
				this.sceneDuration = 40;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					this.obtainedItem = 3;
					this.players[0].weaponLevel = 4;
					if (activeIndex != 0) {
						this.swapping = true;
						this.swordFrame = 0;
					}
				}
				this.showStoryAt(11, 74);
				this.activateRoleIf(11, 37, 0, activeIndex, (byte) 19, false);
				this.activateWhen(37, 0, activeIndex, (byte) 5, false);
				this.showStoryAt(38, 75);
				this.showStoryAt(39, 76);
				break;
			case 7:
				this.sceneDuration = 13;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					this.players[1].weaponLevel = 4;
					if (activeIndex != 1) {
						this.swapping = true;
						this.swordFrame = 0;
					}
				}
				this.showStoryAt(11, 79);
				this.showStoryAt(12, 80);
				break;
			case 8:
				this.sceneDuration = 13;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					this.players[1].weaponLevel = 3;
					if (activeIndex != 1) {
						this.swapping = true;
						this.swordFrame = 0;
					}
				}
				this.showStoryAt(11, 77);
				this.showStoryAt(12, 78);
				break;
			case 9:
				this.sceneDuration = 13;
				// Script 9 ends by setting enemies[0] to state 4 on its last tick, 13.
				if (this.sceneTick == 1 && this.players[activeIndex].action != 5) {
					this.players[activeIndex].setState((byte) 5);
					this.players[activeIndex].keys = new boolean[4];
				}
				this.showStoryAt(11, 81);
				this.showStoryAt(12, 82);
				if (this.sceneTick == 13) {
					this.enemies[0].setState((byte) 4);
				}
				break;
			case 10:
				this.sceneDuration = 4;
				this.showStoryAt(1, 87);
				this.showStoryAt(2, 88);
				this.showStoryAt(3, 89);
				break;
			case 11:
				// Script 11 runs 103 ticks. It lays a black fill at layer 25 on ticks 8 to 14 and
				// brings enemies 1 and 2 to their spawn at 8 and 10. On tick 42 it sends them
				// off-map, enemies[0] holds action 18 on ticks 64 to 72 and 5 at 73, and white
				// flashes fall on ticks 97, 98, 100 and 101.
				this.sceneDuration = 103;
				this.showStoryAt(1, 91);
				this.showStoryAt(2, 92);
				this.showStoryAt(3, 93);
				this.showStoryAt(4, 94);
				this.showStoryAt(5, 95);
				this.showStoryAt(6, 96);
				this.showStoryAt(7, 97);
				if (this.sceneTick >= 8 && this.sceneTick <= 14) {
					Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 0, 25);
				}
				if (this.sceneTick == 8) {
					this.enemies[1].x = this.enemies[1].spawnX;
					this.enemies[1].y = this.enemies[1].spawnY;
				}
				if (this.sceneTick == 10) {
					this.enemies[2].x = this.enemies[2].spawnX;
					this.enemies[2].y = this.enemies[2].spawnY;
				}
				this.showStoryAt(18, 98);
				this.showStoryAt(19, 99);
				// The darts fly on ticks 20 to 32 with tick 0 to 12. They rise 12 px per tick, 144
				// px in all.
				if (this.sceneTick >= 20 && this.sceneTick <= 32) {
					this.drawThrownDarts(this.sceneTick - 20);
				}
				this.showStoryAt(36, 100);
				this.showStoryAt(37, 101);
				// Ticks 40 to 63 map to steps 0 to 23, one per entry in the 24-entry tables of
				// drawMoonlightBeam.
				if (this.sceneTick >= 40 && this.sceneTick <= 63) {
					this.drawMoonlightBeam(this.sceneTick - 40);
				}
				if (this.sceneTick == 42) {
					this.enemies[2].y = -100;
					this.enemies[2].x = -100;
					this.enemies[1].y = -100;
					this.enemies[1].x = -100;
				}
				this.activateRoleIf(63, 73, 1, 0, (byte) 18, false);
				this.activateWhen(73, 1, 0, (byte) 5, false);
				this.showStoryAt(75, 102);
				this.showStoryAt(76, 103);
				this.showStoryAt(77, 104);
				// Second volley: ticks 78 to 91, tick 1 to 14.
				if (this.sceneTick >= 78 && this.sceneTick <= 91) {
					this.drawThrownDarts(this.sceneTick - 77);
				}
				this.showStoryAt(93, 105);
				this.showStoryAt(94, 106);
				this.showStoryAt(95, 107);
				this.showStoryAt(96, 108);
				if (this.sceneTick == 97 || this.sceneTick == 98 || this.sceneTick == 100 || this.sceneTick == 101) {
					Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 16777215, 999);
				}
				this.showStoryAt(102, 109);
				break;
			case 12:
				// Script 12 runs 140 ticks and sets cameraMarginX to 21 on every tick. It works on
				// players[1] directly, which updateSwap makes active a few frames after tick 1.
				// enemies[0] holds action 7 facing left on ticks 43 to 125, is in 18 on ticks 126
				// to 131, and leaves the map at 131.
				this.sceneDuration = 140;
				this.viewport.cameraMarginX = 21;
				if (this.sceneTick == 1) {
					if (this.players[activeIndex].action != 5) {
						this.players[activeIndex].setState((byte) 5);
						this.players[activeIndex].keys = new boolean[4];
					}
					if (activeIndex != 1) {
						this.swapping = true;
						this.swordFrame = 0;
					}
				}
				this.showStoryAt(11, 113);
				this.showStoryAt(12, 114);
				this.showStoryAt(18, 115);
				this.showStoryAt(19, 116);
				this.activateRoleIf(20, 25, 0, 1, (byte) 4, false);
				this.activateWhen(25, 0, 1, (byte) 5, false);
				this.activateRoleIf(25, 40, 0, 1, (byte) 28, false);
				this.activateWhen(40, 0, 1, (byte) 5, false);
				if (this.sceneTick == 39) {
					addEffect(this.enemies[0].x + 8, this.enemies[0].y - 15, 3, 0);
				}
				this.activateRoleIf(42, 126, 1, 0, (byte) 7, true);
				this.activateRoleIf(110, 115, 0, 1, (byte) 4, false);
				this.activateWhen(115, 0, 1, (byte) 5, false);
				this.showStoryAt(120, 117);
				this.showStoryAt(121, 118);
				this.showStoryAt(122, 119);
				this.showStoryAt(123, 120);
				this.showStoryAt(124, 121);
				this.showStoryAt(125, 122);
				this.activateRoleIf(125, 132, 1, 0, (byte) 18, true);
				this.activateWhen(132, 1, 0, (byte) 5, true);
				if (this.sceneTick == 131) {
					this.enemies[0].y = -100;
					this.enemies[0].x = -100;
				}
				this.showStoryAt(135, 123);
				this.showStoryAt(136, 124);
				this.showStoryAt(137, 125);
				this.showStoryAt(138, 126);
				break;
			case 13:
				// Script 13 is started when a type 34 shot hits a type 14 enemy in
				// handleEnemyHits. enemies[0] goes to 17 on tick 1, white flashes fall on ticks 1,
				// 2, 4 and 6, enemies[1] holds action 7 on ticks 9 to 21, and the banner stays on
				// from tick 25.
				this.sceneDuration = 26;
				this.activateWhen(1, 1, 0, (byte) 17, true);
				if (this.sceneTick == 1 || this.sceneTick == 2 || this.sceneTick == 4 || this.sceneTick == 6) {
					Renderer.addRect((byte) 1, GameMap.cameraX, GameMap.cameraY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 16777215, 999);
				}
				this.activateRoleIf(8, 22, 1, 1, (byte) 7, true);
				this.showStoryAt(23, 129);
				this.showStoryAt(24, 130);
				if (this.sceneTick >= 25) {
					this.bannerShown = true;
				}
				this.showStoryAt(25, 131);
				break;
			default:
				break;
		}
		// The scene ends on the tick equal to sceneDuration. Scripts 11, 12 and 13 go to scene 15,
		// the same scene checkExit uses, and every other script goes back to scene 7. A script
		// number with no case keeps the previous sceneDuration.
		if (this.sceneTick >= this.sceneDuration) {
			this.eventPending = false;
			this.sceneTick = 0;
			if (this.eventType != 11 && this.eventType != 12 && this.eventType != 13) {
				GameCanvas.changeScene((byte) 7);
			} else {
				GameCanvas.changeScene((byte) 15);
			}
		}
	}

	/**
	 * Draws a frame in world coordinates. Level 17 pins the camera to (0, 0) and draws its
	 * animation; other levels shift the Graphics origin by the camera. Graphics.translate adds to
	 * the current origin, so the caller must pass an untranslated Graphics each frame. The thrown
	 * object is moved here, and effects are both advanced and drawn here, but only in scenes 7 and
	 * 10.
	 */
	public void render(Graphics graphics) {
		if (this.levelId == 17) {
			GameMap.setCamera(0, 0);
			this.drawIntroAnimation();
		} else {
			graphics.translate(-GameMap.cameraX, -GameMap.cameraY);
		}
		this.viewport.render(graphics);
		this.drawRoles();
		this.drawEnemies(graphics);
		this.updateProjectile();

		// The HUD appears only in play scene 7 with no script running, and never in levels 13, 14
		// or 17; level 17 draws its hearts itself.
		if (GameCanvas.sceneId == 7 && !this.eventPending && levelId != 13 && levelId != 14 && levelId != 17) {
			this.drawHud(graphics, GameMap.cameraX, GameMap.cameraY, this.players[activeIndex].hp, this.players[activeIndex].maxHp);
		}

		if (GameCanvas.sceneId == 7 || GameCanvas.sceneId == 10) {
			drawEffects(graphics);
			this.drawEffectSprites();
			this.drawProjectiles();
		}
	}

	public void drawProjectiles() {
		Actor.paintProjectiles();
	}

	public void checkExitArea(int x, int y, int w, int h) {
		checkExit(x, y, w, h);
	}

	/**
	 * One exit box per level. Levels 3, 7, 12, 14 and 17 have none here.
	 */
	public void checkLevelExits() {
		switch (levelId) {
			case 0:
				checkExit(2052, 264, 24, 24);
				break;
			case 1:
				checkExit(3552, 144, 48, 48);
				break;
			case 2:
				checkExit(2280, 360, 48, 48);
				break;
			case 4:
				checkExit(2376, 216, 48, 48);
				break;
			case 5:
				checkExit(2376, 216, 48, 48);
				break;
			case 6:
				checkExit(2376, 168, 48, 48);
				break;
			case 8:
				checkExit(2376, 240, 48, 48);
				break;
			case 9:
				checkExit(2472, 192, 48, 48);
				break;
			case 10:
				checkExit(2400, 264, 48, 48);
				break;
			case 11:
				checkExit(2664, 312, 48, 48);
				break;
			case 13:
				checkExit(264, 96, 24, 24);
				break;
			case 15:
				checkExit(2376, 96, 48, 48);
				break;
			case 16:
				checkExit(2376, 264, 48, 48);
				break;
			default:
				break;
		}
	}

	/**
	 * Triggers run first, so a scene that starts this frame also plays its first tick now. Then
	 * enemies (not during a swap), combat, roles and the camera update. updateCameraY runs after
	 * the camera has moved, so shake and the vertical clamp come last, and updateSwap follows
	 * everything else.
	 */
	public void updateFrame() {
		this.checkTriggers();
		if (this.eventPending) {
			this.runScript(this.eventType);
		}
		// Level 13 has no enemy table, so enemies and combat are skipped.
		if (levelId != 13) {
			if (!this.swapping) {
				this.updateEnemies();
			}
			this.updateCombat();
		}
		this.tickRoles();

		if (levelId == 4 || levelId == 5 || levelId == 6 || levelId == 8 || levelId == 9) {
			this.updateCamera();
		} else {
			// Level 14 holds the camera on (120, 192), and cameraLocked scrolls it down 4 px a
			// frame. Otherwise it follows the centre of the role's anchor, 10 px above anchorY.
			if (levelId == 14) {
				this.viewport.followCamera(120, 192);
			} else if (this.cameraLocked) {
				GameMap.cameraY += 4;
			} else {
				this.viewport.followCamera(this.players[activeIndex].anchorX + this.players[activeIndex].width / 2, this.players[activeIndex].anchorY - 10);
			}
		}
		this.checkLevelExits();
		this.updateCameraY();

		this.updateSwap();
	}

	// Hands control to the other role over a few frames, with a puff effect at the start.
	public void updateSwap() {
		// One phase runs per frame. 0 adds a puff, 1 hides the current role, 2 places the other
		// role at the same spot and facing and shows it, 3 switches activeIndex, and 4 and 5 wait.
		// After 6 frames the swap ends. Enemies stand still meanwhile, and keyPressed returns
		// early.
		if (this.swapping) {
			if (this.swapPhase == 0) {
				addEffect(this.players[activeIndex].x - 16, this.players[activeIndex].y + 4, 7, 0);
			}
			if (this.swapPhase == 1) {
				this.players[activeIndex].active = false;
			}
			if (this.swapPhase == 2) {
				// The (activeIndex + 1) % 2 index needs two roles in players.
				this.players[(activeIndex + 1) % 2].x = this.players[activeIndex].x;
				this.players[(activeIndex + 1) % 2].y = this.players[activeIndex].y;
				this.players[(activeIndex + 1) % 2].facingLeft = this.players[activeIndex].facingLeft;
				this.players[(activeIndex + 1) % 2].setState((byte) 5);
				this.players[(activeIndex + 1) % 2].active = true;
			}
			if (this.swapPhase == 3) {
				activeIndex = (byte) ((activeIndex == 0) ? 1 : 0);
			}
			++this.swapPhase;
			if (this.swapPhase >= 6) {
				this.swapPhase = 0;
				this.swapping = false;
			}
		}
	}

	/**
	 * Switches the canvas to story scene 10 at line storyIndex, with its frame counter at 0.
	 * runScript does not advance while that scene is up.
	 */
	public void showStory(int storyIndex) {
		GameCanvas.frameCounter = 0;
		GameCanvas.sceneId = 10;
		GameCanvas.currentLine = (short) storyIndex;
	}

	/**
	 * Applies shake, then clamps cameraY between 0 and map height minus screen height. After the
	 * decrement, an even timer moves +2 and an odd one -2, so 4 frames of shake go -2, +2, -2, +2.
	 * The upper clamp runs last, so a map shorter than the screen leaves cameraY negative.
	 */
	public void updateCameraY() {
		if (shakeTimer > 0) {
			--shakeTimer;
			short shakenY;
			if (shakeTimer % 2 == 0) {
				shakenY = (short) (GameMap.cameraY + 2);
			} else {
				shakenY = (short) (GameMap.cameraY - 2);
			}
			GameMap.cameraY = shakenY;
		}
		GameMap.cameraY = (short) Math.max(GameMap.cameraY, 0);
		int mapHeight = GameMap.mapDimensions[1] * GameMap.tileHeight;
		GameMap.cameraY = (short) Math.min(GameMap.cameraY, mapHeight - GameMap.screenHeight);
	}

	/**
	 * Returns |nextInt()| mod (n + 1); for example, n = 3 gives 0 to 3. n must not be -1.
	 */
	public int randomUpTo(int n) {
		return Math.abs(random.nextInt()) % (n + 1);
	}

	/**
	 * For items whose kind (column 2) is n, tests the active role's attack box on the one frame
	 * checked: frame 13 for type 1, frame 7 for type 2. For kind 5 the item box is 24 × 24. An
	 * item in state 2 (column 3) that is struck goes to state 3 with a hit puff. Both exits return
	 * -1.
	 */
	public int checkCollectibles(int n) {
		if (GameMap.items == null) {
			return -1;
		}

		int i = 0;

		while (true) {
			if (i >= GameMap.items.length) {
				return -1;
			}

			if (n == GameMap.items[i][2]) {
				switch (n) {
					case 5:
						this.hitWidth = 24;
						this.hitHeight = 24;
						break;
					default:
						break;
				}

				if (this.players[activeIndex].type == 1 && this.players[activeIndex].frame == 13 || this.players[activeIndex].type == 2 && this.players[activeIndex].frame == 7) {
					int x = this.players[activeIndex].x + this.players[activeIndex].attackX;
					int y = this.players[activeIndex].y + this.players[activeIndex].attackY;
					int w = this.players[activeIndex].attackWidth;
					int h = this.players[activeIndex].attackHeight;
					if (Renderer.intersects(x, y, w, h, GameMap.items[i][0], GameMap.items[i][1], this.hitWidth, this.hitHeight) && n == 5) {
						if (GameMap.items[i][3] == 2) {
							addEffect(GameMap.items[i][0] + 9, GameMap.items[i][1] - 12, 3, 0);
							GameMap.items[i][3] = 3;
						}
					}
				}
			}

			++i;
		}
	}

	/**
	 * Does nothing while invincibleTimer runs or a scene plays. Otherwise hp drops by amount with
	 * no floor, the map flashes, 50 frames of invincibility start, and every role type except 3
	 * and 4 goes to state 6. handleInteractions turns hp ≤ 0 into action 7 on the next frame.
	 */
	public void takeDamage(int amount) {
		if (Actor.invincibleTimer == 0 && !this.eventPending) {
			this.players[activeIndex].hp -= amount;
			this.viewport.flashActive = true;
			Actor.invincibleTimer = 50;
			if (this.players[activeIndex].type != 3 && this.players[activeIndex].type != 4) {
				this.players[activeIndex].setState((byte) 6);
			}

			addEffect(this.players[activeIndex].x + 10, this.players[activeIndex].y - 15, 0, 0);
		}
	}

	/**
	 * Each frame it handles pickups under the role, then either the death switch or contact damage
	 * from enemies and hazards. Each pickup is looked up at (x + 10, y - 10), set to state 3
	 * through setEntityState, and marked with effect 4. Kind 1 counts only for role type 0 and
	 * sets action 21 with keys 1 and 2 released. Needs enemies non-null and effects created by
	 * load step 10.
	 */
	private void handleInteractions() {
		if (this.players[activeIndex].type == 0 && this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 1) != -1) {
			byte tileIndex = (byte) this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 1);
			this.viewport.setEntityState((byte) 3, tileIndex, GameMap.items);
			addEffect(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 4, 0);
			this.players[activeIndex].setState((byte) 21);
			this.players[activeIndex].keys[1] = false;
			this.players[activeIndex].keys[2] = false;
		}

		if (this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 3) != -1) {
			byte tileIndex = (byte) this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 3);
			this.viewport.setEntityState((byte) 3, tileIndex, GameMap.items);
			addEffect(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 4, 0);
			// Kind 3 adds a life, up to 9.
			if (lifeCount < 9) {
				++lifeCount;
			}
		}

		if (this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 4) != -1) {
			byte tileIndex = (byte) this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 4);
			this.viewport.setEntityState((byte) 3, tileIndex, GameMap.items);
			addEffect(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 4, 0);
			// Kind 4 restores one hp, never past maxHp.
			if (this.players[activeIndex].hp < this.players[activeIndex].maxHp) {
				++this.players[activeIndex].hp;
			}
		}

		if (this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 10) != -1) {
			byte tileIndex = (byte) this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y - 10, 10);
			this.viewport.setEntityState((byte) 3, tileIndex, GameMap.items);
			addEffect(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 4, 0);
			// Kind 10 adds 15 energy, capped at 25, so 20 becomes 25.
			this.energy = (byte) Math.min(25, this.energy + 15);
		}

		// Kind 6 is probed 4 px below y, at the feet. It puts a living role in action 25 and snaps
		// its y to one tile height above the item's y, unless the role is already in 25 or 26.
		if (this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 6) != -1 && this.players[activeIndex].action != 7) {
			byte tileIndex = (byte) this.viewport.findObjectAt(this.players[activeIndex].x + 10, this.players[activeIndex].y + 4, 6);
			if (this.players[activeIndex].action != 25 && this.players[activeIndex].action != 26) {
				this.players[activeIndex].setState((byte) 25);
				this.players[activeIndex].y = GameMap.items[tileIndex][1] - GameMap.tileHeight;
			}
		}

		// Action 7 is set directly rather than through setState, and no contact damage is taken on
		// that frame.
		if (this.players[activeIndex].hp <= 0) {
			this.players[activeIndex].action = 7;
		} else {
			// The count is taken before the loops. Hazards are only ever removed below, so indices
			// from effectCount - 1 downward stay valid.
			int effectCount = this.effects.size();

			int i;
			for (i = 0; i < this.enemies.length; ++i) {
				// Contact counts only while no invincibility runs and neither side is in action 7.
				// Types 0, 1, 2 and 5 do not hurt a role in action 13; 4, 11 and 12 always hurt.
				// Type 7 hurts only in action 8, through a 24 × 6 box 30 px to its right. Types 8
				// and 10 hurt in action 8 from frame 5 on and then go to action 7.
				if (Actor.invincibleTimer == 0 && this.enemies[i].action != 7 && this.players[activeIndex].action != 7) {
					switch (this.enemies[i].type) {
						case 0:
						case 1:
						case 2:
						case 5:
							if (this.players[activeIndex].action != 13 && Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y + 4, this.players[activeIndex].width, this.players[activeIndex].height, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
								this.takeDamage(1);
							}
							break;
						case 4:
						case 11:
						case 12:
							if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y + 4, this.players[activeIndex].width, this.players[activeIndex].height, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
								this.takeDamage(1);
							}
							break;
						case 7:
							if (this.enemies[i].action == 8 && Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y + 4, this.players[activeIndex].width, this.players[activeIndex].height, this.enemies[i].x + 30, this.enemies[i].y - 11 + 3, 24, 6)) {
								this.takeDamage(1);
							}
							break;
						case 8:
						case 10:
							if (this.enemies[i].action == 8 && this.enemies[i].frame >= 5 && Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y + 4, this.players[activeIndex].width, this.players[activeIndex].height, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
								this.takeDamage(1);
								this.enemies[i].setState((byte) 7);
							}
							break;
						default:
							break;
					}
				}
			}

			// Walked backwards so a removal does not shift rows still to be visited. A hazard that
			// hits is removed only when invincibility was off, so one that touches during it stays
			// for later frames.
			for (i = effectCount - 1; i >= 0; --i) {
				int[] effect = (int[]) this.effects.elementAt(i);
				switch (effect[2]) {
					case -2:
					case 35:
						// Types -2 and 35 use a 30 × 30 box around their point.
						if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y, this.players[activeIndex].width, this.players[activeIndex].height, effect[0] - 15, effect[1] + 15, 30, 30)) {
							if (Actor.invincibleTimer == 0) {
								this.takeDamage(1);
								this.effects.removeElementAt(i);
							}
						}
						break;
					case 22:
						if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y, this.players[activeIndex].width, this.players[activeIndex].height, effect[0] - 6, effect[1] + 6, 12, 12)) {
							if (Actor.invincibleTimer == 0) {
								// In action 27, a type 22 hazard is sent back and no damage is
								// taken. A type 22 player shot starts at x - 12 when facing left
								// or x + 32 otherwise, moving 8 px per frame in the facing
								// direction.
								if (this.players[activeIndex].action != 27) {
									this.takeDamage(1);
								} else {
									this.players[activeIndex].addProjectile(this.players[activeIndex].x + (this.players[activeIndex].facingLeft ? -12 : 32), this.players[activeIndex].y - 10, 22, 0, this.players[activeIndex].facingLeft ? -8 : 8, 0, 12, 12, 0, 0);
								}

								this.effects.removeElementAt(i);
							}
						}
						break;
					case 24:
						// Type 24 uses its fields 5 and 6 as its box size.
						if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y, this.players[activeIndex].width, this.players[activeIndex].height, effect[0], effect[1], effect[5], effect[6])) {
							if (Actor.invincibleTimer == 0) {
								this.takeDamage(1);
								this.effects.removeElementAt(i);
							}
						}
						break;
					case 25:
						if (Renderer.intersects(this.players[activeIndex].x, this.players[activeIndex].y, this.players[activeIndex].width, this.players[activeIndex].height, effect[0], effect[1], 12, 12)) {
							if (Actor.invincibleTimer == 0) {
								this.takeDamage(1);
								this.effects.removeElementAt(i);
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Tests every player shot in Actor.projectiles against every enemy. Shots are walked backwards
	 * so removing one does not shift those still to be tested, and each continue moves to the next
	 * shot, the same as a break here. Shot 22 hurts type 12, shot 34 hits types 3 and 14, shot 41
	 * hits 3 and 14 and may turn into a 34, shot 99 hurts the common types, and shot 102 breaks
	 * kind 8 items.
	 */
	private void handleEnemyHits() {
		if (this.enemies == null) {
			if (GameMap.entities == null) {
				return;
			}
		}

		for (int i = 0; i < this.enemies.length; ++i) {
			for (int shot = Actor.projectiles.size() - 1; shot >= 0; --shot) {
				int[] shotData = (int[]) Actor.projectiles.elementAt(shot);
				switch (shotData[2]) {
					case 22:
						switch (this.enemies[i].type) {
							case 12:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] - 6, shotData[1] + 6, 12, 12, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
									this.enemies[i].setState((byte) 6);
									--this.enemies[i].hp;
									addEffect(this.enemies[i].x + 5, this.enemies[i].y - 2, 3, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							default:
								continue;
						}
					case 34:
						switch (this.enemies[i].type) {
							case 3:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] - 6, shotData[1], 12, 29, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
									addEffect(shotData[0], shotData[1], 12, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							case 14:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] - 6, shotData[1], 12, 29, this.enemies[i].x - this.enemies[i].width, this.enemies[i].y + this.enemies[i].height, this.enemies[i].width, this.enemies[i].height)) {
									addEffect(shotData[0], shotData[1], 12, 0);
									Actor.projectiles.removeElementAt(shot);
									// A 34 shot hitting type 14 starts script 13. That enemy's box
									// is shifted one width left and one height down from its x and
									// y.
									this.eventPending = true;
									this.eventType = 13;
								}
								continue;
							default:
								continue;
						}
					case 41:
						// While the intro animation's band is up, a 41 shot inside the strip at y
						// 170 to 186 is replaced by a type 34 shot at the same point moving 8 px
						// up per frame.
						if (this.attackVisible) {
							if (Renderer.intersects(shotData[0] - 3, shotData[1], 7, 15, 0, 170, GameMap.screenWidth, 16)) {
								int ex = shotData[0];
								int ey = shotData[1];
								Actor.projectiles.removeElementAt(shot);
								this.players[activeIndex].addProjectile(ex, ey, 34, 0, 0, -8, 12, 19, 0, 0);
							}
						}
						switch (this.enemies[i].type) {
							case 3:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] - 3, shotData[1], 7, 15, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
									addEffect(shotData[0], shotData[1], 11, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							case 14:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] - 3, shotData[1], 7, 15, this.enemies[i].x - this.enemies[i].width / 2, this.enemies[i].y + this.enemies[i].height, this.enemies[i].width, this.enemies[i].height)) {
									addEffect(shotData[0], shotData[1], 11, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							default:
								continue;
						}
					case 99:
						switch (this.enemies[i].type) {
							case 0:
							case 1:
							case 2:
							case 4:
							case 5:
							case 11:
								if (this.enemies[i].action != 7 && Renderer.intersects(shotData[0] + 1, shotData[1] - 1, 16, 16, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
									this.enemies[i].setState((byte) 6);
									--this.enemies[i].hp;
									addEffect(shotData[0] + 8, shotData[1] - 8, 2, 0);
									addEffect(this.enemies[i].x + 5, this.enemies[i].y - 2, 3, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							case 13:
								// Type 13 loses hp outside actions 7 and 8 but is not set to state
								// 6.
								if (this.enemies[i].action != 7 && this.enemies[i].action != 8 && Renderer.intersects(shotData[0] + 1, shotData[1] - 1, 16, 16, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height)) {
									--this.enemies[i].hp;
									addEffect(shotData[0] + 8, shotData[1] - 8, 2, 0);
									addEffect(this.enemies[i].x + 7, this.enemies[i].y - 25, 3, 0);
									Actor.projectiles.removeElementAt(shot);
								}
								continue;
							default:
								continue;
						}
					case 102:
						// A 102 shot sets the kind 8 item under it to state 3, with column 4 at 0,
						// and is removed.
						if (this.viewport.findObjectAt(shotData[0], shotData[1], 8) != -1) {
							byte tileIndex = (byte) this.viewport.findObjectAt(shotData[0], shotData[1], 8);
							GameMap.items[tileIndex][3] = 3;
							GameMap.items[tileIndex][4] = 0;
							Actor.projectiles.removeElementAt(shot);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Handles melee hits, starting with item strikes through checkCollectibles(5). Then, per
	 * enemy, the role's attack box counts on one frame of action 8: frame 7 for type 2, frame 13
	 * for type 1. Types 0, 1, 2, 4, 5 and 11 lose 1 hp and go to state 6. Type 6 is hit only
	 * outside actions 17 and 18, and type 13 only outside 8 and 17. Every hit except one on type 6
	 * sets invincibleTimer to 2.
	 */
	private void handleAttacks() {
		if (this.enemies == null) {
			if (GameMap.entities == null) {
				return;
			}
		}

		this.checkCollectibles(5);

		for (int i = 0; i < this.enemies.length; i++) {
			if (this.players[activeIndex].action == 8 && this.enemies[i].action != 7 && (this.players[activeIndex].type == 2 && this.players[activeIndex].frame == 7 || this.players[activeIndex].type == 1 && this.players[activeIndex].frame == 13)) {
				switch (this.enemies[i].type) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 11:
						if (Renderer.intersects(this.players[activeIndex].x + this.players[activeIndex].attackX, this.players[activeIndex].y + 4 + this.players[activeIndex].attackY, this.players[activeIndex].attackWidth, this.players[activeIndex].attackHeight, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
							--this.enemies[i].hp;
							this.enemies[i].setState((byte) 6);
							addEffect(this.enemies[i].x + 5, this.enemies[i].y - 2, 3, 0);
							Actor.invincibleTimer = 2;
						}
						break;
					case 6:
						if (this.enemies[i].action != 18 && this.enemies[i].action != 17 && Renderer.intersects(this.players[activeIndex].x + this.players[activeIndex].attackX, this.players[activeIndex].y + 4 + this.players[activeIndex].attackY, this.players[activeIndex].attackWidth, this.players[activeIndex].attackHeight, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
							--this.enemies[i].hp;
							addEffect(this.enemies[i].x + 7, this.enemies[i].y - 25, 3, 0);
						}
						break;
					case 13:
						if (this.enemies[i].action != 8 && this.enemies[i].action != 17 && Renderer.intersects(this.players[activeIndex].x + this.players[activeIndex].attackX, this.players[activeIndex].y + 4 + this.players[activeIndex].attackY, this.players[activeIndex].attackWidth, this.players[activeIndex].attackHeight, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
							--this.enemies[i].hp;
							addEffect(this.enemies[i].x + 7, this.enemies[i].y - 2, 3, 0);
							Actor.invincibleTimer = 2;
						}
						break;
					default:
						break;
				}
			}

			// Actions 13 and 30 hit with an 8 × 8 box at (x + 8, y + 4). A hit on type 0, 1, 2 or
			// 5 also throws the role into state 12.
			if ((this.players[activeIndex].action == 13 || this.players[activeIndex].action == 30) && this.enemies[i].action != 7) {
				switch (this.enemies[i].type) {
					case 0:
					case 1:
					case 2:
					case 5:
						if (Renderer.intersects(this.players[activeIndex].x + 8, this.players[activeIndex].y + 4, 8, 8, this.enemies[i].x, this.enemies[i].y + 4, this.enemies[i].width, this.enemies[i].height)) {
							--this.enemies[i].hp;
							this.enemies[i].setState((byte) 6);
							this.players[activeIndex].setState((byte) 12);
							addEffect(this.enemies[i].x + 5, this.enemies[i].y - 2, 3, 0);
							Actor.invincibleTimer = 2;
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Attacks run before contact, so the 2-frame invincibility from a landed hit keeps the role
	 * from taking contact damage in the same frame.
	 */
	public void updateCombat() {
		this.handleAttacks();
		this.handleInteractions();
		this.handleEnemyHits();
	}

	/**
	 * Role type 0 maps to portrait 0, types 1 and 3 to portrait 1, and types 2 and 4 to portrait
	 * 2. Any other type gets 0.
	 */
	public byte portraitFor(int actorKind) {
		int portrait = 0;
		switch (actorKind) {
			case 0:
				portrait = 0;
				break;
			case 1:
			case 3:
				portrait = 1;
				break;
			case 2:
			case 4:
				portrait = 2;
				break;
			default:
				break;
		}
		return (byte) portrait;
	}

	/**
	 * Draws the HUD at layer 9000 at the camera's top-left, in world coordinates. The piece chosen
	 * by role type and the side pieces are each drawn twice, the second copy mirrored (transform
	 * 1). Hearts go 16 px apart from x + 50: first maxHp slots, then hp filled cells on top, so hp
	 * 3 of 5 covers three of the five slots.
	 */
	final void drawHud(Graphics graphics, int xOnScreen, int yOnScreen, int hp, int maxHp) {
		if ((this.levelId == 10) || (this.levelId == 11) || (this.levelId == 12)) {
			drawEnergyMeter(xOnScreen, yOnScreen);
		}
		Renderer.drawFrame(120, xOnScreen + 4, yOnScreen + 2, this.hudSprites[0], 20, (byte) 0, 9000);
		Renderer.drawFrame(120, xOnScreen + GameMap.screenWidth - 35, yOnScreen + 1, this.hudSprites[this.players[activeIndex].type == 0 ? 1 : 2], 20, (byte) 0, 9000);
		Renderer.drawFrame(120, xOnScreen + GameMap.screenWidth - 35 + 12, yOnScreen + 1, this.hudSprites[this.players[activeIndex].type == 0 ? 1 : 2], 20, (byte) 1, 9000);
		Renderer.drawFrame(120, xOnScreen + GameMap.screenWidth - 45, yOnScreen + 5, this.hudSprites[3], 20, (byte) 0, 9000);
		Renderer.drawFrame(120, xOnScreen + GameMap.screenWidth - 11, yOnScreen + 5, this.hudSprites[3], 20, (byte) 1, 9000);
		Renderer.drawFrame(57, xOnScreen + 12, yOnScreen + 24, this.portraitSprites[this.portraitFor(this.players[activeIndex].type)], 36, (byte) 0, 9000);
		for (int i = 0; i < maxHp; ++i) {
			Renderer.drawFrame(120, xOnScreen + 50 + i * 16, yOnScreen + 12, this.hudSprites[4], 20, (byte) 0, 9000);
		}
		for (int j = 0; j < hp; ++j) {
			Renderer.drawFrame(120, xOnScreen + 50 + j * 16, yOnScreen + 12, this.hudSprites[5], 20, (byte) 0, 9000);
		}
		// The weapon icon appears once weaponLevel is above 0. Its column is swordFrame × 16, and
		// its row is 0 for role type 0 and 16 otherwise.
		if (this.players[activeIndex].weaponLevel > 0) {
			Renderer.drawRegion(68, xOnScreen + GameMap.screenWidth - 31, yOnScreen + 21, this.swordFrame * 16, this.players[activeIndex].type == 0 ? 0 : 16, 16, 16, 36, (byte) 0, 9000);
		}
		Renderer.drawFrame(120, xOnScreen + 5, yOnScreen + GameMap.screenHeight - 5, this.hudSprites[6], 36, (byte) 0, 9000);
		Renderer.drawNumber(lifeCount, xOnScreen + 41, yOnScreen + GameMap.screenHeight - 5, this.digitSprites, 83, 1, 9000);
	}

	/**
	 * Returns to the start of the game: level 0, five lives, all event flags cleared, and roleData
	 * set to level 0's single row. advanceLoad step 10 calls it whenever level 0 loads.
	 */
	public void reset() {
		this.game.storyIndex = 0;
		this.levelId = 0;
		lifeCount = 5;
		for (int i = 0; i < eventFlags.length; i++) {
			eventFlags[i] = 0;
		}
		roleData = new short[][] {{24, 264, 0, 5, 0, 1, 0}};
	}

	// Loads the level a step at a time; returns true once loading is complete.
	public boolean advanceLoad() {
		if (this.levelId == 7) {
			switch (this.loadStep) {
				case 10:
					this.initPuzzle();
					break;
				case 42:
					return true;
				default:
					break;
			}
		} else {
			// Work is spread over calls. Step 10 clears state, 15 reloads images, 20 builds
			// enemies, 30 builds roles and 35 loads the map. loadStep then runs on to 42, where
			// true is returned without a further increment.
			switch (this.loadStep) {
				case 10:
					GameMap.setCamera(0, 0);
					this.cameraLocked = false;
					this.scrollX = 72;
					this.keysDown = new boolean[4];
					// The sprite caches are replaced by empty arrays of 20 and 7 slots, dropping
					// the previous level's data.
					Player.sprites = new short[20][][];
					Actor.frameCache = new short[7][][];
					Actor.frameData = new byte[7][][];
					this.viewport.flashActive = false;
					paused = false;
					this.game.tutorialMode = false;
					this.game.storyIndex = 0;
					GameCanvas.textScroll = 0;
					GameCanvas.textDone = false;
					GameCanvas.pageIndex = 0;
					GameCanvas.tickCount = 0;
					this.bannerShown = false;
					activeIndex = 0;
					this.energy = 25;
					this.eventPending = false;
					this.viewport.tiles = null;
					this.sceneTick = 0;
					this.swordFrame = 0;
					for (int i = 0; i < eventFlags.length; i++) {
						eventFlags[i] = 0;
					}
					GameCanvas.tickCount = 0;
					this.effects = null;
					this.effects = new Vector();
					sprites.removeAllElements();
					// Loading level 0 runs reset(), so starting it again restores five lives and
					// level 0's roleData.
					switch (this.levelId) {
						case 0:
							this.reset();
							break;
						default:
							break;
					}
					System.gc();
					break;
				case 15:
					Renderer.freeImages(new int[0]);
					Renderer.loadImages(new int[0]);
					System.gc();
					break;
				case 20:
					this.loadEnemies(this.levelId);
					System.gc();
					break;
				case 30:
					this.loadRoles(this.levelId);
					System.gc();
					break;
				case 35:
					this.viewport.loadMap(this.levelId);
					System.gc();
					break;
				case 42:
					return true;
				default:
					break;
			}
		}
		loadStep++;

		return false;
	}

	/**
	 * In scene 7, drains energy by 1 whenever tickCount is a multiple of 40, so with one call per
	 * tick a full meter of 25 lasts 1000 ticks. At 0 it sets hp to 0 on every call. The fill is an
	 * 8 px strip whose source starts at y 28 - energy and is energy px tall, drawn bottom-anchored
	 * at y + 68, so it shortens from the top; energy 25 uses rows 3 to 27.
	 */
	public void drawEnergyMeter(int x, int y) {
		if (GameCanvas.sceneId == 7) {
			if (GameCanvas.tickCount % 40 == 0 && energy > 0) {
				energy--;
			}
		}
		if (energy == 0) {
			this.players[activeIndex].hp = 0;
		}
		Renderer.drawRegion(121, x + 2, y + 70, 0, 0, 14, 30, 36, (byte) 0, 500);
		Renderer.drawRegion(121, x + 5, y + 70 - 2, 14, 28 - energy, 8, energy, 36, (byte) 0, 500);
	}

	/**
	 * Plays every one-shot effect in sprites, one frame per call. Each type sets a rect table, a
	 * frame sequence (effectAdvance) and per-frame offsets. paintMode 0 uses dxByFacing, any other
	 * value uses dxByFacing2, and paintMode also serves as the transform. Only types 1, 2 and 10
	 * define dxByFacing2, and a type with no case leaves the tables null. Callers must therefore
	 * pass a listed type, and paintMode 0 for types other than 1, 2 and 10.
	 */
	public static void drawEffects(Graphics graphics) {
		for (int n = 0; n < sprites.size(); n++) {
			int[] currentEffect = (int[]) sprites.elementAt(n);
			int imageId = -1;
			byte[] effectAdvance = null;
			short[][] rects = null;
			short[] dy = null;
			byte[] dxByFacing = null;
			byte[] dxByFacing2 = null;
			int layer = 0;

			switch (currentEffect[3]) {
				case 0:
					rects = new short[][] {{0, 0, 20, 18}, {0, 18, 23, 20}, {23, 0, 29, 30}};
					effectAdvance = new byte[] {0, 1, 2};
					dy = new short[] {9, 10, 14};
					dxByFacing = new byte[] {-10, -12, -15};
					imageId = 66;
					layer = 999;
					break;
				case 1:
					rects = new short[][] {{0, 0, 13, 11}, {13, 0, 18, 16}, {31, 3, 13, 12}};
					effectAdvance = new byte[] {0, 1, 2};
					dxByFacing = new byte[] {0, 1, 5};
					dy = new short[] {0, -1, -4};
					dxByFacing2 = new byte[] {-13, -19, -18};
					imageId = 29;
					layer = 30;
					break;
				case 2:
					rects = new short[][] {{18, 0, 25, 26}, {43, 0, 25, 26}};
					effectAdvance = new byte[] {0, 1};
					dxByFacing = new byte[] {-12, -12};
					dy = new short[] {13, 13};
					dxByFacing2 = new byte[] {-12, -13};
					imageId = 99;
					layer = 45;
					break;
				case 3:
					// Rect 6 of type 3 is empty, so its last frame draws nothing.
					rects = new short[][] {{0, 0, 11, 11}, {59, 16, 18, 17}, {0, 12, 24, 21}, {25, 11, 32, 32}, {12, 0, 32, 11}, {45, 0, 32, 10}, {0, 0, 0, 0}};
					effectAdvance = new byte[] {0, 1, 2, 3, 4, 5, 6};
					dy = new short[] {0, 3, 5, 10, 2, 5, 0};
					dxByFacing = new byte[] {0, -4, -7, -11, -11, -11, 0};
					imageId = 60;
					layer = 999;
					break;
				case 4:
					rects = new short[][] {{24, 0, 31, 28}, {0, 28, 31, 28}, {31, 28, 17, 11}};
					// Type 4 alternates rects 0 and 1 twice, then shows rect 2 raised 40 px, five
					// frames in all.
					effectAdvance = new byte[] {0, 1, 0, 1, 2};
					dxByFacing = new byte[] {-15, -15, -15, -15, -8};
					dy = new short[] {-5, -5, -10, -10, -40};
					imageId = 58;
					layer = 9999;
					break;
				case 5:
					rects = new short[][] {{0, 25, 29, 25}, {29, 25, 29, 25}, {58, 25, 29, 25}, {58, 25, 29, 25}, {29, 11, 29, 14}, {29, 0, 29, 8}};
					effectAdvance = new byte[] {0, 1, 0, 1, 0, 1, 2, 3, 4, 5};
					dxByFacing = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					dy = new short[] {0, 0, 0, 0, 0, 0, 0, -17, -33, -41};
					imageId = 111;
					layer = 45;
					break;
				case 7:
					rects = new short[][] {{0, 0, 52, 58}, {0, 58, 52, 58}, {0, 116, 52, 58}};
					effectAdvance = new byte[] {0, 0, 1, 1, 2, 2};
					dxByFacing = new byte[] {0, 0, 0, 0, 0, 0};
					dy = new short[] {0, 0, 0, 0, 0, 0};
					imageId = 110;
					layer = 45;
					break;
				case 8:
					rects = new short[][] {{0, 9, 28, 24}, {29, 0, 32, 33}, {62, 3, 36, 30}, {99, 4, 36, 29}};
					effectAdvance = new byte[] {0, 1, 2, 3};
					dxByFacing = new byte[] {0, -3, -4, -4};
					dy = new short[] {0, 0, -1, -2};
					imageId = 87;
					layer = 45;
					break;
				case 9:
					rects = new short[][] {{0, 0, 19, 29}, {19, 0, 24, 29}, {43, 3, 15, 29}};
					effectAdvance = new byte[] {0, 1, 2};
					dxByFacing = new byte[] {-10, -12, -8};
					dy = new short[] {0, 0, 0};
					imageId = 5;
					layer = 95;
					break;
				case 10:
					rects = new short[][] {{0, 0, 7, 15}, {7, 0, 23, 20}, {30, 0, 13, 10}, {0, 20, 31, 4}};
					effectAdvance = new byte[] {0, 1, 2, 3};
					dxByFacing = new byte[] {0, 2, 17, 19};
					dxByFacing2 = new byte[] {-7, -24, -28, -50};
					dy = new short[] {7, 9, 6, 2};
					imageId = 127;
					layer = 45;
					break;
				case 11:
					rects = new short[][] {{43, 0, 7, 12}, {50, 0, 7, 12}};
					effectAdvance = new byte[] {0, 1, 0, 1, 0, 1};
					dxByFacing = new byte[] {-3, -3, -3, -3, -3, -3};
					dy = new short[] {0, 0, 0, 0, 0, 0};
					imageId = 41;
					layer = 200;
					break;
				case 12:
					rects = new short[][] {{12, 0, 12, 24}, {24, 0, 12, 24}};
					effectAdvance = new byte[] {0, 1, 0, 1, 0, 1};
					dxByFacing = new byte[] {-6, -6, -6, -6, -6, -6};
					dy = new short[] {0, 0, 0, 0, 0, 0};
					imageId = 41;
					layer = 200;
					break;
				case 13:
					rects = new short[][] {{0, 0, 24, 24}, {24, 0, 30, 26}, {54, 0, 36, 28}, {0, 0, 0, 0}};
					// Type 13 blinks: the empty rect 3 alternates with rect 2 on frames 3 to 6.
					effectAdvance = new byte[] {0, 1, 2, 3, 2, 3, 2};
					dxByFacing = new byte[] {-12, -15, -18, 0, -18, 0, -18};
					dy = new short[] {12, 13, 14, 0, 14, 0, 14};
					imageId = -10;
					layer = 45;
					break;
				case 14:
					rects = new short[][] {{51, 0, 15, 30}, {28, 0, 23, 35}, {0, 0, 28, 41}};
					effectAdvance = new byte[] {0, 1, 2};
					dxByFacing = new byte[] {-7, -11, -14};
					dy = new short[] {15, 18, 20};
					imageId = -21;
					layer = 45;
					break;
				default:
					break;
			}

			Renderer.drawFrame(imageId,
					currentEffect[0] + ((currentEffect[4] == 0) ? dxByFacing[currentEffect[2]] : dxByFacing2[currentEffect[2]]),
					currentEffect[1] + dy[currentEffect[2]],
					rects[effectAdvance[currentEffect[2]]],
					Graphics.BOTTOM | Graphics.LEFT,
					(byte) currentEffect[4],
					layer);

			// When the frame runs past the sequence, the effect is removed and n steps back so the
			// next one is not skipped. Any finished effect clears trailActive.
			if (++currentEffect[2] >= effectAdvance.length) {
				trailActive = false;
				sprites.removeElementAt(n);
				--n;
			}
		}
	}

	/**
	 * Starts a one-shot effect at frame 0. type selects the case in drawEffects, and paintMode
	 * selects the transform and the offset table.
	 */
	public static void addEffect(int x, int y, int type, int paintMode) {
		sprites.addElement(new int[] {x, y, 0, type, paintMode});
	}

	/**
	 * Appends a hazard or shot row to effects, storing facingLeft as -1 or 1 in slot 3. The tick
	 * and frame given become its starting lifetime counters. For type 24, slots 5 and 6 act as the
	 * hit box size in handleInteractions.
	 */
	public void addEffectSprite(int x, int y, int type, boolean facingLeft, int mode, int speedX, int speedY, int tick, int frame) {
		int[] effect = new int[9];
		effect[0] = x;
		effect[1] = y;
		effect[2] = type;
		effect[3] = facingLeft ? -1 : 1;
		effect[4] = mode;
		effect[5] = speedX;
		effect[6] = speedY;
		effect[7] = tick;
		effect[8] = frame;
		this.effects.addElement(effect);
	}

	/**
	 * Advances effects first, then draws the survivors at layer 5000. Type -2 picks its rect and x
	 * offset by tick (slot 7). Type 22 alternates two rects by slot 8 and centres them by half the
	 * rect height, and type 24 alternates by slot 8 parity. Types 25 and 35 have one image each.
	 */
	public void drawEffectSprites() {
		this.updateEffects();

		int count = this.effects.size();
		for (int i = 0; i < count; ++i) {
			int[] effect = (int[]) this.effects.elementAt(i);
			switch (effect[2]) {
				case -2: {
					short[][] rects = {{107, 0, 40, 33}, {55, 0, 52, 33}, {0, 0, 55, 33}, {147, 0, 35, 30},
							{182, 1, 30, 30}};
					// 36 entries, one per tick of the effect's life, matching step in
					// updateEffects. Both rows of dx also have 36 entries; they are added to x,
					// and row 0 is for facing left.
					byte[] effectAdvance = {3, 4, 3, 4, 3, 4, 3, 4, 0, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
							2, 2, 2, 2, 2, 2, 2, 1, 0};
					byte[][] dx = {{-18, -15, -18, -15, -18, -15, -18, -15, -15, -15, -15, -15, -15, -15, -15, -15,
							-15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15, -15,
							-15, -15, -15},
							{-18, -15, -18, -15, -18, -15, -18, -15, -25, -37, -40, -40, -40, -40, -40, -40, -40,
							-40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40, -40,
							-37, -25}};
					// Transform 1 is applied when slot 3 is not -1.
					Renderer.drawFrame(-2,
							effect[0] + dx[effect[3] == -1 ? 0 : 1][effect[7]],
							effect[1] + 16,
							rects[effectAdvance[effect[7]]],
							Graphics.BOTTOM | Graphics.LEFT,
							effect[3] == -1 ? (byte) 0 : (byte) 1,
							5000);
					break;
				}
				case 22: {
					byte[][] rects = {{0, 0, 12, 12}, {12, 2, 8, 8}};
					Renderer.drawFrame(22,
							effect[0] - rects[effect[8]][3] / 2,
							effect[1] + rects[effect[8]][3] / 2,
							rects[effect[8]],
							Graphics.BOTTOM | Graphics.LEFT,
							(byte) 0,
							5000);
					break;
				}
				case 24: {
					byte[][] rects = {{0, 0, 9, 23}, {9, 0, 9, 23}};
					Renderer.drawFrame(24,
							effect[0] - 4,
							effect[1],
							rects[effect[8] % 2],
							Graphics.BOTTOM | Graphics.LEFT,
							(byte) 0,
							5000);
					break;
				}
				case 25: {
					byte[][] rects = {{42, 0, 10, 12}};
					Renderer.drawFrame(25,
							effect[0] - 5,
							effect[1] + 6,
							rects[0],
							Graphics.BOTTOM | Graphics.LEFT,
							(byte) 0,
							5000);
					break;
				}
				case 35:
					Renderer.drawRegion(35, effect[0] - 15, effect[1] + 15, 228, 24, 30, 30, 36, (byte) 0, 5000);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Moves and ages each row, walking backwards so a removal does not shift rows still to be
	 * visited. Type -2 stays still for 8 ticks, then moves 4 px per tick in its direction (112 px
	 * over the remaining 28) and ends after 36. Types 22, 25 and 35 move by their speeds from the
	 * second tick and last 35, 20 and 35 ticks. Type 24 only counts frames and ends at 12.
	 */
	public void updateEffects() {
		for (int i = this.effects.size() - 1; i >= 0; i--) {
			int[] effect = (int[]) this.effects.elementAt(i);
			switch (effect[2]) {
				case -2: {
					byte[] step = {0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
							4, 4, 4, 4, 4, 4, 4, 4};
					effect[0] += effect[3] == -1 ? -step[effect[7]] : step[effect[7]];
					if (++effect[7] >= step.length) {
						this.effects.removeElementAt(i);
					}
					break;
				}
				case 22:
					if (effect[7] != 0) {
						effect[0] += effect[5];
						effect[1] += effect[6];
					}
					// The frame alternates 0 and 1 with tick parity, matching the two rects
					// drawEffectSprites has for type 22.
					effect[8] = effect[7] % 2;
					// Kept while its lifetime lasts and it is still horizontally on screen.
					if (++effect[7] < 35 && effect[0] > GameMap.cameraX && effect[0] < GameMap.cameraX + GameMap.screenWidth) {
						break;
					}
					this.effects.removeElementAt(i);
					break;
				case 24:
					if (++effect[8] >= 12) {
						this.effects.removeElementAt(i);
					}
					break;
				case 25:
					if (effect[7] != 0) {
						effect[0] += effect[5];
						effect[1] += effect[6];
					}
					if (++effect[7] >= 20) {
						this.effects.removeElementAt(i);
					}
					break;
				case 35:
					if (effect[7] != 0) {
						effect[0] += effect[5];
						effect[1] += effect[6];
					}
					if (++effect[7] >= 35) {
						this.effects.removeElementAt(i);
					}
					break;
				default:
					break;
			}
		}
	}

	// Moves the thrown object along a parabola towards (targetX, targetY).
	private void updateProjectile() {
		byte[][] projectileFrame = {{0, 0, 20, 19}, {20, 0, 26, 24}};
		// Recomputed every frame from the current x, so the end tick below tracks the remaining
		// distance, not the distance at launch.
		byte projectileFlightTime = (byte) this.flightTime(projectile[0], this.targetX);
		switch (projectile[2]) {
			case 0:
				// Speeds are set once, on tick 0: the x step from stepSize and a y speed of minus
				// jumpVelocity, upward. Example: 240 px gives 21 frames, and 240 / 21 = 11 px a
				// frame.
				if (projectile[3] == 0) {
					projectile[5] = (short) this.stepSize(projectile[0], this.targetX, projectileFlightTime);
					projectile[6] = (short) (this.jumpVelocity(projectile[1], this.targetY, projectileFlightTime) * -1);
				}

				// From tick 1 the object moves and its y speed grows by 1 each frame, so it rises,
				// slows and falls.
				if (projectile[3] > 0) {
					projectile[0] += projectile[5];
					projectile[1] += projectile[6];
					++projectile[6];
				}

				// After flight time plus 12 ticks it goes back off-map and idle. State 1 is not
				// drawn, because only state 0 has a case.
				if (++projectile[3] >= projectileFlightTime + 12) {
					projectile[0] = -100;
					projectile[1] = -100;
					projectile[3] = 0;
					projectile[2] = 1;
					this.trajectoryState = 0;
				}

				// The frame rect alternates with tick parity. The y offset is half the width of
				// the rect picked by slot 4.
				Renderer.drawFrame(13, projectile[0] - projectileFrame[projectile[3] % 2][2] / 2, projectile[1] + projectileFrame[projectile[4] % 2][2] / 2, projectileFrame[projectile[3] % 2], 36, (byte) 0, 50);
				break;
			default:
				break;
		}
	}

	/**
	 * Integer division truncates toward zero before the clamp, so 240 over 21 steps gives 11 and
	 * -240 over 21 gives -11.
	 */
	public int stepSize(int begin, int end, int steps) {
		int step = (end - begin) / steps;
		if (step > this.maxSpeed) {
			step = this.maxSpeed;
		}

		if (step < -this.maxSpeed) {
			step = -this.maxSpeed;
		}

		return step;
	}

	public int jumpVelocity(int begin, int end, int steps) {
		// Upward launch speed for a flight of steps frames in which the vertical speed grows by 1
		// each frame, so the object rises, peaks and comes down near end. Example: begin 100, end
		// 100, steps 11 gives (121 - 0) / 22 = 5, so the caller stores -5 and the object climbs 5,
		// 4, 3 px before falling. steps must not be 0, and flightTime never returns less than 11.
		return (steps * steps - (end - begin) * 2) / (2 * steps);
	}

	public int flightTime(int begin, int end) {
		int frames;
		// Flight time in frames. Distances up to 119 px take a fixed 11 frames. Longer ones take
		// one frame per maxSpeed pixels plus one, e.g. 240 px gives 240 / 12 + 1 = 21. Both
		// branches give at least 11, so stepSize and jumpVelocity never divide by zero.
		if (Math.abs((end - begin) / 10) < this.maxSpeed) {
			frames = 11;
		} else {
			frames = Math.abs(end - begin) / this.maxSpeed + 1;
		}

		return frames;
	}

	/**
	 * Resets the board to solved, flushes and reloads images, and requests images 30 to 33, which
	 * the puzzle screens draw. updatePuzzle's shuffle then scrambles the board.
	 */
	public void initPuzzle() {
		this.puzzleGrid = new short[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
		Renderer.freeImages(new int[0]);
		Renderer.loadImages(new int[0]);
		Renderer.getImage(31);
		Renderer.getImage(32);
		Renderer.getImage(33);
		Renderer.getImage(30);
	}

	/**
	 * Compares each of the nine cells with solvedGrid; the first mismatch returns false.
	 */
	private boolean isPuzzleSolved() {
		for (int row = 0; row < solvedGrid.length; ++row) {
			for (int col = 0; col < solvedGrid[0].length; ++col) {
				if (this.puzzleGrid[row][col] != solvedGrid[row][col]) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Draws the board at (x, y): image 31 as background, the text anchored bottom-right (40 =
	 * BOTTOM | RIGHT) at the screen corner, and each non-zero tile. In scene 27 a solved board
	 * switches to scene 33. Otherwise a cursor frame is drawn on each neighbour of the empty cell,
	 * the tiles that can slide into it.
	 */
	public void drawPuzzle(Graphics g, int x, int y) {
		Renderer.drawImage(31, x, y, 20, (byte) 0, 0);
		Renderer.addText((byte) 4, "查看", GameMap.screenWidth, GameMap.screenHeight, 40, 16777215, 40);

		for (int row = 0; row < this.puzzleGrid.length; ++row) {
			for (int col = 0; col < this.puzzleGrid[0].length; ++col) {
				if (this.puzzleGrid[row][col] != 0) {
					Renderer.drawRegion(33,
							x + this.boardX + col * this.tileWidth,
							y + this.boardY + row * this.tileHeight,
							(this.puzzleGrid[row][col] - 1) * this.tileWidth,
							0, this.tileWidth, this.tileHeight,
							20, (byte) 0, 20);
				}
			}
		}

		if (GameCanvas.sceneId == 27) {
			byte[][] cursorFrames = {{0, 0, 36, 48}, {36, 0, 34, 46}};
			if (this.isPuzzleSolved()) {
				GameCanvas.changeScene((byte) 33);
				return;
			}
			int cursorX;
			int cursorY;
			if (this.findEmptyCell()[0] != 0) {
				cursorX = x + this.boardX + this.findEmptyCell()[1] * this.tileWidth;
				// Every fourth tick, the smaller 34 × 46 frame (the exact cell size) replaces the
				// 36 × 48 one. Subtracting half the size difference centres it, shifting the large
				// frame 1 px left and 1 px up.
				cursorX -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][2] - this.tileWidth) / 2;
				cursorY = y + this.boardY + (this.findEmptyCell()[0] - 1) * this.tileHeight;
				cursorY -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][3] - this.tileHeight) / 2;
				Renderer.drawFrame(30, cursorX, cursorY, cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0], 20, (byte) 0, 50);
			}

			if (this.findEmptyCell()[0] != 2) {
				cursorX = x + this.boardX + this.findEmptyCell()[1] * this.tileWidth;
				cursorX -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][2] - this.tileWidth) / 2;
				cursorY = y + this.boardY + (this.findEmptyCell()[0] + 1) * this.tileHeight;
				cursorY -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][3] - this.tileHeight) / 2;
				Renderer.drawFrame(30, cursorX, cursorY, cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0], 20, (byte) 0, 50);
			}

			if (this.findEmptyCell()[1] != 0) {
				cursorX = x + this.boardX + (this.findEmptyCell()[1] - 1) * this.tileWidth;
				cursorX -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][2] - this.tileWidth) / 2;
				cursorY = y + this.boardY + this.findEmptyCell()[0] * this.tileHeight;
				cursorY -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][3] - this.tileHeight) / 2;
				Renderer.drawFrame(30, cursorX, cursorY, cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0], 20, (byte) 0, 50);
			}

			if (this.findEmptyCell()[1] != 2) {
				cursorX = x + this.boardX + (this.findEmptyCell()[1] + 1) * this.tileWidth;
				cursorX -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][2] - this.tileWidth) / 2;
				cursorY = y + this.boardY + this.findEmptyCell()[0] * this.tileHeight;
				cursorY -= (cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0][3] - this.tileHeight) / 2;
				Renderer.drawFrame(30, cursorX, cursorY, cursorFrames[GameCanvas.tickCount % 4 == 0 ? 1 : 0], 20, (byte) 0, 50);
			}
		}
	}

	/**
	 * Full-screen flashes on frameCounter 1 and 3. From 5, particles burst around the screen centre
	 * and the prompt shows on two of every three ticks.
	 */
	public void drawDialog() {
		Renderer.drawImage(31, 0, 0, 20, (byte) 0, 0);
		Renderer.drawImage(32, this.boardX, this.boardY, 20, (byte) 0, 30);
		if (GameCanvas.frameCounter != 1) {
			if (GameCanvas.frameCounter == 3) {
				Renderer.addRect((byte) 1, 0, 0, GameMap.screenWidth, GameMap.screenHeight, true, 20, 16777215, 50);
			}
		} else {
			Renderer.addRect((byte) 1, 0, 0, GameMap.screenWidth, GameMap.screenHeight, true, 20, 16777215, 50);
		}
		if (GameCanvas.frameCounter >= 5) {
			this.updateParticles(GameMap.screenWidth / 2, GameMap.screenHeight / 2);
			if (GameCanvas.frameCounter % 3 != 0) {
				Renderer.addOutlinedText((byte) 4, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", GameMap.screenWidth / 2, GameMap.cameraY + 30, 17, 0, 16777215, 50);
			}
		}

		GameCanvas.frameCounter++;
	}

	/**
	 * Makes one shuffle attempt: a random direction, refused if it would undo the last move or
	 * push past the edge. Only moves that succeed count toward moveCount.
	 */
	public boolean tryRandomMove() {
		int key = this.moveKeys[this.randomUpTo(3)];
		if (key != this.lastMove && this.tryMove(key)) {
			++this.moveCount;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws the background, the board image and a label anchored bottom-right at the screen
	 * corner.
	 */
	public void drawBackScreen() {
		Renderer.drawImage(31, 0, 0, 20, (byte) 0, 0);
		Renderer.drawImage(32, this.boardX, this.boardY, 20, (byte) 0, 30);
		Renderer.addText((byte) 4, "\u8fd4\u56de", GameMap.screenWidth, GameMap.screenHeight, 40, 16777215, 40);
	}

	/**
	 * Reveals image 32 6 px more per tick, taking rows from its bottom edge and drawing them at
	 * the board's top; an image 138 px high is fully shown from tick 23. Four horizontal grid
	 * lines appear on ticks 30 to 33 and four vertical ones on 34 to 37, each 2 px wide and
	 * centred on a cell edge. White flashes come on ticks 40 and 42, and tick 43 switches to scene
	 * 28.
	 */
	public void drawTransition() {
		Renderer.drawImage(31, 0, 0, 20, (byte) 0, 0);
		Renderer.drawRegion(32, this.boardX, this.boardY, 0, Renderer.getImage(32).getHeight() - Math.min(this.introTick * 6, Renderer.getImage(32).getHeight()), Renderer.getImage(32).getWidth(), Math.min(this.introTick * 6, Renderer.getImage(32).getHeight()), 20, (byte) 0, 30);

		for (int line = 0; line < 4; ++line) {
			if (this.introTick >= 30 + line) {
				Renderer.addRect((byte) 1, 0, this.boardY + line * this.tileHeight - 1, GameMap.screenWidth, 2, true, 20, 16777215, 50);
			}
		}

		for (int line = 0; line < 4; ++line) {
			if (this.introTick >= 34 + line) {
				Renderer.addRect((byte) 1, this.boardX + line * this.tileWidth - 1, 0, 2, GameMap.screenHeight, true, 20, 16777215, 50);
			}
		}

		if (this.introTick == 40 || this.introTick == 42) {
			Renderer.addRect((byte) 1, 0, 0, GameMap.screenWidth, GameMap.screenHeight, true, 20, 16777215, 50);
		}

		++this.introTick;
		if (this.introTick >= 43) {
			GameCanvas.changeScene((byte) 28);
			this.introTick = 0;
		}
	}

	/**
	 * Makes one shuffle attempt per call until 30 moves have succeeded, then starts play in scene
	 * 27 and zeroes the count. Failed attempts still use up a call, so the shuffle can take more
	 * than 30 calls.
	 */
	public void updatePuzzle() {
		if (this.moveCount < 30) {
			this.tryRandomMove();
		} else {
			GameCanvas.changeScene((byte) 27);
			this.moveCount = 0;
		}
	}

	/**
	 * Returns {row, col} of the 0 cell. With no 0 on the board it returns {0, 0}.
	 */
	private byte[] findEmptyCell() {
		byte[] cell = {0, 0};

		for (int row = 0; row < this.puzzleGrid.length; ++row) {
			for (int col = 0; col < this.puzzleGrid[0].length; ++col) {
				if (this.puzzleGrid[row][col] == 0) {
					cell[0] = (byte) row;
					cell[1] = (byte) col;
				}
			}
		}

		return cell;
	}

	/**
	 * Slides the tile next to the empty cell into it. Keys -4/54 take the tile from the left,
	 * -3/52 from the right, -2/56 from above and -1/50 from below, and lastMove gets the key that
	 * would reverse the slide. A slide past the edge or any other key returns false; -7 switches
	 * to scene 34 and also returns false.
	 */
	public boolean tryMove(int key) {
		byte[] cell = this.findEmptyCell();
		byte row = cell[0];
		byte col = cell[1];
		switch (key) {
			case -7:
				GameCanvas.changeScene((byte) 34);
				break;
			case -4:
			case 54:
				if (col != 0) {
					this.puzzleGrid[row][col] = this.puzzleGrid[row][col - 1];
					this.puzzleGrid[row][col - 1] = 0;
					this.lastMove = -3;
					return true;
				}
				break;
			case -3:
			case 52:
				if (col != this.puzzleGrid[0].length - 1) {
					this.puzzleGrid[row][col] = this.puzzleGrid[row][col + 1];
					this.puzzleGrid[row][col + 1] = 0;
					this.lastMove = -4;
					return true;
				}
				break;
			case -2:
			case 56:
				if (row != 0) {
					this.puzzleGrid[row][col] = this.puzzleGrid[row - 1][col];
					this.puzzleGrid[row - 1][col] = 0;
					this.lastMove = -1;
					return true;
				}
				break;
			case -1:
			case 50:
				if (row != this.puzzleGrid.length - 1) {
					this.puzzleGrid[row][col] = this.puzzleGrid[row + 1][col];
					this.puzzleGrid[row + 1][col] = 0;
					this.lastMove = -2;
					return true;
				}
				break;
			default:
				break;
		}

		return false;
	}

	/**
	 * Draws role 0's hearts along the bottom-left at layer 1000, with the same 16 px spacing as
	 * drawHud.
	 */
	private void drawHearts(int x, int y) {
		for (int i = 0; i < this.players[0].maxHp; ++i) {
			Renderer.drawFrame(120, x + 5 + i * 16, y + GameMap.screenHeight - 2, this.hudSprites[4], 36, (byte) 0, 1000);
		}

		for (int i = 0; i < this.players[0].hp; ++i) {
			Renderer.drawFrame(120, x + 5 + i * 16, y + GameMap.screenHeight - 2, this.hudSprites[5], 36, (byte) 0, 1000);
		}
	}

	/**
	 * Draws level 17's overlay: role 0's hearts, the banner once bannerShown is set, and, while
	 * enemies[1] is not in action 7, a piece of image 40 that slides in from x -28 by dx. On
	 * frames 8 to 23 a band of image 38 appears, made of an end piece at x 31 and nine 19 px
	 * segments from x 36. By steps, the band grows from 4 to 16 px high and back, and yoff lowers
	 * it. attackVisible is cleared on each call and set only on those frames.
	 */
	private void drawIntroAnimation() {
		attackVisible = false;

		drawHearts(GameMap.cameraX, GameMap.cameraY);

		if (this.bannerShown) {
			Renderer.addRect((byte) 1, hintX, hintY, GameMap.screenWidth, GameMap.screenHeight, true, 20, 0, 4000);
			// The image is centred horizontally: (screenWidth - 124) / 2, e.g. 2 for a 128 px view.
			Renderer.drawImage(-18, hintX + (GameMap.screenWidth - 124) / 2, hintY + 40, 20, (byte) 0, 4000);
		}

		if (this.enemies[1].action != 7) {
			byte[][] rects = {{31, 0, 24, 37}, {0, 0, 31, 37}};
			byte[][] rectsA = {{0, 0, 5, 4}, {0, 4, 5, 8}, {0, 12, 5, 10}, {0, 22, 5, 16}};
			byte[][] rectsB = {{5, 0, 19, 4}, {5, 4, 19, 8}, {5, 12, 19, 10}, {5, 22, 19, 16}};
			byte[] steps = {0, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 1, 0};
			byte[] yoff = {2, 4, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 5, 4, 2};
			byte[] ctrlSteps = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0};
			byte[] dx = {4, 8, 12, 16, 20, 24, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28,
					28, 28, 28, 28, 24, 20, 16, 12, 8, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			Renderer.drawFrame(40, -28 + dx[this.animIndex], 128, rects[ctrlSteps[this.animIndex]], 36, (byte) 0, 100);
			// steps and yoff have 16 entries, one per frame from 8 to 23, read at animIndex - 8.
			if ((this.animIndex >= 8) && (this.animIndex <= 23)) {
				this.attackVisible = true;
				for (int k = 0; k < 9; k += 1) {
					Renderer.drawFrame(38, 36 + 19 * k, 112 + yoff[(this.animIndex - 8)], rectsB[steps[(this.animIndex - 8)]], 36, (byte) 0, 100);
				}
				Renderer.drawFrame(38, 31, 112 + yoff[(this.animIndex - 8)], rectsA[steps[(this.animIndex - 8)]], 36, (byte) 0, 100);
			}
			if (++this.animIndex >= ctrlSteps.length) {
				this.animIndex = 0;
			}
		}
	}

	/**
	 * Reads a big-endian short row count, then four shorts per row; for example, 0x0002 followed
	 * by eight shorts yields two rows. An IOException prints its trace, and any other exception is
	 * swallowed, including the one readShort throws when a missing resource leaves a null stream.
	 * Either way the result is null or a partly filled table.
	 */
	public short[][] loadShortTable(String resourcePath) {
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(resourcePath));
		short[][] rows = null;
		try {
			short rowCount = in.readShort();
			rows = new short[rowCount][4];
			for (int row = 0; row < rowCount; ++row) {
				rows[row][0] = in.readShort();
				rows[row][1] = in.readShort();
				rows[row][2] = in.readShort();
				rows[row][3] = in.readShort();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return rows;
	}

	/**
	 * Reads a row count byte, then for each row a count byte multiplied by 5 and that many bytes,
	 * so a count of 3 gives a 15-byte row. Bytes are signed, so counts above 127 read as negative
	 * and the array allocation throws. Every exception is printed, and a null or partial table is
	 * returned.
	 */
	public byte[][] loadByteTable(String resourcePath) {
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(resourcePath));
		byte[][] rows = null;
		try {
			byte rowCount = in.readByte();
			rows = new byte[rowCount][];

			for (int row = 0; row < rowCount; ++row) {
				int cellsPerRow = in.readByte() * 5;
				rows[row] = new byte[cellsPerRow];

				for (int col = 0; col < cellsPerRow; ++col) {
					rows[row][col] = in.readByte();
				}
			}

			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rows;
	}
}
