/*
 * Drives the game from launch through the logos, the key prompt and the loading bar to the main
 * menu, checking MenuScreen's static fields after each step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameDriver {

	@Test
	public void logosThenPromptThenLoadingBarThenMainMenu() throws Exception {
		start();
		assertEquals(-1, MenuScreen.screenState);
		until("the press-any-key prompt", 400, () -> MenuScreen.animTimer == 25);
		frames(10);
		assertEquals("the prompt waits for a key", 25, MenuScreen.animTimer);
		assertEquals(-1, MenuScreen.screenState);

		tap(FIRE);
		frames(10);
		assertEquals("the loading bar runs", -1, MenuScreen.screenState);
		// With screenState still -1, a timer below 25 means the loading bar has replaced the
		// prompt.
		assertTrue(MenuScreen.animTimer < 25);
		until("the main menu", 100, () -> MenuScreen.screenState == 0);
		assertTrue(MenuScreen.inputEnabled);
		assertFalse(GameResources.inGame);
		assertEquals(0, game.menu.selectedIndex);
	}
}
