/*
 * Converts the actor's screen position into map pixels and tile indexes, then runs timed moves for
 * it. Each update derives pixelX, pixelY, heroCol and heroRow, starts a move from
 * GameResources.heroAction when none is running, and has chooseStep look up the tile the move
 * leads onto in the level's next* arrays. canMoveDir reads those arrays to decide whether the move
 * is stopped; otherwise runMode dispatches to the move methods, which shift the actor through
 * moveActor or scroll the background. stepX, stepY and tileCounter are static, so every walker
 * shares them.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Turns the actor's pixel position into map tile indexes and runs one timed move per nonzero
 * GameResources.heroAction.
 */
public class MapWalker {
    /**
     * Move in progress, copied from GameResources.heroAction when a move starts and reset to 0
     * when its timer runs out; runMode and chooseStep switch on it.
     */
    private int moveMode;
    /**
     * Ticks left in the current move; 0 means idle, and each stop case sets it to 1 so that tick's
     * decrement ends the move.
     */
    private int moveTimer;
    private int turnCounter;
    public boolean moving;
    private boolean wasMoving;
    private Player2 actor;

    /**
     * Look-ahead offset in tiles, each -1, 0 or 1, written by chooseStep; being static, it holds
     * whatever the last chooseStep call set.
     */
    public static int stepX;
    public static int stepY;
    private GameScreen level;
    /**
     * Actor position on the map in pixels, with the background scroll removed, refreshed at the
     * start of each update.
     */
    public int pixelX;
    public int pixelY;
    /**
     * Index of the 12-column page that heroCol is measured in, moved by one when moveLeft or
     * moveRight wraps heroCol; being static, the constructor's reset affects every walker.
     */
    public static int tileCounter;


    /**
     * The walker starts idle, on page 0.
     */
    public MapWalker(Player2 player2, GameScreen levelScreen) {
        this.moveMode = 0;

        this.moveTimer = 0;

        this.turnCounter = 0;

        this.moving = false;

        this.wasMoving = false;

        this.pixelX = 0;
        this.pixelY = 0;

        this.actor = player2;
        this.level = levelScreen;
        tileCounter = 0;
    }

    /**
     * Rendering and updating are the same step, so each render call advances the current move by
     * one tick.
     */
    public void render(Graphics g) {
        update(g);
    }

    public void update(Graphics g) {
        // Subtracting scrollAccum turns a screen x into a map x: a frame x of 100 with scrollAccum
        // -200 gives pixelX 300.
        this.pixelX = (this.actor.getFrame() - MapRenderer.scrollAccum);
        this.pixelY = (this.actor.getFrameSize() - 5 - MapRenderer.cursorX);


        // heroCol counts 16-pixel columns within a 12-column page: pixelX 200 with tileCounter
        // 1 gives 200/16 + 1 - 12 = 1. A non-positive pixelX gives 0. Below, heroCol is
        // bounded by mapRows and heroRow by mapCols.
        GameResources.heroCol = ((this.pixelX <= 0) ? 0 : (this.pixelX / 16 + 1 - tileCounter * 12));
        // Integer division truncates toward zero, so a pixelY from -15 to -1 also gives row 0.
        GameResources.heroRow = (this.pixelY / 16);


        // Checked before the zero-timer reset, so a heroAction arriving on an idle tick starts a
        // move instead of being cleared. The move lasts actor.barWidth ticks.
        if ((this.moveTimer == 0) && (GameResources.heroAction != 0)) {
            this.moveMode = GameResources.heroAction;
            this.moving = true;
            // If actor.barWidth is 0, the idle branch below cancels this move on the same tick.
            this.moveTimer = this.actor.barWidth;
        }

        // Runs on idle ticks too, where mode 0 gives no step and the lookup reads the actor's own
        // tile; the mode is cleared only after this call, so the first idle tick still looks ahead
        // for the finished move.
        chooseStep();
        // While idle this runs every tick, so actor.grounded flips on each idle tick. Sequence 12
        // is left on its last tick instead of the first.
        if (this.moveTimer == 0) {
            if (this.actor.grounded) {
                this.actor.grounded = false;
            } else {
                this.actor.grounded = true;
            }
            this.actor.setAnimationIndex(0);
            int i = this.actor.sprite.getCurrentSequence();

            if (i == 12) {
                this.actor.setAnimationIndex(this.actor.sprite.frameCount() - 1);
            }

            this.moveMode = 0;

            this.moving = false;
        }
        // Each stop case passes a zero step to moveActor, clears moving and sets moveTimer to 1,
        // so the decrement below ends the move on this tick. The tile check is skipped while
        // sceneRunning is true, and while dialogState is nonzero no step is taken but the timer
        // still runs down.
        if (this.moving) {
            if (Collision.isOnEdge(this.actor, this.actor.attack)) {
                moveActor(0, 0, this.actor.stunned);
                this.moving = false;
                this.moveTimer = 1;
            } else if ((canMoveDir(GameResources.currentScreen)) && (!GameResources.sceneRunning)) {

                moveActor(0, 0, this.actor.stunned);
                this.moving = false;
                this.moveTimer = 1;
            } else if (this.actor.stunned) {
                moveActor(0, 0, this.actor.stunned);
                this.moving = false;
                this.moveTimer = 1;
            } else if (GameResources.dialogState == 0) {

                runMode(g);
            }
            this.moveTimer -= 1;
        }


    }

