package unnamed;

public final class Player extends Actor {

    static GameWorld game;
    int spriteIndex; // Which sprite we're currently drawing
    public static int tickCount; 
    byte tileSize = TILE;
    /**
     * Indexed by type 0..16 and shared by every Player, so each loadSetup replaces the sprite
     * table for all mobs of that type. Types with no case below (3, 14) leave their entry null.
     */
    static short[][][] sprites = new short[17][][];
    byte[][] drawScript; 
    byte[][] mirrorDrawScript; 
    int spawnX;
    int spawnY;
    boolean spawnFacing;  
    public static byte maxSpeed = 2; 
    public static byte frameDelay = 16; 
    
    byte phase = 0; 
    final byte[] dashSteps = {-1,-1,-1,1,1,1};
    final byte[] dashTimes = {12,8,12,12,3,3};
    byte waitLimit = 25;
    byte rangeLimit = 10;
    
    // Offsets for various actions/anims, indexed [0 = left / 1 = right / 2 = vertical offset][sprite index]
    byte[][] leftRightOffsets = {{-2,-2,3,0,-2},{-4,-4,-5,0,-1},{0,0,6,8,5}};
    byte[][] dashOffsets = {{-5,-5,-5,-14},{-3,-3,-3,-5},{0,2,3,2}};
    byte[][] chargeOffsets = {{0,-11,-11,0},{0,0,-5,0}};
    byte[][] pounceOffsets = {{0,-9,-14,0},{0,0,-5,0}};
    byte[][] swingOffsets = {{-4,-6,-4,-8},{-13,-15,-15,-14}};
    byte[][] bobOffsets = {{-9,-13,-20},{-8,-12,-19}};
    byte[][] glideOffsets = {{-12,-11,-13,4,-19},{-15,-16,-26,-26,-23}};
    
    /**
     * game is static and set only by the first Player constructed; later constructors ignore
     * newGame.
     */
    public Player(GameWorld newGame) {
        if (game == null) {
            game = newGame;
        }
    }
    
    /**
     * Each drawScript row is a flat list of five-value layers, so its length must be a multiple of
     * 5. When flipped, the mirrored x offset is used and the flip flag is inverted with XOR 1.
     * Only the x offset goes through Renderer.toPixels; the y offset is added raw. Always draws
     * from sheet 12, the sheet loaded for type 6.
     */
    private void drawSequence(int x, int y, int pose, boolean flip, int zDepth) {
        for(int i = 0; i < drawScript[pose].length; i += 5) {
            Renderer.drawFrame(12, x + Renderer.toPixels(drawScript[pose][i+(flip ? 3 : 1)]), y + drawScript[pose][i+2], sprites[type][drawScript[pose][i]], 36, (byte) (flip ? (drawScript[pose][i+4] ^ 1) : drawScript[pose][i+4]), zDepth);
        }
    }
    
    /**
     * Same layer layout as drawSequence, but reads mirrorDrawScript and always draws from sheet
     * 10, the sheet loaded for type 16.
     */
    private void drawAltSequence(int x, int y, int pose, boolean flip, int zDepth) {
        for(int i = 0; i < mirrorDrawScript[pose].length; i += 5) {
            Renderer.drawFrame(10, x + Renderer.toPixels(mirrorDrawScript[pose][i+(flip ? 3 : 1)]), y + mirrorDrawScript[pose][i+2], sprites[type][mirrorDrawScript[pose][i]], 36, (byte) (flip ? (mirrorDrawScript[pose][i+4] ^ 1) : mirrorDrawScript[pose][i+4]), zDepth);
        }
    }
    
