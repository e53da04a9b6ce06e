/*
 * An enemy character with grunt and boss variants: construction picks a frame table by kind and
 * the static bossMode, loads it, then creates effects. Each render call first runs handleAction
 * with aiState, which chooses an animation sequence from the action code and facing, may move the
 * sprite through updateMove or applyMove, and advances the animation. render then derives screen
 * and tile coordinates from the sprite position plus the map scroll values, and draws an optional
 * boss overlay, the frame, any hit effects and a bar clipped to stats[0]. The statics bossMode and
 * showingHit are shared by every instance, so one sprite's constructor or hit timing changes how
 * all of them draw. setStats builds the EnemyAi controller, and setPosition places the sprite from
 * tile coordinates.
 */
import javax.microedition.lcdui.Graphics;

/**
 * facing, spare, step, sprite, effects, frameFlags, phase and the screen and tile coordinates are
 * not declared here and reach this class through Sprite.
 */
public class CharacterSprite extends Sprite {
    private Player2 hero;
    /**
     * Picks the step in applyMove: 1 and 2 move x by -1 and +1, 3 and 4 move y by -1 and +1, 5 to
     * 8 are diagonals, and -1 moves x by twice phase. Other values make no move.
     */
    public int moveState = 0;
    public int lastFacing = -1;
    public boolean holdingMove = false;
    /**
     * The action code that render passes to handleAction on every call, from 0 to 5. Any other
     * value picks no sequence, but the animation still advances.
     */
    public int aiState = 0;
    public int[] stats = new int[4];
    public int frameHeight;
    public int baseY2;
    /**
     * Filled by setStats with the length of sequence 1.
     */
    public int stepCount = 0;
    public TileSheet effectSprite;
    /**
     * Subtracted from the pixel x in setPosition. Only boss kind 1 sets it, to 32, so other
     * sprites keep 0.
     */
    public int xAdjust = 0;
    public int offsetX;
    public int offsetY;
    /**
     * Counts down the ticks of a held move in updateMove. moveBy also adds it to 100 for
     * updateAnimation, so the value passed changes with each held tick.
     */
    public int moveTimer = 0;
    public static boolean bossMode = false;
    /**
     * The 15 set at load lasts only until the first handleAction call, which overwrites it with
     * sprite.frameCount() each time. updateMove reads it as the hold length.
     */
    public int actionDelay = 0;
    public EnemyAi controller;
    /**
     * While true, render draws effect frames over the sprite. It is cleared once any instance
     * reaches frame index 20.
     */
    public static boolean showingHit = false;
    public GameScreen gameContext;
    /**
     * Selects the frame table at load and, in bossMode, the overlay in drawOverlay.
     */
    public int kind;

    public CharacterSprite(int kind, Player2 hero, boolean bossMode, int facing, int baseY2,
                           GameScreen gameContext) {
        this.gameContext = gameContext;
        this.kind = kind;
        this.hero = hero;
        // bossMode is static, so this assignment switches every CharacterSprite at once. The
        // most recently constructed sprite decides which frames, effects and branches all
        // instances use in render and handleAction.
        CharacterSprite.bossMode = bossMode;
        this.facing = facing;
        // spare keeps the starting facing. toggleFacing compares facing with it to set step to 1
        // when they match and to -1 otherwise.
        this.spare = facing;
        this.baseY2 = baseY2;
        // This must run after bossMode is assigned, because initFrames reads the static to
        // choose between the grunt and boss frame tables.
        this.initFrames(kind);
    }

    private void initFrames(int kind) {
        if (!bossMode) {
            this.initGruntFrames(kind);
        } else {
            this.initBossFrames(kind);
        }

        // createEffects runs after both paths, including kinds that loaded no frames.
        this.createEffects();
    }

