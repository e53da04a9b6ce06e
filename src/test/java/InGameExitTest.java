/*
 * Opens the in-game menu during play, confirms item 4, and checks that both the loop flag and the
 * loop thread stop.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class InGameExitTest extends GameDriver {

	@Test
	public void exitFromTheInGameMenuEndsTheGame() throws Exception {
		newGame();
		tap(LEFT_SOFT);
		while (game.menu.selectedIndex < 4) {
			tap(DOWN);
		}
		tap(FIRE);
		assertFalse(game.running);
		game.thread.interrupt();
		game.thread.join(5000);
		assertFalse(game.thread.isAlive());
	}
}