    /**
     * Expects at least 10 entries: x, y, type, action, facing, spawn x, spawn y, spawn facing,
     * speed, hit points. Facing flags are true only for the value 1. Also resets the static tickCount
     * shared by every Player.
     */
    public void loadSetup(short[] setup) {  
        x = setup[0];
        y = setup[1];
        type = (byte)(setup[2]);
        action = (byte)(setup[3]);
        facingLeft = (setup[4] == 1);
        spawnX = setup[5];
        spawnY = setup[6];
        spawnFacing = (setup[7] == 1);
        speed = (byte)(setup[8]);
        maxHp = setup[9];
        // respawn restores the hit points to this same maxHp.
        hp = maxHp;
        stepSize = 1;
        tickCount = 0;
        
        switch (type) { 

        // ENEMY LIST
            
        case 0: // Static enemy (can't attack)
            Renderer.loadSheet(102);
            sprites[type] = new short[][] { {0,0,28,20}, {28,0,28,20} };
            width = 24;
            height = 20;
            break;
        case 1: // Turret
            Renderer.loadSheet(16);
            sprites[type] = new short[][] { {0,0,35,26}, {35,0,35,26}, {70,0,35,26} };
            width = 34;
            height = 20;
            break;
        case 2: case 5: // Cross enemy
            Renderer.loadSheet(3);
            sprites[type] = new short[][] { {0,0,41,22}, {41,0,41,22}, {82,0,41,22} };
            width = 41;
            height = 22;
            break;
        case 4: // Gunner
            Renderer.loadSheet(23);
            sprites[type] = new short[][] { {0,11,20,27}, {20,11,20,27},{40,10,21,28},{61,9,26,29},{88,2,23,36} };
            width = 18;
            height = 24;
            break;
        case 6: // Miner/Rusher 
            Renderer.loadSheet(12);
            sprites[type] = new short[][] { {0,0,17,17}, {17,0,17,11},{25,11,4,7},{34,0,10,8},{34,8,10,9},{45,1,4,12},{50,1,27,20},
                                            {0,18,26,30}, {26,18,24,28},{52,21,9,12}, {62,21,9,11},{73,22,2,8},{50,34,27,10} };
            // This sprite is composed of several layers, accessed with the draw script. Each layer takes five values:
            // sprite, x offset, y offset, mirrored x offset, flip.
            drawScript = new byte[][]{
                             {2,16,-24,10,0,4,20,-22,0,0,5,26,-10,0,0,12,1,0,2,0,10,17,-10,4,0,11,15,-10,13,0,0,0,-7,13,0},
                             {2,16,-24,10,0,5,26,-10,0,0,12,1,0,2,0,11,15,-10,13,0,0,0,-7,13,0,9,17,-10,4,0,3,20,-22,0,0},
                             {1,4,-31,5,0,7,0,-3,0,0,2,17,0,5,0},
                             {1,6,-31,1,0,11,4,-25,18,0,8,0,-3,0,0,2,8,0,12,0},
                             {0,6,-16,4,0,6,0,0,0,0}};
            width = 24; 
            height = 30;
            break;
        case 7:    // Dasher 
            Renderer.loadSheet(69);
            sprites[type] = new short[][] { {0,0,24,26}, {24,0,24,28}, {48,0,24,32}, {73,0,35,35} };
            width = 16;
            height = 24;
            break;
        case 8: // Charger
            Renderer.loadSheet(17);
            sprites[type] = new short[][] { {0,0,24,42}, {24,0,40,27}, {24,27,46,15}, {0,0,0,0} };
            width = 24;
            height = 24;
            break;
        case 9:  // Double turret 
            Renderer.loadSheet(22);
            sprites[type] = new short[][] { {0,0,21,31}, {21,0,21,29} }; 
            width = 24;
            height = 24;
            break;
        case 10:  // Pouncer 
            Renderer.loadSheet(18);
            sprites[type] = new short[][] { { 0, 0, 24, 38 }, { 24, 0, 43, 23 }, { 24, 23, 53, 23 }, {0,0,0,0} }; 
            width = 24;
            height = 24;
            break;
        case 11:  // Ice  (cannot do robot explosion) 
            Renderer.loadSheet(103);
            sprites[type] = new short[][] { {80,0,40,40}, {40,0,40,40},{0,0,40,40}};    
            width = 20;
            height = 40;
            break;
        case 12: // Swinger
            Renderer.loadSheet(55);
            sprites[type] = new short[][] { {0,0,37,35}, {37,1,41,34}, {78,1,39,34},{117,0,42,35} }; 
            width = 20;
            height = 35;
            break;
        case 13: // Grenadier (Bob)
            Renderer.loadSheet(6);
            sprites[type] = new short[][] { { 0, 0, 41, 63 }, { 41, 0, 49, 63 }, { 90, 0, 64, 63 } }; 
            width = 24;
            height = 60;
            break;
        case 15: // Sigfig. 
            Renderer.loadSheet(8);
            sprites[type] = new short[][] { {0,0,49,85},{0,85,49,36},{0,0,0,0}};
            // Type 15 sets no width or height, so the previous values stay.
            break;
        case 16: // Physicist Blob
            Renderer.loadSheet(10);
            sprites[type] = new short[][] { { 0, 0, 27, 28 }, { 27, 0, 27, 28 }, { 55, 0, 27, 42 }, { 82, 0, 21, 13 },
                                           {103,1,7,8},{82,13,28,28}, {0,28,23,14},{23,28,23,8},{23,36,24,5},{47,28,4,11},{51,28,4,14},
                                           {0,42,31,35},{31,42,46,15},{77,42,13,6},{77,50,7,14},{84,48,7,17},{91,41,18,14},
                                           {31,57,38,11},{69,58,7,8},{94,55,15,21},{28,77,3,4},{31,68,14,13},{45,68,15,13},{60,68,11,14},
                                           {71,66,12,10},{0,77,15,12},{15,78,13,11},{28,81,11,9},{39,82,3,7},{42,82,19,7},{61,83,10,6},{71,76,12,13},{83,65,11,25},{94,77,10,11},{105,77,4,4}};
            // Layer sprite indices must stay below the 35 entries of sprites[16], as drawScript's
            // must stay below the 13 entries of sprites[6]. Both scripts are indexed by
            // spriteIndex in draw, so each needs a row for every sprite index update uses (0..4).
            mirrorDrawScript = new byte[][]{
                    { 0,9,-32,15,0,33,0,-38,41,0,9,36,-42,11,0,24,36,-32,3,0,22,36,-19,0,0,28,33,-25,15,0,27,36,-10,4,0,7,13,-10,15,0,31,17,0,22,0,34,14,-22,33,0,4,9,-24,35,0,6,13,-18,15,0 },
                    { 1,9,-32,15,0,33,0,-38,41,0,23,36,-37,4,0,25,36,-25,0,0,6,12,-18,16,0,10,32,-18,15,0,20,10,-28,38,0,8,12,-13,15,0,26,36,-14,2,0,31,16,0,23,0},
                    { 2,8,-21,28,0,3,35,-48,7,0,5,35,-20,0,0,29,15,-14,29,0,30,0,-27,53,0,16,18,0,27,0},
                    { 32,31,-41,4,0,21,17,-51,15,0,11,0,-17,15,0,18,10,-52,29,0,19,31,-20,0,0,15,9,0,30,0 },
                    {17,24,-15,4,0,12,20,0,0,0,14,13,0,46,0,13,0,-1,53,0}
            };
            width = 24;
            height = 60;
            break;
        }
    }

