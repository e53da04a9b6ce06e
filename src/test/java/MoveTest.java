/*
 * Moves the hero of a new game by held keys. UP must stop under a wall row, and DOWN and LEFT must
 * stop at the band edges. Walking right must only scroll the map once past mid-screen. A second
 * test draws a one-cell sequence mirrored and checks its pixel colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoveTest extends GameDriver {

	@Test
	public void theHeroWalksTheMapScrollsAndWallsAndBandEdgesStopHim() throws Exception {
		newGame();
		MapWalker walker = game.walker;
		int y = walker.pixelY;

		hold(UP, 200);
		assertTrue(walker.pixelY < y);
		// pixelY / 16 is the tile row. The hero stops in row 5, with wall tile 14 in row 4, one
		// column right of the walker's.
		assertEquals("stopped below the wall row", 5, walker.pixelY / 16);
		assertTrue("the wall row above", MapRenderer.mapDetailB[4][walker.pixelX / 16 + 1] == 14);
		// So the stop came from the wall and not from the band's top edge.
		assertTrue("not at the band edge", game.hero.getTopY() > GameResources.bandTop - 34);

		hold(DOWN, 300);
		assertEquals("the band's bottom edge", GameResources.bandBottom, game.hero.screenY);
		hold(LEFT, 100);
		assertTrue("the band's left edge", game.hero.screenX < 3 && game.hero.screenX > -2);

		walkRight("the hero walks right", 100, () -> game.hero.screenX >= 80);
		// scrollAccum stays 0 until the hero passes mid-screen, then goes negative while his
		// screen x stays at or left of half the width.
		assertEquals("the map has not scrolled yet", 0, MapRenderer.scrollAccum);
		int x = game.hero.screenX;
		hold(RIGHT, 30);
		assertTrue("past mid-screen the map scrolls", MapRenderer.scrollAccum < 0);
		assertTrue(game.hero.screenX <= GameResources.screenWidth / 2);
		assertTrue(game.hero.screenX > x);
	}

	@Test
	public void aFrameDrawnMirroredShowsItsOwnCell() throws Exception {
		start();
		// Two cells side by side, red then blue; facing left draws cell 0 mirrored.
		javax.microedition.lcdui.Image sheet = javax.microedition.lcdui.Image.createImage(30, 10);
		javax.microedition.lcdui.Graphics paint = sheet.getGraphics();
		paint.setColor(0xFF0000);
		paint.fillRect(0, 0, 15, 10);
		paint.setColor(0x0000FF);
		paint.fillRect(15, 0, 15, 10);
		// Cell 0 is the red half and cell 1 the blue half, and the sequence shows only cell 0.
		TileSheet frames = new TileSheet(sheet, new int[][] { { 0, 0, 15, 10, 0, 0 }, { 15, 0, 15, 10, 0, 0 } });
		frames.addSequence(new int[] { 0 }, 1, 1);
		frames.drawCurrentFrame(screen.getGraphics(), 100, 100, -1);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 105, 105, 1, 1);
		// Red at 105,105 shows the mirrored draw took cell 0's pixels and not those of the blue
		// cell beside it.
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
	}
}
