/*
 * Holds the game's shared state and assets: static fields carry chapter, screen, scene, hero and
 * dialog state across screens, while instance fields hold loaded images. loadLogoImages calls
 * loadMaps first, which reads each numbered .m resource into five parallel tile grids indexed
 * [map][row][col]; extractLayer then hands out one layer transposed to [col][row]. Load methods
 * fill image arrays from PNG resources and release methods null them, each release ending in
 * pauseForGc so memory is reclaimed between phases. The text helpers draw an outline by stamping
 * the outline colour at four one-pixel offsets before the fill.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameResources {

    public static int durationScale = 2;
    public static int bandTop = 114;
    public static int bandBottom = 312;
    /**
     * Per-map height and width, sized to mapCount by loadMaps and filled from the first two bytes
     * of each map file.
     */
    public static int[] mapCols;
    public static int[] mapRows;
    public static int coins = 0;
    public static int chapter = 1;
    public static int currentScreen = 0;
    public static boolean paused = false;
    public static boolean dropArmed = false;
    public static int loadingScreen = 0;
    public static int elapsed;
    public static int stepCounter = 0;
    public static boolean sceneRunning = false;
    public static boolean canContinue = true;
    public static boolean gameOver = false;
    public static int sceneIndex = 0;
    public static int sceneStep = 0;
    public static boolean isBossLevel = false;
    public static boolean isNight = false;
    public static boolean isTutorial = false;
    public static int heroCol, heroRow;
    /**
     * Number of map files read, named 0.m up to 31.m; it sizes mapCols and mapRows, while the tile
     * arrays always get 100 map slots.
     */
    public int mapCount = 32;
    public static byte[] saveBuffer = new byte[6];
    public int startIndex = 1;
    /**
     * Five parallel grids per map, indexed [map][row][col]; loadMaps allocates 100 map slots but
     * fills only the first mapCount, and the collision grid is never read from the file, so it
     * starts all zero.
     */
    public static int[][][] tileLayer;
    public static int[][][] tileAttr;
    public static int[][][] tileFlags;
    public static int[][][] tileCollide; //碰撞
    public static int[][][] tileExtra; //额外
    public static boolean inGame;
    public static int screenWidth = 240,
            screenHeight = 320;
    public static int gameStep = 0;
    public static int heroAction;
    public static int heldDirection = 0;
    public static int dialogState;
    public static int sceneAction = 0;
    public static boolean isPlaying = false;
    public static boolean drawEnabled = true;
    public Image playerImage;
    public Image attackImage;
    public Image[] enemyImages = new Image[2];
    public Image loadingImage;
    public Image[] bossImages = new Image[11];
    public Image[] logoImages = new Image[4];
    public Image[] bulletImages = new Image[4];
    public Image[] statusImages = new Image[4];
    public static boolean canScroll = true;
    public static boolean debugMode = false;
    public static boolean resetNeeded = false;
    public Image shadowImage;
    public Image drinkImage;
    public Image enemyDeadImage;
    public static Image bloodImage;
    public Image fontImage;
    public Image[] bossStatusImages = new Image[2];
    public Image dogImage;
    public Image[] bossHeadImages = new Image[16];
    public Image[] menuImages = new Image[7];
    public Image playerHeadImage;
    public Image[] moveDecoImages = new Image[4];
    /**
     * Filled with every bossHead_0 to bossHead_15 by loadBossImages and indexed directly by
     * MessageDialog's iconIndex, unlike bossHeadImages, which holds only the head chosen through
     * bossIdMap.
     */
    public Image[] bossHeadIcons = new Image[16];
    public Image flashImage;
    private static final byte[] dataBuffer = new byte[138489];

    /**
     * Loads e_0.png and e_1.png; a missing file leaves a null slot because loadImage catches the
     * error.
     */
    public void loadEnemyImages() {
        for (int index = 0; index < enemyImages.length; index++) {
            this.enemyImages[index] = loadImage("/e_" + index + ".png");
        }
    }
    /**
     * Maps a boss index minus one to the bossHead file number used by loadBossImages.
     */
    public byte[] bossIdMap = {0, 0x6, 0x9, 0xf, 0x8, 0x3, 0xb, 0xc, 0xd, 0xe, 0xf};

    /**
     * Loads the head picked through bossIdMap, both status images, boss_<index>.png and all
     * sixteen head icons. For example, index 3 uses bossIdMap[2] as the file number and stores
     * that head in bossHeadImages[2]. Index must be 1 to 10, since bossImages has 11 slots.
     */
    public void loadBossImages(int index) {
        this.bossHeadImages[index - 1] = loadImage("/bossHead_" + this.bossIdMap[(index - 1)] + ".png");
        for (int index1 = 0; index1 < bossStatusImages.length; index1++) {
            bossStatusImages[index1] = loadImage("/bossStatus_" + index1 + ".png");
        }
        this.bossImages[index] = loadImage("/boss_" + index + ".png");
        for (int index1 = 0; index1 < bossHeadIcons.length; index1++) {
            bossHeadIcons[index1] = loadImage("/bossHead_" + index1 + ".png");
        }
        pauseForGc();
    }
   
    /**
     * Maps are read before the loading and logo images, and this call blocks until all mapCount
     * files are parsed.
     */
    public void loadLogoImages() {
        loadMaps();
        loadingImage = loadImage("/load.png");
        for (int index = 0; index < this.logoImages.length; index++) {
            this.logoImages[index] = loadImage("/logo_" + index + ".png");
        }
    }

    public void loadPlayerImages() {
        playerImage = loadImage("/player.png");
        attackImage = loadImage("/playerAttackImg.png");
    }

    public void loadGameImages() {
        loadPlayerImages();
        dogImage = loadImage("/dogface.png");
        for (int index = 0; index < this.bulletImages.length; index++) {
            this.bulletImages[index] = this.loadImage("/b_" + index + ".png");
        }
        bloodImage = loadImage("/blood.png");
        drinkImage = loadImage("/drink.png");
        shadowImage = loadImage("/shadow.png");
        fontImage = loadImage("/font_1.png");
        enemyDeadImage = loadImage("/enemydead.png");
        for (int index = 0; index < this.statusImages.length; index++) {
            this.statusImages[index] = this.loadImage("/status_" + index + ".png");
        }
        playerHeadImage = loadImage("/playerHead.png");
        for (int index = 0; index < this.moveDecoImages.length; index++) {
            this.moveDecoImages[index] = this.loadImage("/movedeco_" + index + ".png");
        }
        flashImage = loadImage("/flash.png");
    }

    /**
     * Calls Image.createImage directly instead of loadImage, so only IOException is caught, and a
     * failed slot keeps whatever image it held before.
     */
    public void loadMenuImages() {
        for (int index = 0; index < this.menuImages.length; index++) {
            try {
                this.menuImages[index] = Image.createImage("/Menu_" + index + ".png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Drops the references so the images can be collected; bossHeadIcons and bossStatusImages stay
     * loaded.
     */
    public void releaseBossImages() {
        for (int index = 0; index < this.bossImages.length; index++) {
            if (this.bossImages[index] != null) {
                this.bossImages[index] = null;
                System.out.println("boss");
            }
        }
        for (int index = 0; index < this.bossHeadImages.length; index++) {
            if (this.bossHeadImages[index] != null) {
                this.bossHeadImages[index] = null;
            }
        }
        pauseForGc();
    }

    /**
     * Also releases the boss images, so the 400 ms pause runs twice: once inside releaseBossImages
     * and once here.
     */
    public void releaseEnemyImages() {
        for (int index = 0; index < this.enemyImages.length; index++) {
            if (this.enemyImages[index] != null) {
                this.enemyImages[index] = null;
                System.out.println("en");
            }
        }
        releaseBossImages();
        pauseForGc();
    }

    /**
     * Menu_0, Menu_1, Menu_5 and Menu_6 stay loaded; only slots 2, 3 and 4 are dropped.
     */
    public void releaseMenuImages() {
        for (int index = 0; index < this.menuImages.length; index++) {
            if (this.menuImages[index] != null
                    && index != 6 && index != 0 && index != 1 && index != 5) {
                this.menuImages[index] = null;
                System.out.println("menu_" + index + "null");
            }
        }
        pauseForGc();
    }

    /**
     * Only the logo array is cleared; loadingImage is left as it is.
     */
    public void releaseLogoImages() {
        for (int index = 0; index < this.logoImages.length; index++) {
            if (this.logoImages[index] != null) {
                this.logoImages[index] = null;
                System.out.println("logo_" + index + "null");
            }
        }
        pauseForGc();
    }

    public void resetGame() {
        // The chapter picks the starting screen: 1 gives 0, 2 gives 1, 3 gives 6, and any other
        // value keeps currentScreen. Stage and spawn position are not reset here.
        switch (GameResources.chapter) {
            case 1:
                currentScreen = 0;
                break;
            case 2:
                currentScreen = 1;
                break;
            case 3:
                currentScreen = 6;
                break;				
        }
        sceneStep = 0;
        sceneAction = 0;
        resetNeeded = true;
        // The hero's grid position goes back to column 2, row 10 whatever the chapter.
        heroCol = 2;
        heroRow = 10;
        drawEnabled = true;
        canContinue = true;
        sceneRunning = false;
        sceneIndex = 0;
        gameOver = false;
        elapsed = 0;
        dialogState = 0;
        coins = 0;
        stepCounter = 0;
        isPlaying = true;
        heroAction = 0;
        canScroll = true;
        isNight = false;
        isTutorial = false;
        System.out.println("All-reset-over");
    }

    /**
     * Allocates fresh arrays, discarding any earlier map data, then reads maps 0 to mapCount-1 in
     * order through the loadIndex field.
     */
    public void loadMaps() {
        this.mapCols = new int[this.mapCount];
        this.mapRows = new int[this.mapCount];
        this.tileLayer = new int[100][][];
        this.tileAttr = new int[100][][];
        this.tileFlags = new int[100][][];
        this.tileExtra = new int[100][][];
        this.tileCollide = new int[100][][];
        loadIndex=0;
        while (loadIndex < this.mapCount) {
            loadMap(loadIndex);
            loadIndex++;
        }
    }
    /**
     * Loop counter kept as a field; in this class only loadMaps uses it.
     */
    private int loadIndex;
    /**
     * File layout: a rows byte, a cols byte, one skipped byte, then rows*cols cells of four bytes
     * (layer, attr, flags, extra) in row-major order; for example, a 10-row, 15-col map is 3 + 600
     * bytes. Each value is cast to byte, so 128 to 255 come back negative, and a -1 from read() at
     * end of stream is stored as -1.
     */
    private void loadMap(int index) {//读取索引对应的地图文件
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("/" + index + ".m");
            this.mapRows[index] = (byte) is.read();
            this.mapCols[index] = (byte) is.read();
            // The third header byte is read and discarded to reach the cell data.
            is.read();
            this.tileLayer[index] = null;
            this.tileAttr[index] = null;
            this.tileFlags[index] = null;
            this.tileExtra[index] = null;
            this.tileCollide[index] = null;
            this.tileLayer[index] = new int[this.mapRows[index]][this.mapCols[index]];
            this.tileAttr[index] = new int[this.mapRows[index]][this.mapCols[index]];
            this.tileFlags[index] = new int[this.mapRows[index]][this.mapCols[index]];
            this.tileExtra[index] = new int[this.mapRows[index]][this.mapCols[index]];
            this.tileCollide[index] = new int[this.mapRows[index]][this.mapCols[index]];
            for (int index1 = 0; index1 < this.mapRows[index]; index1++) {
                for (int index2 = 0; index2 < this.mapCols[index]; index2++) {
                    this.tileLayer[index][index1][index2] = (byte) is.read();
                    this.tileAttr[index][index1][index2] = (byte) is.read();
                    this.tileFlags[index][index1][index2] = (byte) is.read();
                    this.tileExtra[index][index1][index2] = (byte) is.read();
                    // The collision grid is not in the file; it starts at zero for every cell.
                    this.tileCollide[index][index1][index2] = 0;
                }
            }
        } catch (IOException ioexception) {
            // If the error comes after the grids are allocated, the map keeps the cells read so
            // far and the rest stay 0.
            System.out.println("read  error" + ioexception);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioexception) {
                }
            }
        }
    }

    /**
     * Set by extractLayer to the size of the map it last extracted.
     */
    public static int loadRows;
    public static int loadCols;
    public static int loadFlag;

    //取出指定地图的某一层，并把行列转置为[列][行]
    public static int[][] extractLayer(int mapIndex, int layer) {
        // Layer 1 maps to tileLayer, 2 to tileAttr, 3 to tileFlags, and both 4 and 5 to tileExtra;
        // any other layer returns an all-zero grid. Only slot mapIndex of the new array is filled
        // and returned, so the result is independent of the stored map. For example, a 10-row,
        // 15-col map gives int[15][10] with result[c][r] = grid[r][c].
        loadCols = mapCols[mapIndex];
        loadRows = mapRows[mapIndex];
        int[][][] layers = new int[100][loadCols][loadRows];
        switch (layer) {
            case 1:
                for (int col = 0; col < loadCols; col++) {
                    for (int row = 0; row < loadRows; row++) {
                        layers[mapIndex][col][row] = tileLayer[mapIndex][row][col];
                    }
                }
                break;
            case 2:
                for (int col = 0; col < loadCols; col++) {
                    for (int row = 0; row < loadRows; row++) {
                        layers[mapIndex][col][row] = tileAttr[mapIndex][row][col];
                    }
                }
                break;
            case 3:
                for (int col = 0; col < loadCols; col++) {
                    for (int row = 0; row < loadRows; row++) {
                        layers[mapIndex][col][row] = tileFlags[mapIndex][row][col];
                    }
                }
                break;
            case 4:
                for (int col = 0; col < loadCols; col++) {
                    for (int row = 0; row < loadRows; row++) {
                        layers[mapIndex][col][row] = tileExtra[mapIndex][row][col];
                    }
                }
                break;
            case 5:
                for (int col = 0; col < loadCols; col++) {
                    for (int row = 0; row < loadRows; row++) {
                        layers[mapIndex][col][row] = tileExtra[mapIndex][row][col];
                    }
                }
                break;
        }
        return layers[mapIndex];
    }

    //创建png图像
    public Image loadImage(String name) {
        // Returns null instead of throwing when the resource is missing or can't be decoded, and
        // logs the path with .png appended to it.
        Image image = null;
        try {
            image = Image.createImage(name);
        } catch (Exception ex) {
            System.out.println("error at create " + name + ".png");
            ex.printStackTrace();
        }
        return image;
    }

    /**
     * Draws str in selectedCol shifted one pixel left, right, up and down, then once in
     * unselectedCol at the exact spot, giving a one-pixel outline; index is passed as the
     * drawString anchor.
     */
    public static void drawOutlinedText(Graphics g, String str, int xValue, int yValue,
            int selectedCol,
            int unselectedCol,
            Font font,
            int index) {
        g.setFont(font);
        g.setColor(selectedCol);
        g.drawString(str, xValue - 1, yValue, index);
        g.drawString(str, xValue + 1, yValue, index);
        g.drawString(str, xValue, yValue - 1, index);
        g.drawString(str, xValue, yValue + 1, index);
        g.setColor(unselectedCol);
        g.drawString(str, xValue, yValue, index);
    }

    /**
     * Same outline drawing, with colours given as {r, g, b} arrays; each array needs at least
     * three entries.
     */
    public static void drawOutlinedTextRgb(Graphics g, String str, int xValue, int yValue,
            int[] selectedRgb,
            int[] unselectedRgb,
            Font font,
            int index) {
        g.setFont(font);
        g.setColor(selectedRgb[0], selectedRgb[1], selectedRgb[2]);
        g.drawString(str, xValue - 1, yValue, index);
        g.drawString(str, xValue + 1, yValue, index);
        g.drawString(str, xValue, yValue - 1, index);
        g.drawString(str, xValue, yValue + 1, index);
        g.setColor(unselectedRgb[0], unselectedRgb[1], unselectedRgb[2]);
        g.drawString(str, xValue, yValue, index);
    }

    //睡眠并强制系统回收垃圾
    public static void pauseForGc() {
        // Requests a collection, then blocks the calling thread for 400 ms; an interrupt just ends
        // the wait early.
        System.gc();
        try {
            Thread.sleep(400);
        } catch (Exception ex) {
        }
    }
}
