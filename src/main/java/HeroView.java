/*
 * Draws the shield and attack effects that go with the player, as a Sprite whose frames come from
 * the game state's attackImage. paint decides what to draw from the Player2 it was built with.
 * While hasShield is set it draws a ring of shield pieces. Otherwise it picks an effect sequence
 * that matches the player's current sprite sequence and draws one frame. Each draw is followed by
 * advanceCurrent, so the effect animates one step per paint call.
 */
import javax.microedition.lcdui.Graphics;

public class HeroView extends Sprite {

	private Player2 state;

	public HeroView(Player2 state) {
		
		this.state = state;
		initModel();

	}

	/**
	 * Supplies eight frame rows of six values, nine sequences of frame indices and nine values,
	 * one per sequence. Frame 0 is all zeros, and sequences 7 and 8 alternate it with frames 2/1
	 * and 4/3.
	 */
	private void initModel() {
		loadSpriteSimple(state.level.gameState.attackImage,
				new int[][] {
						{ 0, 0, 0, 0, 0, 0 },
						{ 0, 0, 38, 14, 50, 10 },
						{ 38, 0, 19, 20, 50, 19 },
						{ 19, 0, 38, 14, -30, 10 },
						{ 0, 0, 19, 20, -20, 19 },
						{ 0, 31, 10, 19, 0, 18 },
						{ 10, 22, 10, 28, 0, 9 },
						{ 20, 13, 14, 37, 0, 0 } }, new int[][] { { 0, 2 },
						{ 0, 4 }, { 0, 1 }, { 0, 3 }, { 5, 6, 7 },
						{ 6, 5, 7 }, { 7, 6, 5 }, { 0, 2, 0, 1 },
						{ 0, 4, 0, 3 } }, new int[] { 3, 3, 4, 4, 10, 10,
						10, 3, 3 }, new int[] { 14, 25, 50 });
	}

	public void paint(Graphics g, int x, int y) {

		// While shielded, each call draws eight effect pieces at fixed offsets around (x, y). It
		// advances after every draw, so neighbouring pieces show different frames.
		if (state.hasShield) {
			sprite.setCurrentSequence(4);
			// Every y here ends in -60 + 48 + 16, a net -... shift of 4. For example, this first
			// piece lands at y - 20 - 60 + 48 + 16 = y - 16.
			sprite.drawCurrentFrame(g, x, y - 20 - 60
								+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(5);
			sprite.drawCurrentFrame(g, x + 52, y - 19 - 60
								+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(6);
			sprite.drawCurrentFrame(g, x + 52 + 33, y - 20 + 11 - 60
								+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(6);
			sprite.drawCurrentFrame(g, x + 52 + 42, y + 2 + 21 - 60
								+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(5);
			sprite.drawCurrentFrame(g, x + 52 + 6, y + 1 + 48 - 60
								+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(4);
			sprite.drawCurrentFrame(g, x + 6, y + 5 + 45 - 60
							+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			sprite.setCurrentSequence(5);
			sprite.drawCurrentFrame(g, x - 36, y + 24 + 10 - 60
							+ 48 + 16, 1);
			sprite.advanceCurrent();
			
			// draws again with the sequence that is still set
			sprite.drawCurrentFrame(g, x - 27, y - 5 - 60
							+ 48 + 16, 1);
			sprite.advanceCurrent();

		} else {
			// Only player sequences 2 to 5, 16 and 17 draw anything; any other sequence draws no
			// effect. Sequences 2, 4 and 16 draw at x + 12 with a last argument of -1, while 3, 5
			// and 17 draw at x - 10 with 1.
			switch (state.sprite.getCurrentSequence()) {
			case 2:
				sprite.setCurrentSequence(1);
				sprite.drawCurrentFrame(g, x + 12, y - 45 - 2
						+ 48 + 16, -1);
				sprite.advanceCurrent();
				break;
			case 3:
				sprite.setCurrentSequence(0);
				sprite.drawCurrentFrame(g, x - 10, y - 45 + 48 + 16, 1);
				sprite.advanceCurrent();
				break;
			case 4:
				sprite.setCurrentSequence(3);
				sprite.drawCurrentFrame(g, x + 12, y - 45 - 2
						+ 48 + 16, -1);
				sprite.advanceCurrent();
				break;
			case 5:
				sprite.setCurrentSequence(2);
				sprite.drawCurrentFrame(g, x - 10, y - 45 + 48 + 16, 1);
				sprite.advanceCurrent();
				break;
			case 17:
				sprite.setCurrentSequence(7);
				sprite.drawCurrentFrame(g, x - 10, y - 45 + 48 + 16, 1);
				sprite.advanceCurrent();
				break;
			case 16:
				sprite.setCurrentSequence(8);
				sprite.drawCurrentFrame(g, x + 12, y - 45 - 2
						+ 48 + 16, -1);
				sprite.advanceCurrent();
				break;
			}

		}
	}
	
	public void setAnimationIndex(int n) {
		this.sprite.setFrameIndex(n);
	}

}
