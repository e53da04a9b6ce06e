/*
 * Opens the in-game menu during play with LEFT_SOFT and uses each item in turn. Item 0 resumes
 * play, item 2 toggles sound, and item 3 shows help, which RIGHT_SOFT closes back to play. Item 1
 * starts loading screen 4 and ends at the main menu outside the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest extends GameDriver {

	private static void openMenu() {
		tap(LEFT_SOFT);
		frames(2);
		assertTrue(MenuScreen.inputEnabled);
		assertEquals(0, MenuScreen.screenState);
		assertTrue("the in-game menu", GameResources.inGame);
	}

	@Test
	public void resumeSoundHelpAndBackToTheMainMenu() throws Exception {
		newGame();
		openMenu();
		tap(FIRE);
		assertFalse("resumed", MenuScreen.inputEnabled);
		// The walker's pixel x shows whether play is moving again after the resume.
		int x = game.walker.pixelX;
		hold(RIGHT, 10);
		assertTrue("play goes on", game.walker.pixelX > x);

		openMenu();
		// Two DOWNs reach the sound item. Two FIREs toggle it and then restore it.
		tap(DOWN);
		tap(DOWN);
		boolean sound = GameScreen.soundEnabled;
		tap(FIRE);
		assertEquals(!sound, GameScreen.soundEnabled);
		tap(FIRE);
		assertEquals(sound, GameScreen.soundEnabled);

		tap(DOWN);
		tap(FIRE);
		frames(2);
		assertEquals("help", 3, MenuScreen.screenState);
		tap(RIGHT_SOFT);
		assertFalse("back to play", MenuScreen.inputEnabled);

		openMenu();
		// The menu reopens on help, item 3, so two UPs reach item 1.
		tap(UP);
		tap(UP);
		assertEquals(1, game.menu.selectedIndex);
		tap(FIRE);
		assertEquals(4, GameResources.loadingScreen);
		until("the main menu", 100, () -> MenuScreen.inputEnabled && !GameResources.paused);
		assertEquals(0, MenuScreen.screenState);
		assertFalse(GameResources.inGame);
	}
}