    /**
     * Only one level of state is kept. A second setState before popState overwrites the saved
     * action and frame. The new action always starts at frame 0, even when it equals the current
     * one, which is how setState(5) from 5 restarts an idle.
     */
    public void setState(byte newAction) { //saves current action to return to later
        savedFrame = frame; 
        frame = 0;
        savedAction = action;
        nextAction = newAction;
        action = nextAction;
    }

    /**
     * Swaps action and savedAction through nextAction and restores the saved frame, so a short
     * state such as a hit resumes the interrupted animation where it stopped. A second popState
     * would return to the hit state.
     */
    public void popState() { // Used to pop back to prior action
        frame = savedFrame;
        nextAction = action;
        action = savedAction;
        savedAction = nextAction; 
    }

    /**
     * Called from move after every floor or slope contact.
     */
    public void resetAfterHit() {
        if (action == 13) { // Landing ends once the floor is reached
            setState((byte)5);
        }
    }
         
    public void move(int stepX, int stepY) {

        // Side probes test both the foot row (y - 1) and the head row (y - height + 1), so y is
        // the bottom edge and a wall touching either end stops the step.
        if (stepX > 0) { // Move mob to the right

            if (game.viewport.canWalkAt(x + width + stepX, y - 1)
                    && game.viewport.canWalkAt(x + width + stepX, y - height + 1)) {
                x += stepX; 

            } else {
                // Blocked on the right: the right edge snaps to the left boundary of the tile
                // holding the probe point. Example with tileSize 24 and width 24: x 22 and step 4
                // probe 50, that tile starts at 48, so x becomes 24. Java division truncates
                // toward zero, so this acts as a floor only for non-negative coordinates.
                x = (x + width + stepX) / tileSize * tileSize
                        - width; 
            }
        }

        if (stepX < 0) { // Move mob to the left                
            if (game.viewport.canWalkAt(x + stepX, y - 1)
                    && game.viewport.canWalkAt(x + stepX, y - height + 1)) {
                x += stepX; 

            } else {
                // Blocked on the left: the left edge moves to the start of the tile after the
                // blocked one. Example: x 50 and step -4 probe 46, 46 / 24 * 24 is 24, plus 24
                // gives 48.
                x = (x + stepX) / tileSize * tileSize + tileSize; 
            }
        }

        // Only downward vertical steps are resolved here. A negative stepY does nothing, so upward
        // motion elsewhere changes y directly with no collision check.
        if (stepY > 0) { // Move mob downwards

            // Floor probes sit 2 pixels inside each side, so a wall tile beside the mob does not
            // count as ground.
            if (!game.viewport.isSolidAt(x + 2, y + stepY)
                    && !game.viewport.isSolidAt(x + width - 2, y + stepY)) {
                y += stepY; 

            } else {
                // Lands on the top of the tile that was hit. Example: y 70 and step 6 probe 76,
                // and 76 / 24 * 24 gives 72.
                y = (y + stepY) / tileSize * tileSize; 
                // resetAfterHit acts only in action 13 and switches to 5, so any later call in the
                // same move does nothing.
                resetAfterHit(); 
            }

            // Slopes are probed at the mob's horizontal centre. A and B resolve against the tile
            // one row above the probe row, C and D against the probe row itself. The two pairs are
            // separate checks, so a C/D hit can override an A/B result in the same call.
            if (game.viewport.isSlopeAAt(x + width / 2, (y - 1 + stepY))) {
                // Height follows the centre's offset inside its tile. Example: y 70, step 6,
                // centre 60 gives (75 - 24) / 24 * 24 = 48, plus 60 % 24 = 12, minus 1, so y is
                // 59.
                y = (short) ((y - 1 + stepY - tileSize) / tileSize * tileSize
                        + (x + width / 2) % tileSize - 1); 
                resetAfterHit(); 

            } else if (game.viewport.isSlopeBAt(x + width / 2,
                    (y - 1 + stepY))) {
                // Mirror of slope A, using tileSize minus the offset. The same example gives 48 +
                // 24 - 12 - 1 = 59.
                y = (short) ((y - 1 + stepY - tileSize) / tileSize * tileSize
                        + tileSize - (x + width / 2) % tileSize - 1); 
                resetAfterHit(); 
            }

            if (game.viewport.isSlopeCAt(x + width / 2, (y - 1 + stepY))) {
                // Same as slope A but without the one-tile lift. The same example gives 72 + 12 -
                // 1 = 83.
                y = (short) ((y - 1 + stepY) / tileSize * tileSize
                        + (x + width / 2) % tileSize - 1); 
                resetAfterHit(); 

            } else if (game.viewport.isSlopeDAt(x + width / 2,
                    (y - 1 + stepY))) {
                y = (short) ((y - 1 + stepY) / tileSize * tileSize
                        + tileSize - (x + width / 2) % tileSize - 1); 
                resetAfterHit(); 
            }
        }

        if (GameCanvas.sceneId == 7) { // In scene 7, keep the mob inside the map
            x = (short) Math.max(0, x); 
            // The upper bound is one tile short of the map width in pixels, so x stays on or
            // before the last tile column.
            x = (short) Math.min(x, GameMap.mapDimensions[0] * tileSize
                    - tileSize);
        }
    }
 
    /**
     * dashFrame indexes xShockFrames, so it must be 0..7. The Dasher passes its dash frame, which
     * setState resets before it reaches 8. Frames 0 and 7 use row 3, which is all zeros. y shifts
     * down by half the chosen row's fourth value, so row 2 gives y + 5. Both tables are rebuilt on
     * every call.
     */
    public void drawEffect(int x, int y, int dashFrame) {
        byte[][] xShock = {{58,33,13,5},{32,32,23,7},{0,29,31,10},{0,0,0,0}};
        byte[] xShockFrames = {3,0,0,1,1,2,2,3};
        Renderer.drawFrame(69,x,y + xShock[xShockFrames[dashFrame]][3]/2,xShock[xShockFrames[dashFrame]],36,(byte) 1,45);
    }

