/*
 * A collectible item Sprite whose look and effect depend on kind 0 to 3. Both constructors load
 * that kind's frames from bulletImages[kind], and other kinds load nothing. draw recomputes
 * screenX/screenY from the sprite position and the MapRenderer scroll values, so applyEffect's
 * overlap test uses the position from the latest draw. Kind 3 positions itself in the constructor,
 * while Spawner places kinds 0 to 2 with placeAt.
 */
import javax.microedition.lcdui.Graphics;

public class Pickup extends Sprite {
	
	private Sprite owner;
	private int kind;

	public Pickup(Sprite owner, int kind,GameScreen backGround) {
		this.owner = owner;
		this.kind = kind;
		switch (kind) {
		case 0:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  31, 26,  0, 0 },
					{ 31, 0, 31, 26,  0, 0 },
					{ 62, 0, 31, 26,  0, 0 } }, new int[][] {
					{ 0, 1, 2 } }, new int[] { 4 },
					new int[] { 31/2, 13, 0, 0, 31, 26 });
			break;
		case 1:
			//hp up
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  22, 34,  0, 0 },
					{ 22, 0, 22, 34,  0, 0 },
					{44, 0,22, 34,  0, 0 } }, new int[][] {
					{ 0, 1,2 } }, new int[] { 4 },
					new int[] { 22/2, 17, 0, 0, 22, 34 });
			break;
		case 2:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  20, 21,  0, -5 },
					{ 0, 0, 20, 21,  0, 0 } }, new int[][] {
					{ 0, 1 } }, new int[] { 4, 4 },
					new int[] { 20/2, 25, 0, 0, 16, 16 });
			break;

		case 3:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  20, 21,  -5, 0 },
					{ 0, 0, 20, 21,  0, 0 } }, new int[][] {
					{ 0, 1 } }, new int[] { 4, 4 },
					new int[] { 20/2, 25, 0, 0, 40, 160 });	
			

			// Subtracting the current scrollAccum here is undone when draw adds it back. If the
			// scroll is s0 now and s at draw time, the frame is drawn at x 160 - s0 + s, which is
			// 160 when nothing has scrolled.
			sprite.setPosition(160
					- MapRenderer.scrollAccum, 120);

			break;

		default:
            break;
			
		}

	}
	
	/**
	 * Same kind table as the constructor above, but owner stays null.
	 */
	public Pickup(int kind,GameScreen backGround) {
		this.kind = kind;
		switch (kind) {
		case 0:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  31, 26,  0, 0 },
					{ 31, 0, 31, 26,  0, 0 },
					{ 62, 0, 31, 26,  0, 0 } }, new int[][] {
					{ 0, 1, 2 } }, new int[] { 4 },
					new int[] { 31/2, 13, 0, 0, 31, 26 });
			break;
		case 1:
			//hp up
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  22, 34,  0, 0 },
					{ 22, 0, 22, 34,  0, 0 },
					{44, 0,22, 34,  0, 0 } }, new int[][] {
					{ 0, 1,2 } }, new int[] { 4 },
					new int[] { 22/2, 17, 0, 0, 22, 34 });
			break;
		case 2:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  20, 21,  0, -5 },
					{ 0, 0, 20, 21,  0, 0 } }, new int[][] {
					{ 0, 1 } }, new int[] { 4, 4 },
					new int[] { 20/2, 25, 0, 0, 16, 16 });
			break;

		case 3:
			this.loadSprite(backGround.gameState.bulletImages[kind], new int[][] { { 0, 0,  20, 21,  -5, 0 },
					{ 0, 0, 20, 21,  0, 0 } }, new int[][] {
					{ 0, 1 } }, new int[] { 4, 4 },
					new int[] { 20/2, 25, 0, 0, 40, 160 });	
			

			sprite.setPosition(160
					- MapRenderer.scrollAccum, 120);

			break;

		default:
            break;
			
		}

	}

	public void draw(Graphics g) {

		// baseX/baseY are added only to screenX/screenY, not to the drawn position, so collision
		// tests use a point offset from where the frame appears.
		this.screenX = baseX + this.sprite.getX()
				+ MapRenderer.scrollAccum;
		this.screenY = baseY + this.sprite.getY() + MapRenderer.cursorX + 48
				+ 16;

		this.sprite
				.drawCurrentFrame(
						g,
						this.sprite.getX() + MapRenderer.scrollAccum,
						this.sprite.getY() + 48 + 16
								+ MapRenderer.cursorX, 1);
		sprite.advanceCurrent();
	}
	
	/**
	 * Acts only when the player's reference point lies strictly inside this pickup's box. Kinds 2
	 * and 3 set sceneRunning. Kind 0 adds 50 plus 5 per chapter to health, capped at 200: at
	 * chapter 2 with health 150, the result is min(200, 150 + 60) = 200. Kind 1 adds 70 plus 5 per
	 * chapter to maxHealth under the same cap. Kinds 0 to 3 also clear visible.
	 */
	public void applyEffect(Player2 effected){
		if (Collision.overlaps(effected, this)){
			if (kind==2 | kind==3){
				GameResources.sceneRunning=true;
				visible=false;
			}
			if (kind==0){
				visible=false;
				GameResources.isTutorial=true;
			if (effected.health<200)
			effected.health=Math.min(200, effected.health+50+GameResources.chapter*5);//自身hp上升
			else
			effected.health=200;	
			}
			
			if (kind==1){
				visible=false;//hp up
				GameResources.isTutorial=true;
			if (effected.maxHealth<200)
			effected.maxHealth=Math.min(200, effected.maxHealth+70+GameResources.chapter*5);//自身hp上升
			else
			effected.maxHealth=200;	
			}
		}
		
	}

	/**
	 * Stores the tile and converts it to screen coordinates through MapRenderer.
	 */
	public void placeAt(int tileX,int tileY){
		this.row=tileX;this.col=tileY;
		sprite.setPosition(MapRenderer.tileToPixelMinus(tileX, tileY), MapRenderer.tileToPixelCenter(tileX, tileY));
	}
	
}