    /**
     * Modes 5 to 7 animate in place with a zero step, mode 8 walks the way the actor faces, and
     * any other mode, such as the 9 that EnemyAi sets, takes no step while its timer runs.
     */
    private void runMode(Graphics g) {
        switch (this.moveMode) {
            case 1:
                moveLeft();
                break;
            case 2:
                moveRight();
                break;
            case 3:
                moveUp();
                break;
            case 4:
                moveDown();
                break;
            case 5:
                moveActor(0, 0, this.actor.stunned);
                break;
            case 6:
                moveActor(0, 0, this.actor.stunned);
                break;
            case 7:
                moveActor(0, 0, this.actor.stunned);
                break;
            case 8:
                if (this.actor.facing == 1) {
                    moveRight();
                } else {
                    moveLeft();
                }
                break;
        }
    }

    /**
     * A horizontal look-ahead happens only at the edge of a 16-pixel column. Moving left with
     * pixelX 34 gives 34/2 = 17 and 17 % 8 = 1, so the column to the left is read; pixelX 40 gives
     * 20 % 8 = 4 and the current column is read. Right needs pixelX 14 or 15 within the column, up
     * needs pixelY % 16 == 1 and down 15. A negative pixelX leaves a negative remainder and never
     * steps.
     */
    public void chooseStep() {
        stepY = 0;
        stepX = 0;
        switch (this.moveMode) {
            case 1:
                if (this.pixelX / 2 % 8 == 1) {
                    stepX = -1;
                    stepY = 0;
                }
                break;
            case 2:
                if (this.pixelX / 2 % 8 == 7) {
                    stepX = 1;
                    stepY = 0;
                }
                break;
            case 3:
                if (this.pixelY % 16 == 1) {
                    stepX = 0;
                    stepY = -1;
                }
                break;
            case 4:
                if (this.pixelY % 16 == 15) {
                    stepX = 0;
                    stepY = 1;
                }
                break;
            case 8:
                if (this.actor.facing == 1) {
                    if (this.pixelX / 2 % 8 == 7) {
                        stepX = 1;
                        stepY = 0;
                    }
                } else if (this.pixelX / 2 % 8 == 1) {
                    stepX = -1;
                    stepY = 0;
                }

                break;
        }

        // Out-of-map lookups are skipped, and the level arrays keep their last values. nextDetailA
        // is not refreshed on screen 4, and nextDetailB only on screen 0.
        if ((GameResources.heroCol + stepX >= 0) && (GameResources.heroCol + stepX < GameResources.mapRows[GameResources.loadFlag]) && (GameResources.heroRow + stepY >= 0) && (GameResources.heroRow + stepY < GameResources.mapCols[GameResources.loadFlag])) {

            // Tiles are stored column by column, mapCols entries per column: heroCol 3, heroRow 5,
            // stepX 1 and mapCols 10 read entry 4 * 10 + 5 = 45.
            this.level.nextTileId[0] = MapRenderer.getTileId((GameResources.heroCol + stepX) * GameResources.mapCols[GameResources.loadFlag] + (GameResources.heroRow + stepY));
            if (GameResources.currentScreen != 4) {
                this.level.nextDetailA[0] = MapRenderer.getTileDetailA((GameResources.heroCol + stepX) * GameResources.mapCols[GameResources.loadFlag] + (GameResources.heroRow + stepY));
            }

            this.level.nextFlag[0] = MapRenderer.getTileFlag((GameResources.heroCol + stepX) * GameResources.mapCols[GameResources.loadFlag] + (GameResources.heroRow + stepY));
            if (GameResources.currentScreen == 0) {
                this.level.nextDetailB[0] = MapRenderer.getTileDetailB((GameResources.heroCol + stepX) * GameResources.mapCols[GameResources.loadFlag] + (GameResources.heroRow + stepY));
            }

        }
    }

