/*
 * Saves chapter 3 and continues into it, counting the bosses met until the credits, state 9, take
 * input. The credits must then scroll, and RIGHT_SOFT must return to the main menu outside the
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Chapter3Test extends GameDriver {

	@Test
	public void chapterThreeEndsInTheCreditsAndTheRightSoftKeyReturnsToTheMainMenu() throws Exception {
		toMainMenu();
		GameResources.chapter = 3;
		new SaveManager().save();
		int[] bosses = new int[1];
		Object[] last = new Object[1];
		watch = () -> {
			Object first = game.heroes == null || game.heroes.isEmpty() ? null : game.heroes.elementAt(0);
			// A boss is counted only when a different first character appears with bossMode on.
			// Comparing against last frame's object keeps one boss from being counted on every
			// frame.
			if (first != null && first != last[0] && CharacterSprite.bossMode) {
				bosses[0]++;
			}
			last[0] = first;
		};
		choose(1);
		untilPlay();
		assertEquals(6, GameResources.currentScreen);
		play("the credits", 40000, () -> MenuScreen.inputEnabled);
		assertEquals(9, MenuScreen.screenState);
		assertEquals("five bosses fought", 5, bosses[0]);

		int timer = MenuScreen.animTimer;
		frames(50);
		// animTimer counts down by one for each painted frame while the credits show.
		assertEquals("the credits scroll", timer - 50, MenuScreen.animTimer);
		tap(RIGHT_SOFT);
		frames(2);
		assertEquals(0, MenuScreen.screenState);
		assertTrue(MenuScreen.inputEnabled);
		assertFalse(GameResources.inGame);
	}
}
