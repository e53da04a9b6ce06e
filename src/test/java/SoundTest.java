/*
 * Answers the sound prompt, state 11 from main-menu item 2, with each choice, and checks
 * soundEnabled and the return to the sound item. With sound on, a new game must load its music
 * player and start it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest extends GameDriver {

	private void answer(int choice) {
		choose(2);
		frames(2);
		assertEquals(11, MenuScreen.screenState);
		// Item 0 of the prompt turns sound on, and item 1 turns it off.
		if (choice == 1) {
			tap(DOWN);
		}
		tap(FIRE);
		frames(2);
		assertEquals("the menu reopens", 0, MenuScreen.screenState);
		assertEquals("on the sound item", 2, game.menu.selectedIndex);
	}

	@Test
	public void theSoundFlagFollowsTheChoiceAndTheMusicPlaysInPlay() throws Exception {
		toMainMenu();
		answer(1);
		assertFalse(GameScreen.soundEnabled);
		answer(0);
		assertTrue(GameScreen.soundEnabled);

		choose(0);
		untilPlay();
		frames(5);
		assertNotNull("the tune is loaded", game.music);
		// Player.STARTED is the MMAPI state of a player that is playing.
		assertEquals(Player.STARTED, game.music.getState());
	}
}