    /**
     * Hands the remaining move ticks to updateAnimation and doubles the horizontal amount, so a
     * horizontal unit is twice a vertical one.
     */
    public void moveActor(int frameX, int frameY, boolean stunned) {
        this.actor
                .updateAnimation(this.moveTimer, 2 * frameX, frameY, stunned);
    }

    public void moveToward(int frame, int frameSize) {
        this.actor.setFrameAt(
                MapRenderer.tileToPixelMinus(frame, frameSize),
                MapRenderer.tileToPixelCenter(frame, frameSize));
    }

    /**
     * A heroCol below 0 means the actor crossed into the previous page, so it restarts at that
     * page's last column, 11, and tileCounter steps back.
     */
    public void moveLeft() {
        if (GameResources.heroCol < 0) {
            GameResources.heroCol = 11;
            tileCounter -= 1;
        }

        // While scrollAccum is 0 or more, the actor itself walks left and the background never
        // scrolls.
        if (MapRenderer.scrollAccum < 0) {
            // The background scrolls instead of the actor moving when the actor is in the left
            // half and scrollAccum is negative and not a multiple of 384. bossMode must also
            // equal sceneRunning, which is what the ternary tests.
            if ((actor.getFrame() <= GameResources.screenWidth / 2) & (MapRenderer.scrollAccum <= 0) && MapRenderer.scrollAccum % 384 != 0 && ((GameResources.sceneRunning) ? CharacterSprite.bossMode : !CharacterSprite.bossMode)) {
                level.background.scroll(1);
                moveActor(0, 0, actor.stunned);
            } else {
                moveActor(-1, 0, actor.stunned);
            }
        } else {
            moveActor(-1, 0, this.actor.stunned);
        }
    }

    public void moveRight() {
        // Crossing past column 11 starts the next page at column 0.
        if (GameResources.heroCol > 11) {
            GameResources.heroCol = 0;
            tileCounter += 1;
        }
        // Writes pixelX to standard output on every right move.
        System.out.println("map_x=" + this.pixelX);


        // Within each 400-pixel span, scrolling from 288 on needs canScroll; pixelX 700 gives
        // 300, so it is gated. A negative pixelX leaves a negative remainder and is never gated.
        if (this.pixelX % 400 >= 288) {
            if (GameResources.canScroll) {
                GameScreen.ready = true;
            } else {
                GameScreen.ready = false;
            }
        } else {
            GameScreen.ready = true;
        }


        // Within 20 pixels of the right screen edge the actor stays put and neither walks nor
        // scrolls.
        if (this.actor.sprite.getX2() <= GameResources.screenWidth - 20) {

            // Past the middle of the screen less 20, the background scrolls instead while
            // scrollAccum is above this screen's limit from getOffsetX, ready is set and bossMode
            // matches sceneRunning. For example, on a 240-pixel screen an X2 from 101 to 220 lies
            // in that zone.
            if ((this.actor.sprite.getX2() > GameResources.screenWidth / 2 - 20) && (MapRenderer.scrollAccum > getOffsetX()) && (GameScreen.ready) && ((GameResources.sceneRunning) ? CharacterSprite.bossMode : !CharacterSprite.bossMode)) {
                this.level.background.scroll(2);
                moveActor(0, 0, this.actor.stunned);
            } else {

                moveActor(1, 0, this.actor.stunned);
            }
        } else {
            moveActor(0, 0, this.actor.stunned);
        }
    }


