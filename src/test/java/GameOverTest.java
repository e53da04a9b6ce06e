/*
 * Walks a new game right until a hazard lies just ahead, then stands until health drops below
 * zero. The hero must turn inactive, input must stay off while the bands close, and the death
 * screen, state 10, must hold. RIGHT_SOFT must then lead to a drawn main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest extends GameDriver {

	/**
	 * A hazard is at hand when it is 1 to 11 pixels to the right and within 16 in y.
	 */
	private static boolean hazardAtHand() {
		if (game.obstacles.isEmpty()) {
			return false;
		}
		Hazard hazard = (Hazard) game.obstacles.elementAt(0);
		int dx = hazard.screenX - game.hero.screenX;
		return dx > 0 && dx < 12 && Math.abs(hazard.screenY - game.hero.screenY) < 16;
	}

	@Test
	public void healthBelowZeroClosesTheBandsThenTheDeathScreenLeadsToTheMainMenu() throws Exception {
		newGame();
		for (int i = 0; i < 300 && !hazardAtHand(); i++) {
			// Open story dialogs are closed so that walking can go on.
			if (GameResources.dialogState == 3) {
				tap(FIRE);
			}
			hold(RIGHT, 1);
		}
		assertTrue("a hazard at the hero's feet", hazardAtHand());
		// No keys are pressed here, so only the hazard can lower health.
		until("health below 0", 6000, () -> Player2.health < 0);
		assertFalse(game.hero.active);
		frames(10);
		assertFalse("the bands are closing", MenuScreen.inputEnabled);
		until("the death screen", 100, () -> MenuScreen.inputEnabled);
		assertEquals(10, MenuScreen.screenState);
		frames(20);
		assertEquals(10, MenuScreen.screenState);

		tap(RIGHT_SOFT);
		until("the main menu", 100, () -> MenuScreen.inputEnabled && !GameResources.paused);
		assertEquals(0, MenuScreen.screenState);
		assertFalse(GameResources.inGame);
		frames(30);
		// Over 10000 pixels in the colour of the third menu image show the menu is actually
		// painted.
		assertTrue("the main menu is drawn", pixelsOf(game.gameState.menuImages[2]) > 10000);
	}
}
