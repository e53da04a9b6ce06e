/*
 * Follows a new game from the main menu through the chapter screen, while paused, into the
 * opening. The opening must hold at step 10 until RIGHT_SOFT, and then play must show the hero and
 * the map on screen 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest extends GameDriver {

	@Test
	public void chapterScreenThenOpeningThenPlayWithTheHeroOnTheMap() throws Exception {
		toMainMenu();
		choose(0);
		assertTrue(GameResources.paused);
		assertEquals("the chapter screen", 1, GameResources.loadingScreen);
		frames(5);
		assertTrue("the chapter screen", GameResources.paused);
		until("the opening", 100, () -> !GameResources.paused);
		assertTrue(GameScreen.opening);

		until("the opening holds on the story text", 100, () -> GameScreen.stepCounter == 10);
		frames(30);
		// After 30 more frames the opening is still held at step 10, so only the key moves it on.
		assertEquals(10, GameScreen.stepCounter);
		assertTrue(GameScreen.opening);
		tap(RIGHT_SOFT);
		until("play", 40, () -> !GameScreen.opening);

		frames(40);
		assertFalse(MenuScreen.inputEnabled);
		assertTrue("the hero stays", game.hero.active);
		// The hero and the map are judged by how many pixels carry their images' colours.
		assertTrue("the hero is drawn", pixelsOf(game.gameState.playerImage) > 500);
		assertTrue("on the map", pixelsOf(game.background.images[0]) > 10000);
		assertEquals(0, GameResources.currentScreen);
	}
}
