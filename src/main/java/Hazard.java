/*
 * Hazard is an animated obstacle whose frames, timing and layout depend on a type number, and
 * which hurts or stuns the player when they touch. Each call to render first advances the
 * animation through updateFrame, then works out screen coordinates from the sprite position plus
 * the MapRenderer scroll values, and then draws. collideWithPlayer must be called with the current
 * Player2 to apply contact effects. For types 4 and 5, a player who approaches with meterType 1 or
 * 2 switches the hazard to its second sequence, and render hides it once waitFor reports that
 * sequence finished.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hazard extends Sprite {

    private TileSheet icon;
    public int type;
    public int offset;
    private int timer;

    /**
     * With type -1 only the one-tile icon receives the image, so no animated sheet is loaded and
     * type keeps its default of 0. Any other type builds the sheet through setType.
     */
    public Hazard(Image image, int type) {
        this.icon = new TileSheet(1, 1);
        this.offset = 0;
        if (type == -1) {
            this.icon.setImage(image);
        } else {
            this.timer = 20;
            this.setType(type, image);
        }
    }

    /**
     * Every case passes tile rectangles, sequences of tile indices, one duration per sequence and
     * a six-value layout for setLayout. Types 4 and 5 have a second sequence that
     * collideWithPlayer switches to. Types 2 and 3 also override hitWidth and hitHeight, which
     * collideWithPlayer uses for the contact test. An unlisted type loads nothing.
     */
    public void setType(int type, Image image) {
        this.type = type;
        switch (type) {
            case 1:
                this.loadSprite(image, new int[][]{{0, 0, 18, 49, 0, 0}, {18, 0, 18, 49, 0, 0}, {36, 0, 18, 49, 0, 0}}, new int[][]{{0, 1, 2}}, new int[]{4}, new int[]{15, 44, 20, 20, 30, 20});

                break;
            case 2:
                this.loadSprite(image, new int[][]{{0, 0, 17, 42, 0, 0}, {17, 0, 17, 42, 0, 0}, {34, 0, 17, 41, 0, 0}}, new int[][]{{0, 1, 2}}, new int[]{6}, new int[]{6, 25, 18, 15, 10, 10});
                this.hitWidth = 12;
                this.hitHeight = 16;
                break;
            case 3:
                this.loadSprite(image, new int[][]{{0, 0, 46, 50, -2, 0}, {46, 0, 46, 50, -1, 0}, {92, 0, 46, 50, -3, 0}}, new int[][]{{0, 1, 2}}, new int[]{6}, new int[]{20, 42, 18, 15, 10, 10});
                this.hitWidth = 20;
                this.hitHeight = 16;
                break;
            case 4:
                this.loadSprite(image, new int[][]{{0, 0, 28, 36, 0, 0}, {29, 0, 48, 50, -11, -14}, {77, 17, 38, 33, -14, 2}, {77, 0, 38, 9, -4, 26}}, new int[][]{{0}, {1, 2, 3}}, new int[]{2, 4}, new int[]{14, 30, 18, 15, 26, 15});
                break;
            case 5:
                this.loadSprite(image, new int[][]{{0, 0, 27, 27, 0, 0}, {28, 0, 36, 36, -6, -11}, {0, 36, 57, 18, -12, 7}, {0, 32, 28, 4, 1, 20}}, new int[][]{{0}, {1, 2, 3}}, new int[]{2, 4}, new int[]{14, 24, 18, 15, 26, 15});
                break;
            case 6:
                this.loadSprite(image, new int[][]{{0, 0, 56, 64, 0, 0}}, new int[][]{{0}}, new int[]{2}, new int[]{14, 24, 18, 15, 26, 15});
                break;
        }
    }

    public void render(Graphics g) {
        this.updateFrame();
        // screenX and screenY include baseX and baseY, but the draw call below does not. Integer
        // division by 16 then turns the screen position into cells; for example, a screenX of 40
        // gives row 2.
        this.screenX = this.baseX + this.sprite.getX() + MapRenderer.scrollAccum;
        this.screenY = this.baseY + this.sprite.getY() - 25 + MapRenderer.cursorX + 48 + 16;
        this.row = screenX / 16;
        this.col = screenY / 16;
        this.sprite.drawCurrentFrame(g, this.sprite.getX() + MapRenderer.scrollAccum, this.sprite.getY() - 25 + 48 + 16 + MapRenderer.cursorX, 1);
        // waitFor counts calls whichever sequence is current. The hide therefore happens at the
        // first counter wrap after sequence 1 starts, which can come before sequence 1 has fully
        // played.
        if (this.waitFor(1)) {
            if (this.sprite.currentSequence == 1) {
                if (this.type == 4 || this.type == 5) {
                    this.visible = false;
                }
            }
        }
    }

    /**
     * States 201 to 204 take the branch of updateAnimation that always moves and advances. Types 1
     * to 3 step by -offset and type 4 by +offset. Types 5 and 6 are not listed, so this method
     * neither moves them nor advances their frames.
     */
    public void updateFrame() {
        switch (this.type) {
            case 1:
                this.updateAnimation(200 + this.type, -this.offset, 0, true);
                break;
            case 2:
                this.updateAnimation(200 + this.type, -this.offset, 0, true);
                break;
            case 3:
                this.updateAnimation(200 + this.type, -this.offset, 0, true);
                break;
            case 4:
                this.updateAnimation(200 + this.type, this.offset, 0, true);
                break;
        }
    }

    public void collideWithPlayer(Player2 player) {
        // Only the two collapsing types stun on overlap; other types rely on the damage test
        // further down.
        if (Collision.overlaps(this, player) && (this.type == 4 || this.type == 5)) {
            player.stunned = true;
        }
        if (Collision.isApproaching(this, player, player.hitWidth, 15) && (player.meterType == 1 || player.meterType == 2)) {
            switch (this.type) {
                case 4:
                case 5:
                    this.sprite.setCurrentSequence(1);
                    break;
            }
        }
        if (Collision.isApproaching(player, this, this.hitWidth, this.hitHeight)) {
            // Contact costs at most one health point per game step divisible by 10. It also sets
            // the shared heroAction to 9 while the player is dizzy.
            if (GameResources.gameStep % 10 == 0) {
                player.dizzy = true;
                Player2.health--;
                GameResources.heroAction = 9;
            }
        }
        // Every multiple of 20 is also a multiple of 10. On such a step a player still in contact
        // is made dizzy above and cleared here within the same call.
        if (GameResources.gameStep % 20 == 0) {
            if (player.dizzy) {
                player.dizzy = false;
                GameResources.heroAction = 0;
            }
        }
    }

    public void setTile(int row, int col) {
        this.row = row;
        this.col = col;
        // The stored row and col go to the MapRenderer helpers. The second coordinate is raised 32
        // pixels.
        this.sprite.setPosition2(MapRenderer.tileToPixelMinus(row, col), MapRenderer.tileToPixelCenter(row, col) - 32);
    }
}