    /**
     * Vertical moves take one unit per tick and never scroll.
     */
    public void moveUp() {
        moveActor(0, -1, this.actor.stunned);
    }

    public void moveDown() {
        moveActor(0, 1, this.actor.stunned);
    }

    /**
     * Per-screen limit for moveRight: the background scrolls right only while scrollAccum is
     * greater than this value. Screens without a case give 0.
     */
    public int getOffsetX() {
        int val = 0;
        switch (GameResources.currentScreen) {
            case 1:
                val = -320;
                break;
            case 2:
                val = -128;
                break;
            case 3:
                val = -128;
                break;
            case 4:
                val = -128;
                break;
            case 5:
                val = -1280;
                break;
            case 6:
                val = -1664;
                break;
            case 0:
                val = -704;
                break;
            default:
                break;
        }

        return val;
    }


    // True when the tile ahead stops movement on the given screen.
    private boolean canMoveDir(int screen) {
        // Reads what chooseStep stored. && binds tighter than ||, so on screen 2 a nonzero
        // nextDetailA blocks, as does any nextTileId other than 2, 4 or 6. Screens outside 0 to 6
        // never block.
        boolean val = false;

        // Depends on chooseStep having run this tick, since it reads only index 0 of the level's
        // next* arrays.
        switch (screen) {
            case 0:
                // Blocked by a nextDetailB of 14 or 15, a nextTileId of 0 or less, or any nonzero
                // nextDetailA.
                if ((this.level.nextDetailB[0] < 16 && this.level.nextDetailB[0] > 13) || this.level.nextTileId[0] <= 0 || this.level.nextDetailA[0] != 0) {
                    val = true;
                }


                break;
            case 1:
                // Open only when nextTileId is 20 and nextDetailA is 0, 8 or 9.
                if (this.level.nextDetailA[0] != 0 && this.level.nextDetailA[0] != 8 && this.level.nextDetailA[0] != 9 || this.level.nextTileId[0] != 20) {
                    val = true;
                }
                break;
            case 2:
                if (this.level.nextDetailA[0] != 0 || this.level.nextTileId[0] != 2 && this.level.nextTileId[0] != 4 && this.level.nextTileId[0] != 6) {
                    val = true;
                }
                break;
            case 3:
                // The two groups are joined by ||, so the way is open only when nextTileId is one
                // of 2, 5, 8, 11, 14 or 15 and nextDetailA is 0, 7 or 8.
                if ((this.level.nextTileId[0] != 2) && (this.level.nextTileId[0] != 5) && (this.level.nextTileId[0] != 8) && (this.level.nextTileId[0] != 11) && (this.level.nextTileId[0] != 14) && (this.level.nextTileId[0] != 15) || (this.level.nextDetailA[0] != 7) && (this.level.nextDetailA[0] != 8) && (this.level.nextDetailA[0] != 0)) {
                    val = true;
                }

                break;
            case 4:
                // Only nextTileId 15 or 16 is open; nextDetailA is not consulted here.
                if (this.level.nextTileId[0] != 15 && this.level.nextTileId[0] != 16) {
                    val = true;
                }
                break;
            case 5:
                // Same rule as screen 2.
                if (this.level.nextDetailA[0] != 0 || this.level.nextTileId[0] != 2 && this.level.nextTileId[0] != 4 && this.level.nextTileId[0] != 6) {
                    val = true;
                }
                break;
            case 6:
                // Open only when nextDetailA is 0, 29, 30 or 31 and nextTileId is at least 8.
                if (this.level.nextDetailA[0] != 29 && this.level.nextDetailA[0] != 30 && this.level.nextDetailA[0] != 31 && this.level.nextDetailA[0] != 0 || this.level.nextTileId[0] < 8) {
                    val = true;
                }
                break;
        }

        return val;
    }
}
