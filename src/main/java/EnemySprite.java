/*
 * Draws an enemy according to its animState and applies contact damage to the player. drawEnemy
 * shifts the inherited screenX, draws this.sprite's current frame at an offset from screenX and
 * screenY, then advances the frame; an animState with no case draws nothing. onPlayerContact hides
 * the enemy on contact, except in state 3.
 */
import javax.microedition.lcdui.Graphics;

public class EnemySprite extends Sprite {


      private CharacterSprite target;
      private int animState;


   /**
    * Each call moves screenX by -2 in state 1, -1 in state 2, -3 in state 4, -facing in state 5
    * and -2 × facing in state 6, and leaves it unchanged in state 3.
    */
   public void drawEnemy(Graphics graphics )
    {
        switch (this.animState) {
            case 1:
                this.screenX -= 2;
                this.sprite.drawCurrentFrame(graphics, this.screenX, this.screenY - 40, 1);
                this.sprite.advanceCurrent();
                break;
            case 2:
                this.screenX--;
                this.sprite.drawCurrentFrame(graphics, this.screenX - 10, this.screenY - 70, 1);
                this.sprite.advanceCurrent();
                break;
            case 3:
                // State 3 ignores screenX and screenY. It copies the target's frame index and
                // draws 50 pixels above the target sprite, adding scrollAccum to x and passing the
                // target's step where other states pass 1 or facing.
                this.sprite.setFrameIndex(this.target.sprite.getFrameIndex());
                this.sprite.drawCurrentFrame(graphics, this.target.sprite.getX() + MapRenderer.scrollAccum, this.target.sprite.getY() - 50, this.target.step);
                this.sprite.advanceCurrent();
                break;
            case 4:
                this.screenX -= 3;
                this.sprite.drawCurrentFrame(graphics, this.screenX - 20, this.screenY - 20, 1);
                this.sprite.advanceCurrent();
                break;
            case 5:
                if (this.facing == 1) {
                    this.screenX--;
                    this.sprite.setFrameIndex(0);
                }
                if (this.facing == -1) {
                    this.sprite.setFrameIndex(1);
                    this.screenX++;
                }
                this.sprite.drawCurrentFrame(graphics, this.screenX - 10, this.screenY - 50, this.facing);
                this.sprite.advanceCurrent();
                break;
            case 6:
                if (this.facing == 1) {
                    this.screenX -= 2;
                }
                if (this.facing == -1) {
                    this.screenX += 2;
                }
                // Each of the three draws advances the frame, so one call uses three consecutive
                // frames.
                this.sprite.drawCurrentFrame(graphics, this.screenX, this.screenY - 50, 1);
                this.sprite.advanceCurrent();
                this.sprite.drawCurrentFrame(graphics, this.screenX - 10, this.screenY - 75, 1);
                this.sprite.advanceCurrent();
                this.sprite.drawCurrentFrame(graphics, this.screenX - 10, this.screenY - 25, 1);
                this.sprite.advanceCurrent();
                break;
        }// end inner switch

    }

    public void onPlayerContact(Player2 player)
    {

        // Each call that detects contact takes another 20 from the static Player2.health.
        if (Collision.isApproaching(player, this, this.hitWidth, 15))
        {
            switch (this.animState) {
                case 3:
                    break;
                default:
                    this.visible = false;
                    break;
            }//end inner switch
            Player2.health -= 20;
            player.dizzy = true;
            GameResources.heroAction = 9;
        }
        // Dizziness lasts until gameStep is next a multiple of 20. If contact happens on such a
        // step, dizzy is cleared in the same call and heroAction goes back to 0.
        if (GameResources.gameStep % 20 == 0 && player.dizzy) {
            player.dizzy = false;
            GameResources.heroAction = 0;
        }

    }
}