    public void update() {
        // Runs before the type switch, so hit points at 0 force action 7 on the same tick. The
        // action test keeps the explosion from restarting every tick. For Charger/Pouncer action 7
        // is the shake; for the Physicist it is the vanish.
        if (hp <= 0 && !(action == 7)) { // Once the hit points run out, the mob explodes
          hp = 0;
          setState((byte)7);
        }
        
        switch (type) { 

        // ENEMY LIST
        
        case 0: // Static

            switch (action) { /* USED ACTION STATES:
             * 			[4] Walking left/right 
             * 			[6] Hit (falling backwards)
             * 			[7] Hit (explosion)
             * 			[13] Landing
             * 
             */
            case 4:            
                // 48 ticks per leg before turning, so at speed 2 the mob covers up to 96 pixels
                // when nothing blocks it.
                frames = new byte[] { 0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1 };
                spriteIndex = frames[frame];
                // facingLeft true steps left (negative x). draw flips the sprite when facingLeft
                // is false.
                move((facingLeft) ? -speed : speed, 6);               
                yOffsets = null;
                frame++;   
                
                if (frame >= frames.length) {               
                    frame = 0;
                    facingLeft = !facingLeft; 
                }
                break;
                    
            case 6: // Hit (fall backwards) 
                spriteIndex = 0;
                move(0, 6);
                yOffsets = null; 
                frame++;

                if (frame >= 4) { // Pops back to previous state                
                    popState();
                }
                break;
           
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] { 
                        { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                // The offsets sum to 24: the wreck rises 6 pixels, then drops. After the last
                // entry the frame is held at 8, so this line keeps adding 10 every tick until
                // respawn.
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last
                                                   // frame of the sequence
                    frame = yOffsets[0].length - 1; 

                    // Waits until the player mob is at least screenWidth + 50 pixels away
                    // horizontally, so the reset happens out of view.
                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;

            case 13: // Landing after falling from platform
                spriteIndex = 0; 
                move(0, 8); // Fall down to the floor 
                yOffsets = null; 
                break;
             
            }

            break;
            
        case 1: // Turret

            switch (action) { /*
             * USED ACTION STATES: [4] Walking left/right [6] Hit (falling
             * backwards) [7] Hit (explosion) [13] Landing
             */
            case 4: // Walking left/right
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2 };
                spriteIndex = frames[frame];
                move((facingLeft) ? -speed : speed, 6);
                yOffsets = null; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    frame = 0; 
                    facingLeft = !facingLeft; 
                }
                break;
                
            case 6: // Hit (fall backwards)
                spriteIndex = 1;
                move(0, 6); 
                yOffsets = null; 
                frame++;

                if (frame >= 4) { // Pops back to previous state
                    popState();
                }
                break;
                
            case 7: // Hit (explosion)
                spriteIndex = 1;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                // Same drift as the Static explosion: 10 pixels per tick after the last frame.
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1; 

                    // Respawns the enemy once off screen (this is effectively the death timer).
                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;
                
            case 13: // Landing after falling from platform
                spriteIndex = 0; 
                move(0, 10); // Fall down to the floor 
                yOffsets = null; 
                break;
            }
            break;
            
        case 2: // Cross enemy (horizontal)

            switch (action) { /*
             * USED ACTION STATES: [4] Moving left [6] Hit (falling
             * backwards) [7] Hit (explosion) [21] Moving right
             */
            case 4: // Moving left
                facingLeft = true; 
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2 }; 
                spriteIndex = frames[frame];
                // The Cross enemy moves without move(), so walls and floors are ignored. It
                // travels 12 ticks each way at the same speed and swings around its start; speed 2
                // gives a 24-pixel swing.
                x -= speed; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence                    
                    setState((byte) 21); // Turn around
                }
                break;
            case 6: // Hit (fall backwards)
                spriteIndex = 2;
                frame++;

