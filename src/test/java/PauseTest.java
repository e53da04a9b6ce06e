/*
 * In play, pausing the MIDlet through MicroEmulator and a hideNotify must each open the in-game
 * menu and hold play still, and FIRE must resume it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest extends GameDriver {

	private static void assertInGameMenu() {
		assertTrue(MenuScreen.inputEnabled);
		assertEquals(0, MenuScreen.screenState);
		assertTrue(GameResources.inGame);
		int x = game.walker.pixelX;
		// Holding RIGHT for 10 frames must not move the walker while the menu is up.
		hold(RIGHT, 10);
		assertEquals("play is held", x, game.walker.pixelX);
	}

	@Test
	public void pausingOrHidingTheMidletInPlayOpensTheInGameMenu() throws Exception {
		newGame();
		MIDletBridge.getMIDletAccess().pauseApp();
		assertInGameMenu();
		tap(FIRE);
		assertFalse(MenuScreen.inputEnabled);

		// Play was resumed by the FIRE above, so this shows hiding alone reopens the menu.
		game.hideNotify();
		assertInGameMenu();
	}
}