    /**
     * Only kinds 0 and 1 have grunt frames. Each uses 10 frame rows, 9 sequences indexing those
     * rows, and one timing per sequence.
     */
    private void initGruntFrames(int kind) {
        switch (kind) {
            case 0:
                // In each six-int frame row the first value steps across the strip by the previous
                // width (0, 35, 70...). Rows 5 to 9 repeat rows 4 to 0 in reverse, so sequences
                // 0–3 use one half of the sheet and 4–7 the other. handleAction picks 0–3 for
                // facing -1 and 4–7 for facing 1.
                this.loadSprite(this.gameContext.gameState.enemyImages[0],
                        new int[][]{{0, 0, 35, 42, 0, 0}, {35, 0, 35, 42, 0, 0}, {70, 0, 35, 42, 0, 0},
                                {105, 0, 35, 42, 0, 0}, {140, 0, 35, 42, 0, 0}, {140, 0, 35, 42, 0, 0},
                                {105, 0, 35, 42, 0, 0}, {70, 0, 35, 42, 0, 0}, {35, 0, 35, 42, 0, 0},
                                {0, 0, 35, 42, 0, 0}},
                        new int[][]{{0, 1, 2}, {3, 4}, {0, 1, 2}, {1, 2}, {5, 6, 7}, {8, 9}, {5, 6, 7}, {6, 7}, {1}},
                        new int[]{5, 6, 7, 10, 5, 6, 7, 10, 7}, new int[]{5, 48, 28, 18, 14, 11});
                this.actionDelay = 15;
                // frameHeight is set only on this grunt path, so boss sprites keep 0.
                this.frameHeight = this.gameContext.gameState.enemyImages[0].getHeight();
                break;
            case 1:
                this.loadSprite(this.gameContext.gameState.enemyImages[1],
                        new int[][]{{0, 0, 24, 48, 0, 0}, {24, 0, 24, 48, 0, 0}, {48, 0, 25, 48, 0, 0},
                                {73, 0, 30, 48, 0, 0}, {103, 0, 29, 48, 0, 0}, {108, 0, 24, 48, 0, 0},
                                {83, 0, 24, 48, 0, 0}, {59, 0, 25, 48, 0, 0}, {28, 0, 30, 48, 0, 0},
                                {0, 0, 29, 48, 0, 0}},
                        new int[][]{{0, 1, 2}, {3, 4}, {0, 1, 2}, {1, 2}, {5, 6, 7}, {8, 9}, {5, 6, 7}, {6, 7}, {1}},
                        new int[]{5, 6, 7, 10, 5, 6, 7, 10, 7}, new int[]{5, 48, 28, 18, 14, 11});
                this.actionDelay = 15;
                this.frameHeight = this.gameContext.gameState.enemyImages[1].getHeight();
                break;
            // Any other kind loads no frames here, but effectSprite is still created below.
            default:
        }

        // effectSprite is created only on the grunt path. Render checks it for null before drawing
        // the bar.
        this.effectSprite = new TileSheet(this.gameContext.gameState.dogImage, 1, 1);
    }