                if (frame >= 4) { // Pops back to previous state
                    popState();
                }
                break;
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] {{ -3, -2, -1, 0, 2, 4, 6, 8, 10 }};  						
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1;

                    // Respawns the enemy once off screen (this is effectively the death timer).
                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;

            case 21: // Reverse direction
                facingLeft = false; 
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2 }; 
                spriteIndex = frames[frame];
                x += speed; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence                    
                    setState((byte) 4);
                }
                break;
            }
            break;        
            
        case 4: // Gunner

            switch (action) { /*
             * USED ACTION STATES: [4] Rising [5] Idle [7] Hit (explosion)
             * [8] Standing up [13] Sitting down
             */
            case 4: // Rising
                frames = new byte[] { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
                        0, 1 }; 
                // The rise totals 176 pixels. That matches the 16 ticks of 11 pixels in Sitting
                // down, so each cycle ends at the starting height. Keep both totals equal, and
                // keep yShift as long as frames.
                byte[] yShift = { 16, 16, 16, 14, 14, 14, 12, 12, 10, 10, 10, 8, 8, 6, 6, 4 }; 

                spriteIndex = frames[frame];
                y -= yShift[frame]; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    setState((byte) 8);
                }
                break;
            case 5: // Idle
                spriteIndex = 0;
                frame++;

                if (frame >= waitLimit) { // After limit frames of standing
                                            // still
                    setState((byte) 4);
                }
                break;
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence                   
                    frame = yOffsets[0].length - 1;

                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;
            case 8: // Standing up
                frames = new byte[] { 2, 3, 3, 3, 3, 4, 4 }; 
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) { // If this is the last frame
                                                // of the sequence
                    setState((byte) 13);
                }
                break;
            case 13: // Sitting down
                frames = new byte[] { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
                        0, 1 };
                spriteIndex = frames[frame];
                y += 11; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame
                                                // of the sequence
                    setState((byte) 5);
                    // Re-rolled each cycle so gunners do not pop up in step.
                    waitLimit = (byte) (25 + game.randomUpTo(10)); 

                }
                break;
            }
            break;
            
        case 5: // Cross enemy (vertical)

            switch (action) { /*
             * USED ACTION STATES: [4] Moving up [6] Hit (falling
             * backwards) [7] Hit (explosion) [21] Moving down
             */
            case 4: // Moving up
                facingLeft = true; 
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2 }; 
                spriteIndex = frames[frame];
                y -= speed; 
                frame++;

                if (frame >= frames.length) {
                    setState((byte) 21);
                }
                break;
            case 6: // Hit (fall backwards) 
                spriteIndex = 2;
                frame++; 

                if (frame >= 4) { // Pops back to previous state
                    popState();
                }
                break;
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1; 

                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;

            case 21: // Reverse direction
                facingLeft = true;
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2 }; 
                spriteIndex = frames[frame];
                y += speed; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame
                                                // of the sequence
                    setState((byte) 4); 

                }
                break;
            }
            break;
            
        case 6: // Miner/Rusher

            // Facing is recomputed every tick before the action switch, comparing x + 12 with the
            // player's x + 10. It is true when this mob is at or right of that point.
            if (x + 12 - (game.players[GameWorld.activeIndex].x + 10) >= 0) { 
                facingLeft = true; 

            } else {
                facingLeft = false; 
            }
             
            switch (action) { /*
             * USED ACTION STATES: 
             *        [5] IDLE (...) 
             *        [7] Hit (explosion) 
             *        [8] Charging 
             *        [17] Fly middle of room (walks left to right) 
             *        [18] Teleport to a random spot near the spawn point
             */

            case 5: // Idle
                frames = new byte[] { 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
                        1, 1 };
                move(0, 8);
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence                   
                    int rand = game.randomUpTo(100);

                    if (rand <= 20) { // Idle
                        setState((byte) 5);

                    } else if (rand >= 60) { // Charging while Idle
                        setState((byte) 8);

                    } else { // Teleport
                        setState((byte) 18); 
                    }
                }
                break;
             
            case 7: // Hit (explosion)
                spriteIndex = 4;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10,
                        10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 } };
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1;

                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                    // After the last offset this branch runs on every later update, so
                    // changeScene(15) is called again each tick and y keeps growing by 10.
                    GameCanvas.changeScene((byte)15); 
                }
                break;
                
            case 8: // Charging
                frames = new byte[] { 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 4, 4, 4, 4 };
                spriteIndex = frames[frame];
                // These offsets total -56, so a charge lifts the mob 56 pixels. Only the move(0,
                // 8) in Idle brings it back down.
                yOffsets = new byte[][] { { -10, -10, -8, -8, -6, -6, -4, -4,
                        0, 0, 0, 0, 0, 0 } };
                y += yOffsets[0][frame];

                if (frame == 9 || frame == 11) { // Shots fire on these frames

                    // Aims at the player by splitting the gap over 6 ticks with integer division.
                    // Example: a gap of 60 gives a speed of 10, and any gap under 6 gives 0.
                    int xVel = (game.players[GameWorld.activeIndex].x + 10 - (x + 12)) / 6; 
                    int yVel = (game.players[GameWorld.activeIndex].y - y) / 6; 
                    game.addEffectSprite(x + 6, y - 8, 22, false, 0, xVel, yVel, 0, 0); 																																			 
                }
                frame++;

                if (frame >= frames.length) { // If this is the last frame
                                                // of the sequence
                    setState((byte) 5); 
                }
                break;
                
            case 17: // Fly in front of room
                frames = new byte[] { 0, 0, 1, 1 }; 
                move(0, 8);
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) {
                    frame = 0;
                }
                
                break;

            case 18: // Teleport to a random spot
                spriteIndex = 1;

                if (frame == 0) {
                    // The effect marks the old spot on frame 0 and the jump happens on frame 1.
                    // draw hides type 6 for the whole of action 18.
                    GameWorld.addEffect(x - 2, y + 4, 8, 0);
                }

                if (frame == 1) { // Move to a random spot around the spawn point
                    // Targets lie on a 24-pixel grid that starts 96 pixels left of and above the
                    // spawn point.
                    x = spawnX - 96 + game.randomUpTo(8) * 24;
                    y = spawnY - 96 + game.randomUpTo(4) * 24;
                }

                frame++;

                if (frame >= 20) {

                    if (game.randomUpTo(100) <= 50) {
                        setState((byte) 5);
                        GameWorld.addEffect(x - 2, y + 4, 8, 0);

                    } else {
                        // Restarting 18 resets frame to 0, so the next teleport spawns its own
                        // departure effect.
                        setState((byte) 18);

                    }
                }
                break;
            }
            break;
            
        case 7: // Dasher

            switch (action) {
            case 5: // Idle
                // Idle and Dash both push x 6 per tick, capped at GameMap.cameraX + 6, and pin y
                // to 5 above the player's y.
                x += 6; 
                x = Math.min(GameMap.cameraX + 6, x);
                y = game.players[GameWorld.activeIndex].y - 5;
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 1, 1 }; 
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) {

                    if (game.randomUpTo(100) <= 50) {
                        setState((byte) 5); 
                    } else {
                        setState((byte) 8); 
                    }
                    frame = 0; 
                }
                break;
            case 8: // Dashing
                x += 6; 
                x = Math.min(GameMap.cameraX + 6, x); 
                y = game.players[GameWorld.activeIndex].y - 5; 
                spriteIndex = 3; 
                // Drawn during update rather than draw. frame is 0..7 here, which matches
                // drawEffect's range.
                drawEffect(x + 29, y - 11, frame); 

                frame++; 

                if (frame >= 8) { // If this is the last frame of
                                    // the sequence                   
                    setState((byte) 5); 
                }
                break;
            case 18: // Still, "grey out"
                frames = new byte[] { 0, 0, 1, 1, 2, 2, 1, 1 };
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) {
                    frame = 0;
                }                
                break;

            }

            break;

        case 9: // Double Turret

            switch (action) {
            case 5: // Idle
                spriteIndex = 0;
                frame++;

                if (frame >= 15) { // After 15 frames still

                    if (game.randomUpTo(100) <= 50) {
                        setState((byte) 5);

                    } else {
                        setState((byte) 8);
                    }
                }
                break;
                
            case 8: // Shooting
                spriteIndex = 1;

                if (frame == 1) {
                    // Three shots leave one point: down-left, down-right and straight down, all
                    // with y speed 6.
                    game.addEffectSprite(x, y + 2, 22, false, 0, -6, 6, 0, 0);
                    game.addEffectSprite(x, y + 2, 22, false, 0, 6, 6, 0, 0);
                    game.addEffectSprite(x, y + 2, 22, false, 0, 0, 6, 0, 0);
                }
                frame++;

                if (frame >= 10) { // If this is the last frame of
                                    // the sequence
                    setState((byte) 5);
                }
                break;
            }
            break;

        case 8: case 10: // Charger / Pouncer

            switch (action) {

            case 4: // Disabled
                spriteIndex = 0; 

                // Wakes when the player is within 40 pixels horizontally.
                if (Math.abs(game.players[GameWorld.activeIndex].x - x) <= 40) {
                    setState((byte) 8); 
                }
                break;

            case 7: // Hit, shake
                frames = new byte[] { 1, 2, 3, 2, 3, 2, 3 }; 
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) {
                    frame = frames.length - 1;
                }

                // Unlike the other explosions, this check is not tied to the last frame, so
                // respawn can happen on any tick of the shake.
                if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) { 
                    respawn();
                }
                break;
                    
            case 8: // Pop up from ground, shake
                frames = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                yOffsets = new byte[][] { { 2, 2, 2, 2, 0, 0, 8, 8, 8, 8 } };
                spriteIndex = frames[frame];
                y += yOffsets[0][frame];
                frame++;

                if (frame >= frames.length) {
                    frame = frames.length - 1;
                }
                break;                
            }

            break;

        case 11: // Slider

            switch (action) { /*
             * USED ACTION STATES: [4] Walking left/right [6] Hit [7] Explosion
             */

            case 4: // Walking left/right
                frames = new byte[] { 1, 1, 0, 0, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2,
                        0, 0, 1, 1, 0, 0, 2, 2, 0, 0 }; 

                spriteIndex = frames[frame];
                move((facingLeft) ? -speed : speed, 6);
                yOffsets = null;
                frame++;

                if (frame >= frames.length) {
                    frame = 0;
                    facingLeft = !facingLeft; 
                }
                break;
            case 6: // Fall backwards
                spriteIndex = 0;
                move(0, 6);
                yOffsets = null; 
                frame++;

                if (frame >= 4) { // Pops back to previous state                  
                    popState();
                }
                break;
            case 7: // Explosion
                spriteIndex = 0;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1; 

                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;

            }
            break;

        case 12: // Swinger

            switch (action) {
            case 4: // Walking left/right
                frames = new byte[] { 1, 1, 0, 0, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2,
                        0, 0, 1, 1, 0, 0, 2, 2, 0, 0 }; 

                spriteIndex = frames[frame];
                move((facingLeft) ? -speed : speed, 6);
                yOffsets = null;
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    frame = 0;

                    if (game.randomUpTo(100) >= 50) {
                        setState((byte) 5);
                    }
                }

                // Wander bounds are 48 pixels each side of spawn. Since facingLeft means a
                // leftward step, passing the right bound turns it back left.
                if (x >= spawnX + 48) { // If we wander too far right
                    facingLeft = true;
                }

                if (x <= spawnX - 48) { // If we wander too far left
                    facingLeft = false;
                }

                // Checked after the end-of-cycle roll, so a nearby player overrides a roll to
                // idle.
                if (Math.abs(game.players[GameWorld.activeIndex].x - x) <= 60) {

                    if (game.players[GameWorld.activeIndex].x >= x) {
                        facingLeft = false;

                    } else {
                        facingLeft = true;
                    }

                    setState((byte) 8);
                }

                break;
            case 5: // Idle
                spriteIndex = 0;
                frame++;

                if (frame >= 8) { // If this is the last frame of
                                    // the sequence

                    if (game.randomUpTo(100) >= 50) {
                        setState((byte) 4);

                    } else {
                        setState((byte) 5);
                    }
                }
                break;
            case 6: // Hit (fall backwards)
                spriteIndex = 0;
                move(0, 6); 
                yOffsets = null; 
                frame++; 

                if (frame >= 4) { // Pops back to previous state
                    popState();
                }
                break;
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10 } }; 
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1;

                    if (Math.abs(game.players[GameWorld.activeIndex].x - x) >= GameMap.screenWidth + 50) {
                        respawn();
                    }
                }
                break;
            case 8: // Attacking
                spriteIndex = 3;
                yOffsets = null;

                if (frame == 1) {

                    // The shot starts 8 pixels left of x or 28 right of it and moves 8 per tick
                    // toward the facing side.
                    game.addEffectSprite(x + (facingLeft ? -8 : 28), y - 10, 22, false, 0, facingLeft ? -8 : 8, 0, 0, 0);
                }

                frame++;

                if (frame >= 8) {
                    setState((byte) 5);
                }
                break;
            }
            break;

        case 13: // Jumper-Grenadier

            switch (action) {
            case 4: // Walking left/right
                frames = new byte[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                        2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }; 
                spriteIndex = frames[frame];
                move((facingLeft) ? -speed : speed, 6);
                yOffsets = null; 
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    frame = 0;
                    // Up to 33 idles, 34 to 66 attacks, and anything else keeps walking from frame
                    // 0.
                    int rand = game.randomUpTo(100);

                    if (rand <= 33) { // Idle
                        setState((byte) 5);
                    }

                    if (rand > 33 && rand <= 66) { // Attack
                        if (game.players[GameWorld.activeIndex].x >= x) {
                            facingLeft = false;

                        } else {
                            facingLeft = true;
                        }                                         
                        setState((byte) 8);
                    }
                }

                if (x >= spawnX + 72) { // If we wander too far right
                    facingLeft = true;
                }

                if (x <= spawnX - 72) { // If we wander too far left
                    facingLeft = false;
                }
                break;
                
            case 5: // Idle
                frames = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    frame = 0;

                    if (game.randomUpTo(100) <= 50) {
                        setState((byte) 4);
                    } else {
                        if (game.players[GameWorld.activeIndex].x >= x) {
                            facingLeft = false;
                        } else {
                            facingLeft = true;
                        }                        
                        setState((byte) 8);
                    }
                }
                break;               
                
            case 7: // Hit (explosion)
                spriteIndex = 0;
                yOffsets = new byte[][] { { -3, -2, -1, 0, 2, 4, 6, 8, 10,
                        10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 } }; 
                y += yOffsets[0][frame];
                frame++;

                if (frame >= yOffsets[0].length) { // If this is the last frame
                                                   // of the sequence
                    frame = yOffsets[0].length - 1;
                    // There is no respawn check here. changeScene(15) repeats on every tick after
                    // the last frame.
                    GameCanvas.changeScene((byte)15); 
                }
                break;                
            case 8: // Attack

                frames = new byte[] { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2,
                        2, 2 }; 

                if (frame == 0) {
                    // One grenade per attack, fired on frame 0 from 12 right of x and 32 above y.
                    game.addEffectSprite(x + 12, (y + 4) - 36, -2, facingLeft, 0, 30, 30, 0, 0); 																								
                }
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) { // If this is the last frame of
                                                // the sequence
                    setState((byte) 5);
                }
                break;
            case 17: // Fly
                frames = new byte[] { 0, 0, 0, 0 };
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) {
                    frame = 0;
                }
                break;
            }
            break;

        case 15: // Victory sweat 

            switch (action) {
            case 5:
                frame++;

                if (frame >= 8) {
                    frame = 0;
                }

                break;
            case 18:
                y -= 2;
                frame++;

                if (frame >= 8) {
                    frame = 0;
                }

                break;
            }
            break;

        case 16: // Physicist

            switch (action) {
            case 5:
                frames = new byte[] { 1, 1, 1, 1, 0, 0, 0, 0 };
                spriteIndex = frames[frame];
                frame++;

                if (frame >= frames.length) { // If this is the last frame
                                                // of the sequence
                    frame = 0;
                }
                break;
            case 7: // Vanish
                frames = new byte[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                                      3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                                      3, 3, 3, 3, 3, 4, 4 };

                spriteIndex = frames[frame];

                byte[] yVariance = new byte[] { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
                                               -2, -2, 2, 2, 2, 2, -2, -2, -2, -2, 2, 2, 2, 2, -2, -2, -2, -2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                                               2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0 };
                
                // The overlay is drawn from update on every tick except the last two, and its flip
                // alternates each tick.
                if (frame < yVariance.length - 2) {
                    Renderer.drawImage(48, x - 4, y - 13, 36, frame % 2 == 0 ? (byte) 0 : (byte) 1, 50);
                }               
                
                // frame is held at the last index afterwards, so these effects spawn only once.
                if (frame == yVariance.length - 2) {                   
                    GameWorld.addEffect(x - 20, y + 4, 1, 1);
                    GameWorld.addEffect(x + width + 20, y + 4, 1, 0);
                }              
                                
                // The last entry is 0, so holding the final frame stops the drift. frames must be
                // at least as long as yVariance.
                y += yVariance[frame];
                frame++;

                if (frame >= yVariance.length) {
                    frame = yVariance.length - 1;
                }
                
                break;
            case 8: // Attack
                spriteIndex = 2;
                frame++;

                if (frame >= 8) {
                    setState((byte) 5);
                }
                break;
                
            case 18: // Hold the last frame
                spriteIndex = 4;
                frame++;

                // frame ends held at 5, which is odd, so draw skips this mob from then on: it
                // blinks for six ticks and then stays hidden.
                if (frame >= 6) {
                    frame = 5;
                }                
                break;
            }
            break;
        }
    }

    public void respawn() {        
        x = spawnX;
        y = spawnY;
        // setState stores the explosion as savedAction. Restoring the hit points keeps the hit-point check in
        // update from firing again at once.
        setState((byte) 4); 
        facingLeft = spawnFacing; 
        hp = maxHp; 
    }

    public void draw() {
        switch (type) { 
        case 0: 
            // yOffsets is non-null only during the explosion, so the drawn y adds the same offset
            // update just applied.
            Renderer.drawFrame(102, x, y + 4 + ((yOffsets == null) ? 0 : yOffsets[0][frame]), sprites[0][spriteIndex], 36,
                                (action == 7) ? (byte)2 : (!facingLeft ? (byte)1 : (byte)0), (action == 7) ? 100 : 39);            
            break;             
        case 1: 
            Renderer.drawFrame(16, x, y + 4 + ((yOffsets == null) ? 0 : yOffsets[0][frame]), sprites[1][spriteIndex],
                                36, (action == 7) ? (byte) 2 : (!facingLeft ? (byte) 1 : (byte) 0),
                                (action == 7) ? 100 : 39);
            break;
        case 2:case 5: 
            Renderer.drawFrame(3, x, y + 4, sprites[type][spriteIndex], 36,
                                (action == 7) ? (byte) 2 : (!facingLeft ? (byte) 1 : (byte) 0),
                                (action == 7) ? 100 : 39);
            break;            
        case 4: 
            // One fudge value per Gunner sprite. It must match the 5 entries in sprites[4].
            byte[] xFudge = { -1, -1, -1, -4, -2 }; 
            Renderer.drawFrame(23, x + xFudge[spriteIndex], y + 4, sprites[4][spriteIndex],
                                36, (action == 13 || action == 7) ? (byte) 2 : (byte) 0, (action == 7) ? 100 : 39);
            break;
        case 6: 
            if (action != 18) {
                // The offset row is chosen by facing, and row 2 adds the vertical offset.
                // spriteIndex also selects the drawScript row.
                drawSequence(x + leftRightOffsets[facingLeft ? 0 : 1][spriteIndex], y
                        + leftRightOffsets[2][spriteIndex] + 4, spriteIndex, !facingLeft, (action == 7) ? 100 : 39);
            }
            break;
        case 7:
            Renderer.drawFrame(69, x + dashOffsets[(facingLeft) ? 0 : 1][spriteIndex], y + 4
                    + dashOffsets[2][spriteIndex], sprites[7][spriteIndex], 36,
                    (facingLeft) ? (byte) 0 : (byte) 1, 39);
            break;
        case 8:
            Renderer.drawFrame(17, x + chargeOffsets[0][spriteIndex], y
                    + chargeOffsets[1][spriteIndex], sprites[8][spriteIndex], 36, (byte) 0,
                    ((action == 8) && (frame >= 9)) ? 45 : 19);
            break;
        case 9:
            // Two copies of one sprite: the left one unflipped at x - 21, the right one flipped at
            // x. Both sprite entries are 21 wide, so the copies meet at x.
            Renderer.drawFrame(22, x - 21, y, sprites[9][spriteIndex], 36, (byte) 0, 45);
            Renderer.drawFrame(22, x, y, sprites[9][spriteIndex], 36, (byte) 1, 45);
            break;
        case 10:
            Renderer.drawFrame(18, x + pounceOffsets[0][spriteIndex], y
                    + pounceOffsets[1][spriteIndex], sprites[10][spriteIndex], 36, (byte) 0,
                    ((action == 8) && (frame >= 9)) ? 45 : 19);
            break;
        case 11:
            Renderer.drawFrame(103, x - 10, y + 4, sprites[11][spriteIndex], 36, !facingLeft ? (byte) 1 : (byte) 0,
                                (action == 7) ? 100 : 39);
            break;
        case 12:
            Renderer.drawFrame(55, x + swingOffsets[(facingLeft) ? 0 : 1][spriteIndex], y + 4,
                    sprites[12][spriteIndex], 36, !facingLeft ? (byte) 1 : (byte) 0, (action == 7) ? 100 : 39);
            break;
        case 13:
            Renderer.drawFrame(6, x + bobOffsets[(facingLeft) ? 0 : 1][spriteIndex], y + 4,
                    sprites[13][spriteIndex], 36, !facingLeft ? (byte) 1 : (byte) 0, (action == 7) ? 100 : 39);
            break;

        case 15:
            switch (action) {
            case 5:
                // draw replaces yOffsets here. Its 8 entries match the 0..7 frame loop of type 15
                // in update.
                yOffsets = new byte[][] { { 0, -1, -2, -3, -3, -2, -1, 0 } };
                Renderer.drawFrame(8, x, y - 28 + yOffsets[0][frame], sprites[15][0], 36, (byte) 0, 39);
                break;
            case 18:
                // State 18 alternates sprite 0 with entry 2, which is all zeros.
                frames = new byte[] { 0, 2, 0, 2, 0, 2, 0, 2 };
                yOffsets = new byte[][] { { 0, -1, -2, -3, -3, -2, -1, 0 } };
                Renderer.drawFrame(8, x, y - 28 + yOffsets[0][frame], sprites[15][frames[frame]], 36, (byte) 0, 39);
                break;
            }
            // The base sprite is drawn in every action, with its flip toggling each tick.
            Renderer.drawFrame(8, x, y, sprites[15][1], 36, frame % 2 == 0 ? (byte) 0 : (byte) 1, 40);
            break;

        case 16:
            // Odd frames are skipped, which makes the mob blink.
            if (action == 18 && frame % 2 == 1) { 
                break;
            } else {
                // Unlike the other types, the offset row is chosen with !facingLeft and the flip
                // flag is facingLeft itself.
                drawAltSequence(x + glideOffsets[!facingLeft ? 0 : 1][spriteIndex], y + 4, spriteIndex, facingLeft, 39);
            }
            break;
        }
    }
}
