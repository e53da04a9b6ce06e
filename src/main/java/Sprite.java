/*
 * Sprite is the shared base for animated game objects. It holds one TileSheet, a position offset,
 * collision sizes and state counters. loadSprite builds the sheet, adds every sequence with its
 * duration scaled by GameResources.durationScale, and then copies a six-value layout.
 * updateAnimation moves and advances the sheet each frame under one of three movement rules. The
 * four edge getters turn screenX and screenY into a collision box whose placement depends on
 * anchor. setFrame keeps frameFlags one-hot, and waitFor counts calls against a sequence length.
 */
import javax.microedition.lcdui.Image;

public class Sprite {

    public TileSheet sprite;
    public int facing;
    public int spare;
    public int anchor;
    public GameScreen level;
    public int screenX;
    public int screenY;
    public int baseX;
    public int baseY;
    public int[] hitSize;
    public int[] drawSize;
    public TileSheet[] effects;
    public int attack;
    public boolean visible;
    public int step;
    public boolean recoiling;
    public int waitCounter;
    public int phase;
    public int hitWidth;
    public int hitHeight;
    public int row;
    public int col;
    /**
     * There are eleven flags, so setFrame accepts states 0 to 10 only.
     */
    public int[] frameFlags;
    public int direction;
    private int tag;

    public Sprite() {
        this.facing = -1;
        this.spare = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.hitSize = new int[2];
        this.drawSize = new int[2];
        this.effects = new TileSheet[2];
        this.attack = 0;
        this.visible = true;
        this.step = 1;
        this.waitCounter = 0;
        this.phase = 0;
        this.frameFlags = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.direction = 0;
        this.tag = 0;
    }

    public Sprite(GameScreen gameScreen) {
        this.facing = -1;
        this.spare = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.hitSize = new int[]{0, 0};
        this.drawSize = new int[]{0, 0};
        this.effects = new TileSheet[2];
        this.attack = 0;
        this.visible = true;
        this.step = 1;
        this.waitCounter = 0;
        this.phase = 0;
        this.frameFlags = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.direction = 0;
        this.tag = 0;
        this.level = gameScreen;
    }

    /**
     * sequences and anims must be the same length or longer in anims, and layout needs six
     * entries. Every sequence receives anims.length as its third argument.
     */
    private void setupFrames(int[][] sequences, int[] anims, int[] layout) {
        for (int i = 0; i < sequences.length; i++) {
            this.sprite.addSequence(sequences[i], anims[i] * GameResources.durationScale, anims.length);
        }
        this.setLayout(layout[0], layout[1], layout[2], layout[3], layout[4], layout[5]);
    }

    private void setupFramesSimple(int[][] sequences, int[] anims, int[] layout) {
        for (int i = 0; i < sequences.length; i++) {
            this.sprite.addSequence(sequences[i], anims[i] * GameResources.durationScale, anims.length);
        }
        // This variant reads only three layout values and sets hitWidth, leaving hitSize and
        // drawSize untouched.
        this.setPosition(layout[0], layout[1], layout[2]);
    }

