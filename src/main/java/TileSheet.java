/*
 * Holds an image cut into cells, either as a uniform grid of Actor's width by height or as
 * explicit rectangles, and plays numbered animation sequences over those cells. A sequence is a
 * list of cell indexes with a per-frame duration in ticks; its counter counts ticks, and the cell
 * shown is the list entry at counter / duration. advanceFrame moves a counter on and wraps it,
 * drawSequence and drawCurrentFrame read it, and the draw methods clip to one cell and shift the
 * whole image so that cell lands at the target point.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileSheet
        extends Actor {
    /**
     * Cell indexes of each sequence; there is room for 40 sequences, and addSequence past that
     * throws ArrayIndexOutOfBoundsException.
     */
    public int[][] frames;
    /**
     * Tick counter of each sequence, from 0 to length * duration - 1.
     */
    public int[] frameCounters;
    /**
     * One row per cell: source x, source y, width, height, then the x and y offsets
     * drawCurrentFrame adds to the draw position.
     */
    public int[][] cellRects;
    public int[][][] sequences;
    public int sequenceCount = 0;
    public int currentSequence = 0;
    public int[] frameDurations;
    /**
     * Overwritten by every addSequence call, so the last call's limit decides which sequences
     * sequenceLength reports.
     */
    public int sequenceLimit = 0;
    /**
     * Offset between posX/posY and the point that getX2, getY2 and drawFrame use.
     */
    private int anchorX = 0;
    private int anchorY = 0;
    public Image image;
    /**
     * Grid size in cells, derived in setImage from the image size divided by width and height.
     */
    public int cellCols;
    public int cellRows;

    /**
     * Dimensions are set first because setImage divides by them.
     */
    public TileSheet(Image i, int _width, int _height) {
        this(_width, _height);
        setImage(i);
    }

    public TileSheet(int _width, int _height) {
        super(_width, _height);
        int i = 40;
        this.frames = new int[i][];

        this.frameCounters = new int[i];

        this.frameDurations = new int[i];
    }

    /**
     * Cells come from rects here, and this constructor does not set width or height.
     */
    public TileSheet(Image i, int[][] rects) {
        this.cellRects = rects;
        setImage(i);
        int i2 = 40;
        this.frames = new int[i2][];

        this.frameCounters = new int[i2];
        this.sequences = new int[i2][][];

        this.frameDurations = new int[i2];
    }

    public void setImage(Image i) {
        if (this.image != null) {
            this.image = null;
        }
        this.image = i;
        try {
            // An exception here, such as from a zero width or height or a null image, is
            // swallowed, and cellCols and cellRows keep their old values.
            this.cellCols = (this.image.getWidth() / this.width);
            this.cellRows = (this.image.getHeight() / this.height);
        } catch (Exception e) {
        }
    }

    public void drawCell(Graphics g, int i, int i2, int i3, int i4, int i5) {
        drawAt(g, i, i2, i3 * this.width, i4 * this.height);
    }

    /**
     * Clips to one cell at (i, i2) and draws the whole image shifted by the source offset (i3,
     * i4), so only that cell shows; anchor 20 is Graphics.TOP | Graphics.LEFT. The clip is then
     * reset to the full screen.
     */
    public void drawAt(Graphics g, int i, int i2, int i3, int i4) {
        g.setClip(i, i2, this.width, this.height);
        g.drawImage(this.image, i - i3, i2 - i4, 20);
        g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
    }

    public void drawRaw(Graphics g, int i, int i2, int i3, int i4, int i5, int il) {
        g.drawImage(this.image, i - i3, i2 - i4, 20);
    }

    /**
     * Grid cells are numbered row by row: with 4 columns, cell 5 is column 1, row 1. The anchor is
     * subtracted so (x, y) marks the anchor point.
     */
    public void drawFrame(Graphics g, int x, int y, int cell) {
        drawCell(g, x - this.anchorX, y - this.anchorY, cell % this.cellCols, cell / this.cellCols, 0);
    }


    /**
     * Appends at sequenceCount with its counter at 0, so a sequence's number is its position in
     * call order.
     */
    public void addSequence(int[] sequence, int duration, int limit) {
        this.frameDurations[this.sequenceCount] = duration;
        this.frames[this.sequenceCount] = sequence;
        this.frameCounters[this.sequenceCount] = 0;
        this.sequenceCount += 1;
        this.sequenceLimit = limit;
    }

    /**
     * For example, counter 7 with duration 3 shows entry 7 / 3 = 2 of the list.
     */
    public void drawSequence(Graphics g, int x, int y, int sequence) {
        drawFrame(g, x, y, this.frames[sequence][(this.frameCounters[sequence] / this.frameDurations[sequence])]);
    }

    public void setCurrentSequence(int sequence) {
        this.currentSequence = sequence;
    }


    /**
     * Uses cellRects row i for both the clip size and the source offset.
     */
    public void drawBlended(Graphics g, int x, int y, int i, boolean b) {
        g.setClip(x, y, this.cellRects[i][2], this.cellRects[i][3]);

        if (!b) {
            g.drawImage(this.image, x - this.cellRects[i][0], y - this.cellRects[i][1], 20);
        } else {
            // 8192 is DirectGraphics.FLIP_HORIZONTAL, so a true b draws the image mirrored. The cell
            // then starts at image width - srcX - w in the mirrored image.
            DirectUtils.getDirectGraphics(g).drawImage(this.image, x - (this.image.getWidth() - this.cellRects[i][0] - this.cellRects[i][2]), y - this.cellRects[i][1], 20, 8192);
        }

        g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
    }

    /**
     * Same clip-and-shift as drawBlended, without mirroring.
     */
    public void drawCellUnclipped(Graphics g, int x, int y, int i) {
        g.setClip(x, y, this.cellRects[i][2], this.cellRects[i][3]);
        g.drawImage(this.image, x - this.cellRects[i][0], y - this.cellRects[i][1], 20);
        g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
    }

    /**
     * Draws the current sequence's cell at (x, y) plus that cell's offsets from cellRects; i_dirx
     * 1 draws it plain, -1 mirrored, 0 through drawCellUnclipped, and any other value draws
     * nothing.
     */
    public void drawCurrentFrame(Graphics g, int x, int y, int i_dirx) {
        if (i_dirx == 1) {
            drawBlended(g, x + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][4], y + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][5], this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])], false);
        }

        if (i_dirx == -1) {
            drawBlended(g, x + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][4], y + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][5], this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])], true);
        }

        if (i_dirx == 0) {
            drawCellUnclipped(g, x + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][4], y + this.cellRects[this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]][5], this.frames[this.currentSequence][(this.frameCounters[this.currentSequence] / this.frameDurations[this.currentSequence])]);
        }
    }

    public void moveBy(int i, int j) {
        this.posX += i;
        this.posY += j;
    }

    public void setAnchor(int i, int j) {
        this.anchorX = i;
        this.anchorY = j;
    }

    public int getX2() {
        return this.posX + this.anchorX;
    }

    public int getY2() {
        return this.posY + this.anchorY;
    }

    /**
     * Inverse of getX2 and getY2, so (i, j) becomes the anchor point.
     */
    public void setPosition2(int i, int j) {
        this.posX = i - this.anchorX;
        this.posY = j - this.anchorY;
    }

    /**
     * Wraps at length * duration: 4 entries at duration 3 count 0 to 11 and then return to 0.
     */
    public void advanceFrame(int i) {
        this.frameCounters[i] = ((this.frameCounters[i] + 1) % (this.frames[i].length * this.frameDurations[i]));
    }

    public void advanceCurrent() {
        advanceFrame(this.currentSequence);
    }

    /**
     * Takes a tick count, not a list position.
     */
    public void setFrameIndex(int i) {
        this.frameCounters[this.currentSequence] = i;
    }

    /**
     * Total ticks of the current sequence; frameCount() - 1 is its last tick.
     */
    public int frameCount() {
        return this.frames[this.currentSequence].length * this.frameDurations[this.currentSequence];
    }

    /**
     * Sequence numbers at or above sequenceLimit report 0 without reading frames.
     */
    public int sequenceLength(int i) {
        int j = 0;
        if (i < this.sequenceLimit) {
            j = this.frames[i].length * this.frameDurations[i];
        }
        return j;
    }

    public int getCurrentSequence() {
        return this.currentSequence;
    }

    /**
     * Returns the tick counter, so with duration 3 a value of 26 falls on list entry 8.
     */
    public int getFrameIndex() {
        return this.frameCounters[this.currentSequence];
    }
}