    /**
     * Boss kinds use 11 sequences with one timing each. bossImages is indexed by kind, and kinds
     * outside 1–10 load nothing here.
     */
    private void initBossFrames(int kind) {
        switch (kind) {
            case 1:
                // Boss tables follow one layout: sequences 0–3 serve facing -1, 4–7 serve facing
                // 1, and 8 and 9 are the alternate attack sequences that pickFrame returns in
                // place of 1 and 5.
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 40, 50, 0, 0}, {40, 0, 39, 50, 0, 0}, {80, 0, 42, 50, 0, 0},
                                {122, 0, 74, 50, -20, 0}, {194, 0, 57, 50, -7, 0}, {211, 0, 40, 50, 0, 0},
                                {173, 0, 39, 50, 0, 0}, {130, 0, 42, 50, 0, 0}, {56, 0, 74, 50, -14, 0},
                                {0, 0, 57, 50, -9, 0}},
                        new int[][]{{0, 1, 2}, {1, 3, 4}, {1}, {0, 1, 2}, {5, 6, 7}, {6, 8, 9}, {6}, {5, 6, 7},
                                {1, 3, 4}, {6, 8, 9}, {1}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 5, 5, 6}, new int[]{12, 49, 60, 50, 42, 28});
                this.actionDelay = 15;
                // Kind 1 is the only table with this horizontal shift. setPosition subtracts it
                // from the pixel x.
                this.xAdjust = 32;
                break;
            case 2:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 29, 43, 0, 0}, {29, 0, 29, 43, 0, 0}, {58, 0, 29, 43, 0, 0},
                                {87, 0, 43, 43, -13, 0}, {131, 0, 59, 43, -29, 0}, {162, 0, 29, 43, 0, 0},
                                {132, 0, 29, 43, 0, 0}, {102, 0, 29, 43, 0, 0}, {60, 0, 43, 43, 0, 0},
                                {0, 0, 59, 43, 0, 0}},
                        new int[][]{{0, 1, 2}, {2, 3, 4}, {1}, {0, 1, 2}, {5, 6, 7}, {7, 8, 9}, {6}, {5, 6, 7},
                                {2, 3, 4}, {7, 8, 9}, {1}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 5, 5, 6}, new int[]{13, 50, 35, 50, 42, 28});
                this.actionDelay = 15;
                break;
            case 3:
                // Unlike the other tables, sequence 0 here starts at frame row 1. Row 0 is used
                // only inside the attack sequences and sequence 10.
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 54, 52, -13, 0}, {54, 0, 32, 52, 0, 0}, {86, 0, 27, 52, 0, 0},
                                {113, 0, 30, 52, 0, 0}, {142, 0, 31, 52, 0, 0}, {173, 0, 36, 52, 0, 0},
                                {155, 0, 54, 52, -13, 0}, {123, 0, 32, 52, 0, 0}, {96, 0, 27, 52, 0, 0},
                                {67, 0, 30, 52, 0, 0}, {36, 0, 31, 52, 0, 0}, {0, 0, 36, 52, 0, 0}},
                        new int[][]{{1, 2, 3}, {4, 0, 5}, {4}, {1, 2, 3}, {7, 8, 9}, {10, 6, 11}, {10}, {7, 8, 9},
                                {4, 0, 5}, {10, 6, 11}, {0}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 6, 6, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 4:
                // This table has 16 frame rows. Sequences 8 and 9 use rows 5–6 and 14–15, which no
                // other sequence uses.
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 40, 50, 0, 0}, {43, 0, 34, 50, 0, 0}, {81, 0, 39, 50, 0, 0},
                                {121, 0, 42, 50, 0, 0}, {164, 0, 67, 50, -18, 0}, {232, 0, 54, 50, -8, 0},
                                {287, 0, 54, 50, -8, 0}, {343, 0, 67, 50, -26, 0}, {370, 0, 40, 50, 0, 0},
                                {332, 0, 34, 50, 0, 0}, {289, 0, 39, 50, 0, 0}, {248, 0, 42, 50, 0, 0},
                                {179, 0, 67, 50, -18, 0}, {125, 0, 54, 50, -8, 0}, {68, 0, 54, 50, -8, 0},
                                {0, 0, 67, 50, -26, 0}},
                        new int[][]{{0, 1, 2}, {3, 4}, {1}, {3}, {9, 10, 11}, {12, 13}, {10}, {12}, {5, 6}, {14, 15},
                                {1}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 5:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 36, 57, 0, 0}, {36, 0, 26, 57, 5, 0}, {62, 0, 31, 57, 0, 0},
                                {95, 0, 31, 57, 0, 0}, {127, 0, 47, 57, -3, 0}, {174, 0, 51, 57, -3, 0},
                                {224, 0, 62, 57, -18, 0}, {250, 0, 36, 57, 0, 0}, {224, 0, 26, 57, -3, 0},
                                {192, 0, 31, 57, 0, 0}, {164, 0, 31, 57, 4, 0}, {112, 0, 47, 57, 5, 0},
                                {62, 0, 51, 57, 5, 0}, {0, 0, 62, 57, 4, 0}},
                        new int[][]{{0, 1, 2}, {4, 5, 6}, {4}, {2, 3}, {7, 8, 9}, {11, 12, 13}, {11}, {9, 10},
                                {4, 5, 6}, {11, 12, 13}, {4}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 6:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 36, 55, 0, 0}, {36, 0, 36, 55, 0, 0}, {72, 0, 36, 55, 0, 0},
                                {107, 0, 31, 55, 0, 0}, {138, 0, 35, 55, 0, 0}, {174, 0, 38, 55, -5, 0},
                                {212, 0, 64, 55, -23, 0}, {241, 0, 36, 55, 0, 0}, {205, 0, 36, 55, 0, 0},
                                {168, 0, 36, 55, 0, 0}, {138, 0, 31, 55, 0, 0}, {102, 0, 35, 55, 0, 0},
                                {64, 0, 38, 55, 0, 0}, {0, 0, 64, 55, 0, 0}},
                        new int[][]{{0, 1, 2}, {4, 5, 6}, {0}, {2, 3}, {7, 8, 9}, {11, 12, 13}, {7}, {9, 10},
                                {4, 5, 6}, {11, 12, 13}, {0, 1, 2, 0}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 55, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 7:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 35, 52, 0, 0}, {35, 0, 35, 52, 0, 0}, {67, 0, 35, 52, 0, 0},
                                {102, 0, 53, 52, -10, 0}, {155, 0, 45, 52, -6, 0}, {165, 0, 35, 52, 0, 0},
                                {132, 0, 35, 52, 0, 0}, {97, 0, 35, 52, 0, 0}, {44, 0, 53, 52, 10, 0},
                                {0, 0, 45, 52, 6, 0}},
                        new int[][]{{0, 1, 2}, {2, 3, 4}, {1}, {3}, {5, 6, 7}, {7, 8, 9}, {6}, {8}, {2, 3, 4},
                                {7, 8, 9}, {1}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 8:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 33, 52, 0, 0}, {32, 0, 26, 52, -6, 0}, {58, 0, 34, 52, 0, 0},
                                {92, 0, 37, 52, 0, 0}, {129, 0, 41, 52, -19, 0}, {137, 0, 33, 52, 0, 0},
                                {111, 0, 26, 52, 8, 0}, {78, 0, 34, 52, 0, 0}, {41, 0, 37, 52, 8, 0},
                                {0, 0, 41, 52, 0, 0}},
                        new int[][]{{0, 1, 2}, {2, 3, 4}, {1}, {3}, {5, 6, 7}, {7, 8, 9}, {6}, {8}, {2, 3, 4},
                                {7, 8, 9}, {1}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 9:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 16, 53, 0, 0}, {16, 0, 26, 53, -5, 0}, {41, 0, 19, 53, -4, 0},
                                {61, 0, 28, 53, -8, 0}, {88, 0, 47, 53, -19, 0}, {136, 0, 29, 53, 0, 0},
                                {149, 0, 16, 53, 0, 0}, {123, 0, 26, 53, 6, 0}, {104, 0, 19, 53, 0, 0},
                                {76, 0, 28, 53, 0, 0}, {29, 0, 47, 53, 0, 0}, {0, 0, 29, 53, 0, 0}},
                        new int[][]{{0, 1, 2}, {3, 4}, {2}, {2, 5}, {6, 7, 8}, {9, 10}, {8}, {8, 10}, {3, 4}, {9, 10},
                                {2}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
                break;
            case 10:
                this.loadSprite(this.gameContext.gameState.bossImages[kind],
                        new int[][]{{0, 0, 34, 54, 0, 0}, {34, 0, 37, 54, -3, 0}, {70, 0, 35, 54, 0, 0},
                                {105, 0, 28, 54, 5, 0}, {133, 0, 40, 54, -6, 0}, {173, 0, 29, 54, 0, 0},
                                {168, 0, 34, 54, 0, 0}, {130, 0, 37, 54, 0, 0}, {97, 0, 35, 54, 0, 0},
                                {69, 0, 28, 54, 0, 0}, {28, 0, 40, 54, 0, 0}, {0, 0, 29, 54, 0, 0}},
                        new int[][]{{0, 1, 2}, {3, 4}, {2}, {2, 5}, {6, 7, 8}, {9, 10}, {8}, {8, 10}, {3, 4}, {9, 10},
                                {2}},
                        new int[]{5, 5, 7, 7, 5, 5, 7, 7, 7, 7, 6}, new int[]{17, 60, 40, 50, 50, 20});
                this.actionDelay = 15;
        }

    }

    /**
     * This keeps the caller's array, not a copy, and stats[0] sizes the bar in render. Each
     * call builds a new EnemyAi and reads stepCount from sequence 1.
     */
    public void setStats(int[] stats) {
        this.stats = stats;
        this.controller = new EnemyAi(this, this.hero);
        this.stepCount = this.sprite.sequenceLength(1);
    }

    /**
     * handleAction runs first so the sequence, position and step for this tick are final before
     * any coordinate is computed from them.
     */
    public void render(Graphics graphics, int frame) {
        this.handleAction(this.aiState);
        this.screenX = this.baseX + this.sprite.getX() + MapRenderer.scrollAccum;
        // The constants net to +15, so baseY 0, sprite y 100 and cursorX -10 give 100 - 49 - 10 +
        // 64 = 105. The draw calls below use the same offsets without baseX and baseY.
        this.screenY = this.baseY + this.sprite.getY() - 49 + MapRenderer.cursorX + 48 + 16;
        // The column from screenX goes into col and the row from screenY into row. With
        // screenX 40, col is 2.
        this.col = this.screenX / 16;
        // With screenY 105, row is 105 / 16 = 6.
        this.row = this.screenY / 16;
        // The overlay is drawn before the frame, so the frame covers it where they overlap.
        this.drawOverlay(graphics);
        // With no hit showing, only the frame is drawn. For a grunt one effect is drawn 28 px
        // above screenY. For a boss two effects are drawn 7 px either side. Each effect is
        // advanced every tick so it animates.
        if (!showingHit) {
            this.sprite.drawCurrentFrame(graphics, this.sprite.getX() + MapRenderer.scrollAccum,
                    this.sprite.getY() - 49 + 48 + 16 + MapRenderer.cursorX, this.step);
        } else if (!bossMode) {
            this.sprite.drawCurrentFrame(graphics, this.sprite.getX() + MapRenderer.scrollAccum,
                    this.sprite.getY() - 49 + 48 + 16 + MapRenderer.cursorX, this.step);
            this.effects[0].drawFrame(graphics, this.screenX, this.screenY - 28, 0);
            this.effects[0].advanceCurrent();
        } else {
            this.sprite.drawCurrentFrame(graphics, this.sprite.getX() + MapRenderer.scrollAccum,
                    this.sprite.getY() - 49 + 48 + 16 + MapRenderer.cursorX, this.step);
            this.effects[0].drawFrame(graphics, this.screenX + 7, this.screenY - 40, 0);
            this.effects[0].advanceCurrent();
            this.effects[1].drawFrame(graphics, this.screenX - 7, this.screenY - 45, 0);
            this.effects[1].advanceCurrent();
        }

        // The bar is drawn only for sprites built with an effectSprite while bossMode is off.
        // Worked example: stats[0] 50, chapter 1, coins 0 gives 26*50/50 = 26 px wide.
        // Integer division truncates, so 49 gives 25 px.
        if (this.effectSprite != null && !bossMode) {
            // clip width scales the bar with stats[0]
            graphics.setClip(this.screenX - 4, this.screenY - 5, (26 * this.stats[0])
                    / (40 + GameResources.chapter * 10 + GameResources.coins * 2), 4);
            this.effectSprite.drawRaw(graphics, this.screenX - 4, this.screenY - 5, 0, 0, 0, 0);
        }

        // Resets the clip to the full screen so that later drawing is not cut to the bar's
        // rectangle.
        graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        // showingHit is static, so the first sprite whose frame index reaches 20 ends the hit
        // effects for every instance.
        if (this.sprite.getFrameIndex() == 20 && showingHit) {
            showingHit = false;
        }

    }

    private void drawOverlay(Graphics graphics) {
        // Only boss kind 2 has an overlay, drawn 19 px left of and 10 px above the screen
        // position.
        if (bossMode) {
            switch (this.kind) {
                case 2:
                    graphics.drawImage(this.gameContext.gameState.shadowImage, this.screenX - 19, this.screenY - 10, 0);
            }
        }

    }

    public void handleAction(int action) {
        // This runs on every call, before the switch, so updateMove below always sees the current
        // sequence's frame count as its hold length.
        this.actionDelay = this.sprite.frameCount();
        // If step is 0 and facing equals spare, the flip leaves them unequal, so step becomes -1.
        // After that, step is never 0 again in the code shown, so this branch does not repeat.
        if (this.step == 0) {
            this.toggleFacing();
        }

        switch (action) {
            case 0:
                // Action 0 always shows the last sequence, whatever the facing or frameFlags.
                this.sprite.setCurrentSequence(this.sprite.sequenceLimit - 1);
                break;
            case 1:
                // The sequence is chosen only while frameFlags[1] is 0, but setFrame(1) runs
                // either way. Actions 2, 4 and 5 follow the same pattern.
                if (this.frameFlags[1] == 0) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(2);
                    }

                    if (this.facing == 1) {
                        this.sprite.setCurrentSequence(6);
                    }
                }

                this.setFrame(1);
                break;
            case 2:
                if (this.frameFlags[2] == 0) {
                    if (!bossMode) {
                        if (this.facing == -1) {
                            this.sprite.setCurrentSequence(1);
                        } else {
                            this.sprite.setCurrentSequence(5);
                        }
                    } else {
                        // In bossMode this action cycles between the two attack sequences chosen
                        // by pickFrame.
                        this.sprite.setCurrentSequence(this.pickFrame(GameResources.gameStep % 3, this.facing));
                    }
                }

                this.setFrame(2);
                break;
            case 3:
                // Action 3 picks its sequence with no frameFlags check and moves one step on every
                // call.
                if (this.facing == -1) {
                    this.sprite.setCurrentSequence(3);
                } else {
                    this.sprite.setCurrentSequence(7);
                }

                this.applyMove();
                break;
            case 4:
                if (this.frameFlags[4] == 0) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(0);
                    }

                    if (this.facing == 1) {
                        this.sprite.setCurrentSequence(4);
                    }
                }

                this.setFrame(4);
                this.updateMove();
                break;
            case 5:
                if (this.frameFlags[5] == 0) {
                    if (this.facing == -1) {
                        // For facing -1 this reuses the sequence of action 0. Any other facing
                        // gets sequence 6.
                        this.sprite.setCurrentSequence(this.sprite.sequenceLimit - 1);
                    } else {
                        this.sprite.setCurrentSequence(6);
                    }
                }

                this.setFrame(5);
        }

        // Advances the animation on every call, even for action codes the switch ignores.
        this.sprite.advanceCurrent();
    }

    /**
     * For example, facing -1 with spare -1 becomes facing 1 with step -1. A second call returns
     * facing to -1 and sets step to 1.
     */
    public void toggleFacing() {
        if (this.facing == -1) {
            this.facing = 1;
        } else {
            this.facing = -1;
        }

        if (this.facing - this.spare == 0) {
            this.step = 1;
        } else {
            this.step = -1;
        }

    }

    /**
     * variant is gameStep % 3, so two ticks out of three give 1 or 5 and the third gives 8 or 9.
     * With gameStep 8 and facing -1 the result is 8. Any facing other than -1 is handled as 1.
     */
    private int pickFrame(int variant, int facing) {
        if (facing == -1) {
            return variant != 0 && variant != 1 ? 8 : 1;
        } else {
            return variant != 0 && variant != 1 ? 9 : 5;
        }
    }

    /**
     * When moveTimer is 0 and aiState is 1, a zero move is made. Otherwise a hold of actionDelay
     * ticks starts. Each later call applies one move and counts down, so actionDelay 6 gives six
     * applyMove calls before holdingMove clears.
     */
    private void updateMove() {
        if (this.moveTimer == 0) {
            if (this.aiState == 1) {
                // In this branch holdingMove is not set, so unless a hold is already running, the
                // only call is a zero move.
                this.moveBy(0, 0, true);
            } else {
                this.holdingMove = true;
                // The hold length comes from the frame count that handleAction has just read, not
                // from the 15 set at load.
                this.moveTimer = this.actionDelay;
            }
        }

        if (this.holdingMove) {
            this.applyMove();
            --this.moveTimer;
        }

        // This check also covers the zero-move branch, so a timer of 0 always leaves holdingMove
        // cleared.
        if (this.moveTimer == 0) {
            this.holdingMove = false;
        }

    }

    private void applyMove() {
        switch (this.moveState) {
            case -1:
                // Case -1 moves x by twice phase, then falls into default's break. For example,
                // phase 3 moves x by 6 px.
                this.moveBy(this.phase * 2, 0, true);
            default:
                break;
            case 1:
                this.moveBy(-1, 0, true);
                break;
            case 2:
                this.moveBy(1, 0, true);
                break;
            case 3:
                // The background scrolls only when sprite y is under 183, cursorX is negative and
                // sceneRunning is set. The sprite moves up one pixel either way.
                if (this.sprite.getY() < 183 && MapRenderer.cursorX < 0) {
                    if (GameResources.sceneRunning) {
                        this.gameContext.background.scroll(3);
                    }

                    this.moveBy(0, -1, true);
                    break;
                } else {
                    this.moveBy(0, -1, true);
                    break;
                }
            case 4:
                // The background scrolls only at sprite y 183 or more with cursorX above -48 and
                // sceneRunning set. The sprite moves down one pixel either way.
                if (this.sprite.getY() < 183 || MapRenderer.cursorX <= -48) {
                    this.moveBy(0, 1, true);
                    break;
                }

                if (GameResources.sceneRunning) {
                    this.gameContext.background.scroll(4);
                }

                this.moveBy(0, 1, true);
                break;
            case 5:
                // Cases 5 to 8 step one pixel in both axes: 5 is (-1, -1), 6 is (-1, +1), 7 is
                // (+1, +1) and 8 is (+1, -1). They never scroll the background.
                this.moveBy(-1, -1, true);
                break;
            case 6:
                this.moveBy(-1, 1, true);
                break;
            case 7:
                this.moveBy(1, 1, true);
                break;
            case 8:
                this.moveBy(1, -1, true);
        }

    }

    /**
     * Every call from this class passes animate as true. The first argument is 100 plus the live
     * timer, so moveTimer 6 sends 106.
     */
    private void moveBy(int dx, int dy, boolean animate) {
        this.updateAnimation(100 + this.moveTimer, dx, dy, animate);
    }

    /**
     * tileX goes into row and tileY into col. render overwrites both from the screen coordinates
     * on its next call. The pixel x is reduced by xAdjust, so boss kind 1 sits 32 px left of the
     * other sprites placed on the same tile.
     */
    public void setPosition(int tileX, int tileY) {
        this.row = tileX;
        this.col = tileY;
        this.sprite.setPosition2(MapRenderer.tileToPixelMinus(tileX, tileY) - this.xAdjust, MapRenderer.tileToPixelCenter(tileX, tileY));
    }
}