    /**
     * The box getters use hitSize[0] for width and drawSize[0] for height, which come from
     * layout[4] and layout[5]. Hazard type 1, with layout {15, 44, 20, 20, 30, 20}, gets hitSize
     * {30, 20} and drawSize {20, 20}, giving a 30 by 20 box.
     */
    public void setLayout(int baseX, int baseY, int drawH, int yy, int hitW, int drawW) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.hitSize[0] = hitW;
        this.drawSize[0] = drawW;
        this.hitSize[1] = drawH;
        this.drawSize[1] = yy;
        this.screenX = this.baseX + this.sprite.getX();
        this.screenY = this.baseY + this.sprite.getY();
    }

    private void setPosition(int baseX, int baseY, int hitWidth) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.hitWidth = hitWidth;
    }

    public void createEffects() {
        // Both sheets cut the blood image into 14 by 13 tiles. The sequence 0,0,1,1,2,2,3,3 shows
        // each tile for two steps at a duration of 4.
        for (int i = 0; i < this.effects.length; i++) {
            this.effects[i] = new TileSheet(14, 13);
            this.effects[i].setAnchor(-5, 5);
            this.effects[i].setImage(GameResources.bloodImage);
            this.effects[i].addSequence(new int[]{0, 0, 1, 1, 2, 2, 3, 3}, 4, 1);
            this.effects[i].setCurrentSequence(0);
        }
    }

    public void loadSprite(Image sprite, int[][] tile, int[][] seq, int[] anims, int[] layout) {
        this.sprite = new TileSheet(sprite, tile);
        setupFrames(seq, anims, layout);
    }

    public void loadSpriteSimple(Image sprite, int[][] tile, int[][] seq, int[] anims, int[] layout) {
        this.sprite = new TileSheet(sprite, tile);
        setupFramesSimple(seq, anims, layout);
    }

    public void setFrame(int state) {
        //state refer to the mode linked to the frame position
        for (int i = 0; i < this.frameFlags.length; i++) {
            // Clearing first guarantees that only one flag is set. A state outside 0 to 10 throws
            // ArrayIndexOutOfBoundsException after the flags are cleared.
            this.frameFlags[i] = 0;
        }
        this.frameFlags[state] = 1;
    }

    /**
     * States 101 to 199 drift while screenY is held between GameResources.bandTop and bandBottom,
     * with direction zeroed on even game steps. States above 200 always move and advance. Any other
     * state moves only while attack is non-zero and neither recoiling nor the attack argument is
     * set. Exactly 100 and 200 take the last two branches.
     */
    public void updateAnimation(int state, int step, int direction, boolean attack) {
        // The argument is stored before branching, so the band branch can zero it on even steps
        // and restore it on odd ones.
        this.direction = direction;
        if (state > 100 && state < 200) {
            if (GameResources.gameStep % 2 == 0) {
                this.direction = 0;
            } else {
                this.direction = direction;
            }
            // At or beyond either band edge the sprite is nudged one pixel back inside, and
            // horizontal step is ignored for that frame.
            if (this.screenY >= GameResources.bandBottom) {
                this.sprite.moveBy(0, -1);
            } else if (this.screenY <= GameResources.bandTop) {
                this.sprite.moveBy(0, 1);
            } else {
                this.sprite.moveBy(step, this.direction);
            }
        } else if (state > 200) {
            this.sprite.moveBy(step, this.direction);
            this.sprite.advanceCurrent();
        } else if (this.attack == 0 || this.recoiling || attack) {
            this.sprite.moveBy(0, 0);
            this.sprite.advanceCurrent();
        } else {
            this.sprite.moveBy(step, this.direction);
            this.sprite.advanceCurrent();
        }
        // State 0 has already advanced in one of the last two branches, so this gives it a second
        // advance on every call.
        if (state == 0) {
            this.sprite.moveBy(0, 0);
            this.sprite.advanceCurrent();
        }

    }

    public void setAnimationIndex(int index) {
        this.sprite.setFrameIndex(index);
    }

    public void setFrameAt(int row, int col) {
        // Column is shifted by 6 before positioning. Hazard.setTile uses its own offsets instead.
        this.sprite.setPosition2(row, col + 6);
    }

    public int getFrame() {
        return this.sprite.getX2();
    }

    public int getFrameSize() {
        return this.sprite.getY2();
    }

    /**
     * Anchor 2 puts the box right of screenX and anchor 1 puts it left. Anchors 3 and 4 and any
     * other value centre it, so an unlisted anchor such as Player2 state 5 gives screenX minus
     * half of hitSize[0].
     */
    public int getLeftX() {
        if (this.anchor == 2) {
            return this.screenX;
        }
        if (this.anchor == 1) {
            return this.screenX - this.hitSize[0];
        }
        if (this.anchor == 3) {
            return this.screenX - this.hitSize[0] / 2;
        }
        if (this.anchor == 4) {
            return this.screenX - this.hitSize[0] / 2;
        }
        return this.screenX - this.hitSize[0] / 2;
    }

    /**
     * For anchor 3, the box sits above screenY, from screenY - drawSize[0] down to screenY. For
     * anchor 4, the top is screenY itself.
     */
    public int getTopY() {
        if (this.anchor == 2) {
            return this.screenY - this.drawSize[0] / 2;
        }
        if (this.anchor == 1) {
            return this.screenY - this.drawSize[0] / 2;
        }
        if (this.anchor == 3) {
            return this.screenY - this.drawSize[0];
        }
        if (this.anchor == 4) {
            return this.screenY;
        }
        return this.screenY - this.drawSize[0] / 2;
    }

    public int getRightX() {
        if (this.anchor == 2) {
            return this.screenX + this.hitSize[0];
        }
        if (this.anchor == 1) {
            return this.screenX;
        }
        if (this.anchor == 3) {
            return this.screenX + this.hitSize[0] / 2;
        }
        if (this.anchor == 4) {
            return this.screenX - this.hitSize[0] / 2;
        }
        return this.screenX + this.hitSize[0] / 2;
    }

    public int getBottomY() {
        if (this.anchor == 2) {
            return this.screenY + this.drawSize[0] / 2;
        }
        if (this.anchor == 1) {
            return this.screenY + this.drawSize[0] / 2;
        }
        if (this.anchor == 3) {
            return this.screenY;
        }
        if (this.anchor == 4) {
            return this.screenY - this.drawSize[0];
        }
        return this.screenY + this.drawSize[0] / 2;
    }

    public boolean waitFor(int sequence) {
        // The counter advances once per call, whichever sequence is playing. It resets when it
        // reaches that sequence's length or after 42 calls, whichever comes first.
        if (this.waitCounter == this.sprite.sequenceLength(sequence) || this.waitCounter == 42) {
            this.waitCounter = 0;
            return true;
        } else {
            this.waitCounter++;
            return false;
        }
    }
}
