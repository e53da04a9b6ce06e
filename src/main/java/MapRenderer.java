/*
 * Keeps a level's tile map in memory and draws it as a sideways-scrolling strip through an
 * off-screen back buffer that is used as a ring. loadTheme picks the tile sheets for a world, and
 * loadMap stitches 16-row by 12-column map segments from GameResources.extractLayer side by side
 * into four static 16 by 200 grids: base tiles, two decoration layers and trigger flags.
 * renderLayers fills the buffer once. After that, each scroll step moves scrollX by 2 pixels and,
 * on every 16-pixel boundary, draws one fresh map column into the buffer; case-2 steps also fire
 * that column's flags through checkTriggers. paint copies the buffer to the screen in two clipped
 * pieces offset by scrollX, using scroll state that is static and restored by reset.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapRenderer extends Sprite {

    /**
     * Signed scroll distance in pixels: case 2 of scroll lowers it by 2 and case 1 raises it by 2.
     * Its negation divided by 16 is how many columns past column 16 the newly drawn column lies.
     */
    public static int scrollAccum;
    /**
     * In this class only reset writes cursorX and cursorY; it zeroes them along with the rest of
     * the scroll state.
     */
    public static int cursorX = 0;
    public static int cursorY = 0;
    /**
     * Horizontal pixel offset, kept between -258 and 0 by the wrap checks in scroll. Starting at
     * -16 puts the first case-2 step on a tile boundary, so buffer x 0 is drawn at once.
     */
    public static int scrollX = -16;
    /**
     * Added to the y at which paint draws the buffer; scroll never changes it.
     */
    public int scrollY = 0;
    /**
     * Set true by a case-1 scroll step and false by a case-2 step; checkTriggers reads it.
     */
    public boolean scrolling = false;
    /**
     * paint recomputes columnOffset, rowOffset and the remaining counts every frame from the
     * scroll offsets, so they carry nothing between frames.
     */
    private int columnOffset;
    private int rowOffset;
    private int remainingColumns;
    private int remainingRows;
    /**
     * Gives loadTheme the image loader in gameState and gives checkTriggers the spawner.
     */
    private GameScreen game;
    /**
     * Indexed through tileSlots: tiles[1] is the 16 by 16 base sheet, tiles[0] the tall sheet for
     * detailA and tiles[2] the sheet for detailB. A slot the current world does not load stays
     * null.
     */
    public TileSheet[] tiles;
    /**
     * images[0] backs tiles[1], images[1] backs tiles[0] and images[2] backs tiles[2]; the two
     * indices differ for the first two entries.
     */
    public Image[] images;
    public Hazard[] overlays;
    /**
     * Off-screen image of viewTilesWide by viewTilesHigh tiles. All map drawing goes into it
     * through bufferGraphics, and paint then copies it to the screen.
     */
    public Image backBuffer;
    public Graphics bufferGraphics;
    /**
     * Set to 16 in the constructor. scroll still tests 16-pixel boundaries with the literal 16, so
     * changing these fields alone does not move those boundaries.
     */
    public int tileWidth;
    public int tileHeight;
    /**
     * Rows and columns of tiles held by the back buffer.
     */
    public int viewTilesHigh;
    public int viewTilesWide;
    /**
     * Per-segment grids exactly as extractLayer returns them, indexed [slot][first][second]. The
     * zone loaders read the first index as a row (0 to 15) and the second as a column (0 to 11).
     */
    public static int[][][] layerTiles;
    public static int[][][] layerDetailA;
    public static int[][][] layerDetailB;
    public static int[][][] layerFlags;
    /**
     * Stitched map strips indexed [row][column], 16 rows by 200 columns, with segment i's local
     * column j stored at column i*12+j. For example, segment 2, column 5 lands at column 29.
     */
    public static int[][] mapTiles;
    public static int[][] mapDetailA;
    public static int[][] mapDetailB;
    public static int[][] mapFlags;
    /**
     * Seven rows, one per screen index 0 to 6, all filled with 16. In renderLayers [1] serves as
     * the row and column count (16 by 16). [2] and [3] are pixel steps. cellHeights[..][0]/12 and
     * [..][1]/12 both give 1, so each scroll step draws exactly one column.
     */
    public int[][] cellWidths;
    public int[][] cellHeights;
    /**
     * Maps a layer to a tiles index for each screen: entry [2] gives 1 (base), [0] gives 0
     * (detailA) and [1] gives 2 (detailB).
     */
    public int[][] tileSlots;
    /**
     * Pixel sizes of the two pieces paint draws, recomputed each frame.
     */
    public int rightWidth;
    public int leftWidth;
    public int bottomHeight;
    public int topHeight;
    /**
     * Written by checkTriggers for flag codes 17 to 24: triggerX receives the row index and
     * triggerY the map column.
     */
    public int triggerX;
    public int triggerY;

    public MapRenderer(int worldId, GameScreen game) {
        super();
        this.tileWidth = 16;
        this.tileHeight = 16;
        this.triggerX = 0;
        this.triggerY = 0;
        this.tiles = new TileSheet[4];
        this.images = new Image[4];
        this.overlays = new Hazard[3];
        this.cellWidths = new int[][]{new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}};
        this.cellHeights = new int[][]{new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}, new int[]{16, 16, 16, 16}};
        this.tileSlots = new int[][]{new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}, new int[]{0, 2, 1, 3}};
        this.game = game;
        // 256 / 16 = 16 rows, matching the 16 rows of every map grid. Both tile sizes are 16, so
        // dividing by either field gives the same count.
        this.viewTilesHigh = 256 / this.tileWidth;
        // The extra column covers the partial tile exposed when paint shifts the buffer left by
        // scrollX % 16. For example, a 176-pixel screen gives 12 columns, a 192-pixel buffer, and
        // still reaches past the right edge when shifted 14 pixels.
        this.viewTilesWide = GameResources.screenWidth / this.tileHeight + 1;
        if (this.backBuffer == null) {
            this.backBuffer = Image.createImage(this.viewTilesWide * this.tileWidth, this.viewTilesHigh * this.tileHeight);
        }
        // bufferGraphics must come from the buffer before any drawing; renderLayers, drawTile and
        // scroll all draw through it.
        this.bufferGraphics = this.backBuffer.getGraphics();
        // loadTheme reads this.game.gameState, so game must already be assigned above.
        this.loadTheme(worldId);
        this.reset();
    }

    public void reset() {
        // reset restores the start-of-level scroll position. With scrollX at -16 the next case-2
        // step lands on a boundary and draws buffer column x 0.
        MapRenderer.cursorY = 0;
        MapRenderer.cursorX = 0;
        MapRenderer.scrollAccum = 0;
        MapRenderer.scrollX = -16;
        this.scrollY = 0;
        this.scrolling = false;
    }

    public void loadTheme(int worldId) {
        // Each case loads images and wraps them in TileSheets with 16-pixel-wide frames. The
        // decoration sheet's anchor y is its frame height minus 16 (64 gives 48, 48 gives 32). An
        // id outside 0 to 6 loads nothing and leaves the arrays unchanged.
        switch (worldId) {
            case 0: {
                this.images[0] = this.game.gameState.loadImage("/backgoung.png");
                this.images[1] = this.game.gameState.loadImage("/deco_0.png");
                this.images[2] = this.game.gameState.loadImage("/deco_1.png");
                // Only world 0 loads tiles[2], which the draw code uses for detailB only when
                // GameResources.currentScreen is 0.
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 64);
                this.tiles[2] = new TileSheet(this.images[2], 16, 16);
                this.tiles[0].setAnchor(0, 48);
                this.tiles[2].setAnchor(0, 0);
                break;
            }
            case 1: {
                this.images[0] = this.game.gameState.loadImage("/background_1.png");
                this.images[1] = this.game.gameState.loadImage("/deco_2.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 48);
                this.tiles[0].setAnchor(0, 32);
                break;
            }
            case 2: {
                this.images[0] = this.game.gameState.loadImage("/background_4.png");
                this.images[1] = this.game.gameState.loadImage("/deco_4.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 64);
                this.tiles[0].setAnchor(0, 48);
                break;
            }
            case 3: {
                this.images[0] = this.game.gameState.loadImage("/background_2.png");
                this.images[1] = this.game.gameState.loadImage("/deco_3.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 64);
                this.tiles[0].setAnchor(0, 48);
                break;
            }
            case 4: {
                // Only the base sheet is loaded here. renderLayers, drawTile and drawLayers skip
                // the detailA sheet whenever GameResources.currentScreen is 4.
                this.images[0] = this.game.gameState.loadImage("/background_3.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                break;
            }
            case 5: {
                // Case 5 loads the same two images and sheet settings as case 2.
                this.images[0] = this.game.gameState.loadImage("/background_4.png");
                this.images[1] = this.game.gameState.loadImage("/deco_4.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 64);
                this.tiles[0].setAnchor(0, 48);
                break;
            }
            case 6: {
                this.images[0] = this.game.gameState.loadImage("/background_5.png");
                this.images[1] = this.game.gameState.loadImage("/deco_5.png");
                this.tiles[1] = new TileSheet(this.images[0], 16, 16);
                this.tiles[0] = new TileSheet(this.images[1], 16, 64);
                this.tiles[0].setAnchor(0, 48);
                break;
            }
        }
    }

    public void release() {
        // After this the renderer must not draw: paint calls backBuffer.getWidth() and the draw
        // methods index into tiles.
        for (int i = 0; i < this.images.length; ++i) {
            if (this.images[i] != null) {
                this.images[i] = null;
            }
        }
        for (int j = 0; j < this.tiles.length; ++j) {
            if (this.tiles[j] != null) {
                this.tiles[j] = null;
            }
        }
        if (this.backBuffer != null) {
            this.backBuffer = null;
        }
        // Called only after every reference has been dropped, so the images and sheets can be
        // collected during the pause.
        GameResources.pauseForGc();
    }

    public void loadMap(int n) {
        // New arrays are made on each call, so the previous level's data is dropped. Any grid a
        // zone does not fill stays all zeros, which the draw code passes on as frame -1.
        MapRenderer.layerTiles = new int[30][][];
        MapRenderer.layerDetailA = new int[18][][];
        MapRenderer.layerDetailB = new int[18][][];
        MapRenderer.layerFlags = new int[18][][];
        MapRenderer.mapTiles = new int[16][200];
        MapRenderer.mapDetailA = new int[16][200];
        MapRenderer.mapDetailB = new int[16][200];
        MapRenderer.mapFlags = new int[16][200];
        // An n outside 0 to 6 leaves every slot null and the flat grids all zero.
        switch (n) {
            case 0: {
                this.loadZone0();
                break;
            }
            case 1: {
                this.loadZone1();
                break;
            }
            case 2: {
                this.loadZone2();
                break;
            }
            case 3: {
                this.loadZone3();
                break;
            }
            case 4: {
                this.loadZone4();
                break;
            }
            case 5: {
                this.loadZone5();
                break;
            }
            case 6: {
                this.loadZone6();
                break;
            }
        }
    }

    /**
     * Fills slot from map mapIndex. Kinds map to extractLayer codes as 0→1
     * (tiles), 1→2 (detailA), 2→4 (detailB), 3→3 (flags). Any other kind does nothing.
     */
    private void loadLayer(int slot, int mapIndex, int kind) {
        // Each kind has its own slot array, so slot 0 of layerTiles and slot 0 of layerFlags are
        // independent. Loading a slot again replaces its earlier grid.
        switch (kind) {
            case 0: {
                MapRenderer.layerTiles[slot] = new int[GameResources.mapCols[mapIndex]][GameResources.mapRows[mapIndex]];
                MapRenderer.layerTiles[slot] = GameResources.extractLayer(mapIndex, 1);
                break;
            }
            case 1: {
                MapRenderer.layerDetailA[slot] = new int[GameResources.mapCols[mapIndex]][GameResources.mapRows[mapIndex]];
                MapRenderer.layerDetailA[slot] = GameResources.extractLayer(mapIndex, 2);
                break;
            }
            case 2: {
                MapRenderer.layerDetailB[slot] = new int[GameResources.mapCols[mapIndex]][GameResources.mapRows[mapIndex]];
                MapRenderer.layerDetailB[slot] = GameResources.extractLayer(mapIndex, 4);
                break;
            }
            case 3: {
                MapRenderer.layerFlags[slot] = new int[GameResources.mapCols[mapIndex]][GameResources.mapRows[mapIndex]];
                MapRenderer.layerFlags[slot] = GameResources.extractLayer(mapIndex, 3);
                break;
            }
        }
    }

    /**
     * Loads maps 0 to 5 into slots 0 to 5 for all four kinds, filling columns 0 to 71. This is the
     * only zone that fills mapDetailB.
     */
    private void loadZone0() {
        this.loadLayer(0, 0, 0);
        this.loadLayer(1, 1, 0);
        this.loadLayer(2, 2, 0);
        this.loadLayer(3, 3, 0);
        this.loadLayer(4, 4, 0);
        this.loadLayer(5, 5, 0);
        this.loadLayer(0, 0, 1);
        this.loadLayer(1, 1, 1);
        this.loadLayer(2, 2, 1);
        this.loadLayer(3, 3, 1);
        this.loadLayer(4, 4, 1);
        this.loadLayer(5, 5, 1);
        this.loadLayer(0, 0, 2);
        this.loadLayer(1, 1, 2);
        this.loadLayer(2, 2, 2);
        this.loadLayer(3, 3, 2);
        this.loadLayer(4, 4, 2);
        this.loadLayer(5, 5, 2);
        this.loadLayer(0, 0, 3);
        this.loadLayer(1, 1, 3);
        this.loadLayer(2, 2, 3);
        this.loadLayer(3, 3, 3);
        this.loadLayer(4, 4, 3);
        this.loadLayer(5, 5, 3);
        int i = 0;
        // Every segment must be at least 16 by 12, or the copy throws an index exception, since
        // only loadZone5 catches.
        while (i < 6) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    // Segment i, row k, column j goes to flat column j + i*12; for example, i = 1,
                    // k = 3, j = 4 writes mapTiles[3][16].
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                    MapRenderer.mapDetailB[k][j + i * 12] = MapRenderer.layerDetailB[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
    }

    /**
     * Loads maps 6, 7 and 8 into columns 0 to 35 for tiles, detailA and flags; mapDetailB stays
     * zero.
     */
    private void loadZone1() {
        this.loadLayer(0, 6, 0);
        this.loadLayer(1, 7, 0);
        this.loadLayer(2, 8, 0);
        this.loadLayer(0, 6, 1);
        this.loadLayer(1, 7, 1);
        this.loadLayer(2, 8, 1);
        this.loadLayer(0, 6, 3);
        this.loadLayer(1, 7, 3);
        this.loadLayer(2, 8, 3);
        int i = 0;
        while (i < 3) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
        System.out.println("deco");
    }

    /**
     * Loads maps 19 and 20 into columns 0 to 23 for tiles, detailA and flags.
     */
    private void loadZone2() {
        this.loadLayer(0, 19, 0);
        this.loadLayer(1, 20, 0);
        this.loadLayer(0, 19, 1);
        this.loadLayer(1, 20, 1);
        this.loadLayer(0, 19, 3);
        this.loadLayer(1, 20, 3);
        int i = 0;
        while (i < 2) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
        System.out.println("deco");
    }

    /**
     * Loads maps 9 and 10 into columns 0 to 23 for tiles, detailA and flags.
     */
    private void loadZone3() {
        this.loadLayer(0, 9, 0);
        this.loadLayer(1, 10, 0);
        this.loadLayer(0, 9, 1);
        this.loadLayer(1, 10, 1);
        this.loadLayer(0, 9, 3);
        this.loadLayer(1, 10, 3);
        int i = 0;
        while (i < 2) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
        System.out.println("deco");
    }

    /**
     * Loads maps 11 and 12 for tiles and flags only, so mapDetailA and mapDetailB stay zero across
     * columns 0 to 23.
     */
    private void loadZone4() {
        this.loadLayer(0, 11, 0);
        this.loadLayer(1, 12, 0);
        this.loadLayer(0, 11, 3);
        this.loadLayer(1, 12, 3);
        int i = 0;
        while (i < 2) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
        System.out.println("deco");
    }

    /**
     * Nine segments from maps 13, 14, 15, 21, 16, 17, 18, 19 and 20, in that order. Map 21 sits in
     * slot 3, so it fills columns 36 to 47, between maps 15 and 16.
     */
    private void loadZone5() {
        this.loadLayer(0, 13, 0);
        this.loadLayer(1, 14, 0);
        this.loadLayer(2, 15, 0);
        this.loadLayer(3, 21, 0);
        this.loadLayer(4, 16, 0);
        this.loadLayer(5, 17, 0);
        this.loadLayer(6, 18, 0);
        this.loadLayer(7, 19, 0);
        this.loadLayer(8, 20, 0);
        this.loadLayer(0, 13, 1);
        this.loadLayer(1, 14, 1);
        this.loadLayer(2, 15, 1);
        this.loadLayer(3, 21, 1);
        this.loadLayer(4, 16, 1);
        this.loadLayer(5, 17, 1);
        this.loadLayer(6, 18, 1);
        this.loadLayer(7, 19, 1);
        this.loadLayer(8, 20, 1);
        this.loadLayer(0, 13, 3);
        this.loadLayer(1, 14, 3);
        this.loadLayer(2, 15, 3);
        this.loadLayer(3, 21, 3);
        this.loadLayer(4, 16, 3);
        this.loadLayer(5, 17, 3);
        this.loadLayer(6, 18, 3);
        this.loadLayer(7, 19, 3);
        this.loadLayer(8, 20, 3);
        int i = 0;
        while (i < 9) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    // The catch covers each cell separately. If a segment is short or its slot is
                    // null, assignments already made for that cell stay, the rest stay zero, and
                    // the loop goes on to the next cell.
                    try {
                        MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                        MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                        MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                    }
                    catch (Exception ex) {
                        System.out.println("  deco ");
                    }
                }
            }
            ++i;
        }
        System.out.println("deco");
    }

    /**
     * Loads maps 22 to 31 into slots 0 to 9 for tiles, detailA and flags, filling columns 0 to
     * 119.
     */
    private void loadZone6() {
        this.loadLayer(0, 22, 0);
        this.loadLayer(1, 23, 0);
        this.loadLayer(2, 24, 0);
        this.loadLayer(3, 25, 0);
        this.loadLayer(4, 26, 0);
        this.loadLayer(5, 27, 0);
        this.loadLayer(6, 28, 0);
        this.loadLayer(7, 29, 0);
        this.loadLayer(8, 30, 0);
        this.loadLayer(9, 31, 0);
        this.loadLayer(0, 22, 1);
        this.loadLayer(1, 23, 1);
        this.loadLayer(2, 24, 1);
        this.loadLayer(3, 25, 1);
        this.loadLayer(4, 26, 1);
        this.loadLayer(5, 27, 1);
        this.loadLayer(6, 28, 1);
        this.loadLayer(7, 29, 1);
        this.loadLayer(8, 30, 1);
        this.loadLayer(9, 31, 1);
        System.out.println("deco1");
        this.loadLayer(0, 22, 3);
        this.loadLayer(1, 23, 3);
        this.loadLayer(2, 24, 3);
        this.loadLayer(3, 25, 3);
        this.loadLayer(4, 26, 3);
        this.loadLayer(5, 27, 3);
        this.loadLayer(6, 28, 3);
        this.loadLayer(7, 29, 3);
        this.loadLayer(8, 30, 3);
        this.loadLayer(9, 31, 3);
        System.out.println("deco");
        int i = 0;
        while (i < 10) {
            for (int j = 0; j < 12; ++j) {
                for (int k = 0; k < 16; ++k) {
                    MapRenderer.mapTiles[k][j + i * 12] = MapRenderer.layerTiles[i][k][j];
                    MapRenderer.mapDetailA[k][j + i * 12] = MapRenderer.layerDetailA[i][k][j];
                    MapRenderer.mapFlags[k][j + i * 12] = MapRenderer.layerFlags[i][k][j];
                }
            }
            ++i;
        }
    }

    /**
     * Delegates to renderLayers with the same screen index.
     */
    public void renderLevel(int n) {
        this.renderLayers(n);
    }

    /**
     * n selects the layout (5, 1 or 0; any other value draws nothing), n4 the 12-column segment
     * and n5 the sub-layout for n = 5. n2 and n3 are not read. Layers are drawn base first, then
     * detailA, then detailB, as in renderLayers.
     */
    public void drawTile(int n, int n2, int n3, int n4, int n5) {
        switch (n) {
            case 5: {
                switch (n5) {
                    // Same as case 1: the last four columns of segment n4 (n4*12+8 to n4*12+11) go
                    // to buffer columns 0 to 3.
                    case 0: {
                        for (int i = 0; i < 16; ++i) {
                            for (int j = 0; j < 4; ++j) {
                                this.tiles[this.tileSlots[n][2]].drawFrame(this.bufferGraphics, j * this.cellWidths[n][2], i * this.cellHeights[n][2], MapRenderer.mapTiles[i][n4 * 12 + 8 + j] - 1);
                            }
                        }
                        if (GameResources.currentScreen != 4) {
                            for (int k = 0; k < 16; ++k) {
                                for (int l = 0; l < 4; ++l) {
                                    this.tiles[this.tileSlots[n][0]].drawFrame(this.bufferGraphics, l * this.cellWidths[n][2], k * this.cellHeights[n][2], MapRenderer.mapDetailA[k][n4 * 12 + 8 + l] - 1);
                                }
                            }
                        }
                        if (GameResources.currentScreen == 0) {
                            for (int n6 = 0; n6 < 16; ++n6) {
                                for (int n7 = 0; n7 < 4; ++n7) {
                                    this.tiles[this.tileSlots[n][1]].drawFrame(this.bufferGraphics, n7 * this.cellWidths[n][2], n6 * this.cellHeights[n][2], MapRenderer.mapDetailB[n6][n4 * 12 + 8 + n7] - 1);
                                }
                            }
                            break;
                        }
                        break;
                    }
                    // The first eight columns of segment n4 go to buffer columns 4 to 11. For
                    // example, n4 = 2 draws map columns 24 to 31 at x 64 to 176.
                    case 1: {
                        for (int n8 = 0; n8 < 16; ++n8) {
                            for (int n9 = 0; n9 < 8; ++n9) {
                                this.tiles[this.tileSlots[n][2]].drawFrame(this.bufferGraphics, (n9 + 4) * this.cellWidths[n][2], n8 * this.cellHeights[n][2], MapRenderer.mapTiles[n8][n4 * 12 + n9] - 1);
                            }
                        }
                        if (GameResources.currentScreen != 4) {
                            for (int n10 = 0; n10 < 16; ++n10) {
                                for (int n11 = 0; n11 < 8; ++n11) {
                                    this.tiles[this.tileSlots[n][0]].drawFrame(this.bufferGraphics, (n11 + 4) * this.cellWidths[n][2], n10 * this.cellHeights[n][2], MapRenderer.mapDetailA[n10][n4 * 12 + n11] - 1);
                                }
                            }
                        }
                        if (GameResources.currentScreen == 0) {
                            for (int n12 = 0; n12 < 16; ++n12) {
                                for (int n13 = 0; n13 < 8; ++n13) {
                                    this.tiles[this.tileSlots[n][1]].drawFrame(this.bufferGraphics, (n13 + 4) * this.cellWidths[n][2], n12 * this.cellHeights[n][2], MapRenderer.mapDetailB[n12][n4 * 12 + n13] - 1);
                                }
                            }
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            // Draws the last four columns of segment n4; for example, n4 = 1 draws map columns 20
            // to 23 at x 0, 16, 32 and 48.
            case 1: {
                for (int n14 = 0; n14 < 16; ++n14) {
                    for (int n15 = 0; n15 < 4; ++n15) {
                        this.tiles[this.tileSlots[n][2]].drawFrame(this.bufferGraphics, n15 * this.cellWidths[n][2], n14 * this.cellHeights[n][2], MapRenderer.mapTiles[n14][n4 * 12 + 8 + n15] - 1);
                    }
                }
                if (GameResources.currentScreen != 4) {
                    for (int n16 = 0; n16 < 16; ++n16) {
                        for (int n17 = 0; n17 < 4; ++n17) {
                            this.tiles[this.tileSlots[n][0]].drawFrame(this.bufferGraphics, n17 * this.cellWidths[n][2], n16 * this.cellHeights[n][2], MapRenderer.mapDetailA[n16][n4 * 12 + 8 + n17] - 1);
                        }
                    }
                }
                if (GameResources.currentScreen == 0) {
                    for (int n18 = 0; n18 < 16; ++n18) {
                        for (int n19 = 0; n19 < 4; ++n19) {
                            this.tiles[this.tileSlots[n][1]].drawFrame(this.bufferGraphics, n19 * this.cellWidths[n][2], n18 * this.cellHeights[n][2], MapRenderer.mapDetailB[n18][n4 * 12 + 8 + n19] - 1);
                        }
                    }
                    break;
                }
                break;
            }
            // Draws the whole segment n4, all 12 columns, at buffer x 0 to 176.
            case 0: {
                for (int n20 = 0; n20 < 16; ++n20) {
                    for (int n21 = 0; n21 < 12; ++n21) {
                        this.tiles[this.tileSlots[n][2]].drawFrame(this.bufferGraphics, n21 * this.cellWidths[n][2], n20 * this.cellHeights[n][2], MapRenderer.mapTiles[n20][n4 * 12 + n21] - 1);
                    }
                }
                if (GameResources.currentScreen != 4) {
                    for (int n22 = 0; n22 < 16; ++n22) {
                        for (int n23 = 0; n23 < 12; ++n23) {
                            this.tiles[this.tileSlots[n][0]].drawFrame(this.bufferGraphics, n23 * this.cellWidths[n][2], n22 * this.cellHeights[n][2], MapRenderer.mapDetailA[n22][n4 * 12 + n23] - 1);
                        }
                    }
                }
                if (GameResources.currentScreen == 0) {
                    for (int n24 = 0; n24 < 16; ++n24) {
                        for (int n25 = 0; n25 < 12; ++n25) {
                            this.tiles[this.tileSlots[n][1]].drawFrame(this.bufferGraphics, n25 * this.cellWidths[n][2], n24 * this.cellHeights[n][2], MapRenderer.mapDetailB[n24][n4 * 12 + n25] - 1);
                        }
                    }
                    break;
                }
                break;
            }
        }
    }

    private void prepareFrame() {}

    public void renderLayers(int n) {
        this.prepareFrame();
        // The white fill wipes whatever an earlier level left in the buffer before tiles are drawn
        // over it.
        this.bufferGraphics.setClip(0, 0, this.viewTilesWide * this.tileWidth, this.viewTilesHigh * this.tileHeight);
        this.bufferGraphics.setColor(255, 255, 255);
        this.bufferGraphics.fillRect(0, 0, this.viewTilesWide * this.tileWidth, this.viewTilesHigh * this.tileHeight);
        this.bufferGraphics.setFont(Font.getFont(0, 1, 8));
        this.bufferGraphics.setClip(0, 0, this.viewTilesWide * this.tileWidth, this.viewTilesHigh * this.tileHeight);
        // 16 rows by 16 columns: map columns 0 to 15 go to x = column*16 and y = row*16. Anything
        // past the buffer's width is cut by the clip.
        for (int i = 0; i < this.cellWidths[n][1]; ++i) {
            for (int j = 0; j < this.cellHeights[n][1]; ++j) {
                // Subtracting 1 turns a stored 1-based value into a frame index, so a stored 0
                // becomes frame -1.
                this.tiles[this.tileSlots[n][2]].drawFrame(this.bufferGraphics, j * this.cellWidths[n][2], i * this.cellHeights[n][2], MapRenderer.mapTiles[i][j] - 1);
            }
        }
        if (GameResources.currentScreen != 4) {
            for (int k = 0; k < this.cellWidths[n][1]; ++k) {
                for (int l = 0; l < this.cellHeights[n][1]; ++l) {
                    this.tiles[this.tileSlots[n][0]].drawFrame(this.bufferGraphics, l * this.cellWidths[n][2], k * this.cellHeights[n][2], MapRenderer.mapDetailA[k][l] - 1);
                }
            }
        }
        // detailB uses tiles[tileSlots[n][1]], that is tiles[2], which only world 0 loads.
        if (GameResources.currentScreen == 0) {
            for (int n2 = 0; n2 < this.cellWidths[n][1]; ++n2) {
                for (int n3 = 0; n3 < this.cellHeights[n][1]; ++n3) {
                    this.tiles[this.tileSlots[n][1]].drawFrame(this.bufferGraphics, n3 * this.cellWidths[n][2], n2 * this.cellHeights[n][2], MapRenderer.mapDetailB[n2][n3] - 1);
                }
            }
        }
    }

    // The back buffer is used as a ring: it is drawn in two clipped parts so the scroll wraps around.
    public void paint(Graphics graphics) {
        // The black fill covers screen areas the buffer does not reach, such as everything above y
        // = 64 + scrollY.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        // Worked example with viewTilesWide 12 and scrollX -40: columnOffset = 40/16 % 12 = 2,
        // leftWidth = 160, rightWidth = 192 - 160 = 32, and scrollX % 16 = -8, because Java's
        // remainder keeps the dividend's sign.
        this.columnOffset = -MapRenderer.scrollX / this.tileWidth % this.viewTilesWide;
        this.rowOffset = -this.scrollY / this.tileHeight % this.viewTilesHigh;
        this.remainingColumns = this.viewTilesWide - this.columnOffset;
        this.remainingRows = this.viewTilesHigh - this.rowOffset;
        this.leftWidth = (this.viewTilesWide - this.columnOffset) * this.tileWidth;
        this.rightWidth = this.backBuffer.getWidth() - this.leftWidth;
        this.topHeight = (this.viewTilesHigh - this.rowOffset) * this.tileHeight;
        this.bottomHeight = this.backBuffer.getHeight() - this.topHeight;
        // First piece: buffer x 32 to 191 is drawn at screen x -8 to 151, since the image is
        // placed at -8 - 2*16 = -40 and clipped to 160 pixels from x -8.
        graphics.setClip(MapRenderer.scrollX % this.tileWidth, 48 + this.scrollY + 16, this.leftWidth, this.viewTilesHigh * this.tileHeight);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the x and y given are the buffer's
        // top-left corner.
        graphics.drawImage(this.backBuffer, MapRenderer.scrollX % this.tileWidth - this.columnOffset * this.tileWidth, 48 + this.scrollY + 16, 20);
        // Second piece: the wrapped start of the buffer (x 0 to 31 in the example) is drawn right
        // after the first, at screen x 152.
        graphics.setClip(MapRenderer.scrollX % this.tileWidth + this.leftWidth, 48 + this.scrollY + 16, this.rightWidth, this.viewTilesHigh * this.tileHeight);
        graphics.drawImage(this.backBuffer, MapRenderer.scrollX % this.tileWidth + this.leftWidth, 48 + this.scrollY + 16, 20);
        graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
    }

    /**
     * Case 1 moves scrollX up and scrollAccum up by 2; case 2 moves both down by 2. Whenever
     * scrollX sits on a nonzero multiple of 16, one column is redrawn at buffer x = -16 - scrollX,
     * which runs 0, 16, …, 240. Any other n does nothing.
     */
    public void scroll(int n) {
        switch (n) {
            case 1: {
                MapRenderer.scrollAccum += 2;
                this.scrolling = true;
                MapRenderer.scrollX += 2;
                // Passing 0 wraps to -256, so the next boundary falls at -256 and draws at buffer
                // x 240.
                if (MapRenderer.scrollX > 0) {
                    MapRenderer.scrollX = -256;
                }
                if (MapRenderer.scrollX % 16 == 0 && MapRenderer.scrollX != 0) {
                    // Here n3 is 0, so the column drawn is -scrollAccum/16 rather than 16 past it,
                    // and no triggers fire.
                    this.drawLayers(this.bufferGraphics, -16 - MapRenderer.scrollX, -MapRenderer.scrollAccum, 0);
                    break;
                }
                break;
            }
            case 2: {
                // The test runs before the decrement. Starting from reset, scrollX -16 draws map
                // column 16 at buffer x 0 with scrollAccum 0; eight steps later, scrollX -32 and
                // scrollAccum -16 draw column 17 at x 16.
                if (MapRenderer.scrollX % 16 == 0 && MapRenderer.scrollX != 0) {
                    this.drawLayers(this.bufferGraphics, -16 - MapRenderer.scrollX, -MapRenderer.scrollAccum, 16);
                    // Flags are checked for exactly the column just drawn, while scrolling still
                    // holds the previous step's value.
                    this.checkTriggers(-MapRenderer.scrollAccum, 16);
                }
                MapRenderer.scrollAccum -= 2;
                // Sequence at the wrap: -256 draws at x 240 and becomes -258; the next call resets
                // -258 to 0, then subtracts 2 to give -2, and the count continues down to -16 and
                // x 0 again.
                if (MapRenderer.scrollX < -256) {
                    MapRenderer.scrollX = 0;
                }
                MapRenderer.scrollX -= 2;
                this.scrolling = false;
                break;
            }
        }
    }

    /**
     * n is not read; the layer index comes from GameResources.currentScreen. The inner loop runs
     * once (16/12 = 1), so this draws a single column: map column n4 + n3/16 at buffer x n2, for
     * all 16 rows at y = row*16. For example, n3 = 32 and n4 = 16 draw column 18.
     */
    private void drawRowLayer(int n, Graphics graphics, int n2, int n3, int n4) {
        for (int i = 0; i < this.cellWidths[GameResources.currentScreen][1]; ++i) {
            for (int j = 0; j < this.cellHeights[GameResources.currentScreen][1] / 12; ++j) {
                this.tiles[this.tileSlots[GameResources.currentScreen][2]].drawFrame(graphics, n2 + j * this.cellWidths[GameResources.currentScreen][3], i * this.cellWidths[GameResources.currentScreen][3], MapRenderer.mapTiles[i][j + n4 + n3 / 16] - 1);
            }
        }
    }

    /**
     * Same single column as drawRowLayer: n4 + 1*(n3/16) for 16 rows, taken from mapDetailA and
     * drawn with tiles[tileSlots[..][0]].
     */
    private void drawColumnLayer(int n, Graphics graphics, int n2, int n3, int n4) {
        for (int i = 0; i < this.cellWidths[GameResources.currentScreen][0]; ++i) {
            for (int j = 0; j < this.cellHeights[GameResources.currentScreen][0] / 12; ++j) {
                this.tiles[this.tileSlots[GameResources.currentScreen][0]].drawFrame(graphics, n2 + j * this.cellWidths[GameResources.currentScreen][2], i * this.cellHeights[GameResources.currentScreen][2], MapRenderer.mapDetailA[i][j + n4 + this.cellHeights[GameResources.currentScreen][0] / 12 * (n3 / 16)] - 1);
            }
        }
    }

    /**
     * Same column again, taken from mapDetailB and drawn with tiles[tileSlots[..][1]].
     */
    private void drawColumnDetail(int n, Graphics graphics, int n2, int n3, int n4) {
        for (int i = 0; i < this.cellWidths[GameResources.currentScreen][0]; ++i) {
            for (int j = 0; j < this.cellHeights[GameResources.currentScreen][0] / 12; ++j) {
                this.tiles[this.tileSlots[GameResources.currentScreen][1]].drawFrame(graphics, n2 + j * this.cellWidths[GameResources.currentScreen][2], i * this.cellHeights[GameResources.currentScreen][2], MapRenderer.mapDetailB[i][j + n4 + this.cellHeights[GameResources.currentScreen][0] / 12 * (n3 / 16)] - 1);
            }
        }
    }

    /**
     * Layer order and screen tests match renderLayers: base always, detailA unless screen 4,
     * detailB only on screen 0.
     */
    public void drawLayers(Graphics graphics, int n, int n2, int n3) {
        this.drawRowLayer(1, graphics, n, n2, n3);
        if (GameResources.currentScreen != 4) {
            this.drawColumnLayer(0, graphics, n, n2, n3);
        }
        if (GameResources.currentScreen == 0) {
            this.drawColumnDetail(0, graphics, n, n2, n3);
        }
    }

    // Runs the action stored in the flag layer for each newly revealed tile, then clears the flag.
    public void checkTriggers(int n, int n2) {
        // Nothing fires while the previous scroll step was case 1 or while GameScreen.opening is
        // set.
        if (!this.scrolling && !GameScreen.opening) {
            // 16 rows by 16/16 = 1 column. With scroll's arguments (n = -scrollAccum, n2 = 16),
            // the column is 16 + n/16, the same one drawLayers just drew.
            for (int i = 0; i < this.cellWidths[GameResources.currentScreen][0]; ++i) {
                for (int j = 0; j < this.cellHeights[GameResources.currentScreen][0] / 16; ++j) {
                    // Codes 1 to 9 and 25 to 27 spawn enemies with a leading 1; codes 10 to 13
                    // fire and 14 to 16 place pickups; all of these receive the row and the map
                    // column.
                    switch (MapRenderer.mapFlags[i][n2 + j + n / 16]) {
                        case 1: {
                            this.game.spawner.spawnGruntWave(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 2: {
                            this.game.spawner.spawnArcher(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 3: {
                            this.game.spawner.spawnSniper(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 11: {
                            this.game.spawner.fireDouble(i, n2 + j + n / 16);
                            break;
                        }
                        case 12: {
                            this.game.spawner.fireTriple(i, n2 + j + n / 16);
                            break;
                        }
                        case 13: {
                            this.game.spawner.fireBurst(i, n2 + j + n / 16);
                            break;
                        }
                        case 10: {
                            this.game.spawner.fireSingle(i, n2 + j + n / 16);
                            break;
                        }
                        case 14: {
                            this.game.spawner.placeRightPickup(i, n2 + j + n / 16);
                            break;
                        }
                        case 15: {
                            this.game.spawner.placeStartPickup(i, n2 + j + n / 16);
                            break;
                        }
                        case 16: {
                            this.game.spawner.placeLeftPickup(i, n2 + j + n / 16);
                            break;
                        }
                        case 5: {
                            this.game.spawner.spawnGuard(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 6: {
                            this.game.spawner.spawnRunner(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 8: {
                            this.game.spawner.spawnSwarmer(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 7: {
                            this.game.spawner.spawnChaser(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 4: {
                            this.game.spawner.spawnDasher(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 9: {
                            this.game.spawner.spawnDiver(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 17: {
                            // Codes 17 to 24 all behave alike: they set sceneRunning and
                            // canContinue and record where the trigger sat.
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 18: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 19: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 20: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 21: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 22: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 23: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 24: {
                            GameResources.sceneRunning = true;
                            GameResources.canContinue = true;
                            this.triggerX = i;
                            this.triggerY = n2 + j + n / 16;
                            break;
                        }
                        case 25: {
                            this.game.spawner.spawnBomber(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 26: {
                            this.game.spawner.spawnTurret(1, i, n2 + j + n / 16);
                            break;
                        }
                        case 27: {
                            this.game.spawner.spawnBoss(1, i, n2 + j + n / 16);
                            break;
                        }
                    }
                    // The flag is zeroed whatever its code, so each cell fires at most once per
                    // loadMap, and cells with unlisted codes are cleared as well.
                    MapRenderer.mapFlags[i][n2 + j + n / 16] = 0;
                }
            }
        }
    }

    /**
     * Only n2 is used: n2 = 3 gives 3*16 - 8 = 40.
     */
    public static int tileToPixelMinus(int n, int n2) {
        return n2 * 16 - 8;
    }

    /**
     * Only n is used: n = 3 gives 3*16 + 8 = 56, the centre of that 16-pixel tile.
     */
    public static int tileToPixelCenter(int n, int n2) {
        return n * 16 + 8;
    }

    /**
     * Reads from the segment at slot MapWalker.tileCounter, splitting the linear index n by the
     * column count of map GameResources.loadFlag into [n % cols][n / cols]. An index out of range
     * returns 0.
     */
    public static int getTileId(int n) {
        if (inBounds(n)) {
            return MapRenderer.layerTiles[MapWalker.tileCounter][n % GameResources.mapCols[GameResources.loadFlag]][n / GameResources.mapCols[GameResources.loadFlag]];
        }
        return 0;
    }

    /**
     * Same lookup as getTileId, taken from layerDetailA.
     */
    public static int getTileDetailA(int n) {
        if (inBounds(n)) {
            return MapRenderer.layerDetailA[MapWalker.tileCounter][n % GameResources.mapCols[GameResources.loadFlag]][n / GameResources.mapCols[GameResources.loadFlag]];
        }
        return 0;
    }

    /**
     * Same lookup as getTileId, taken from layerDetailB.
     */
    public static int getTileDetailB(int n) {
        if (inBounds(n)) {
            return MapRenderer.layerDetailB[MapWalker.tileCounter][n % GameResources.mapCols[GameResources.loadFlag]][n / GameResources.mapCols[GameResources.loadFlag]];
        }
        return 0;
    }

    /**
     * Same lookup as getTileId, taken from layerFlags.
     */
    public static int getTileFlag(int n) {
        if (inBounds(n)) {
            return MapRenderer.layerFlags[MapWalker.tileCounter][n % GameResources.mapCols[GameResources.loadFlag]][n / GameResources.mapCols[GameResources.loadFlag]];
        }
        return 0;
    }

    /**
     * True only for 0 <= n < cols*rows of map loadFlag; for example, 16 by 12 accepts 0 to 191.
     * The non-short-circuit | evaluates both comparisons.
     */
    public static boolean inBounds(int n) {
        return (n < 0) | (n >= GameResources.mapCols[GameResources.loadFlag] * GameResources.mapRows[GameResources.loadFlag]) ? false : true;
    }
}
