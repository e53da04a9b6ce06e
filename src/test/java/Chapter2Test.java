/*
 * Saves chapter 2 from the main menu and continues into it, then plays to the save prompt. A
 * watcher records every screen index, whether a boss appeared, and the walker's x during scene
 * action 3. Declining the save with DOWN and FIRE must start chapter 3 on screen 6, and reloading
 * must still give chapter 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Chapter2Test extends GameDriver {

	@Test
	public void chapterTwoLoadsItsScreensInTurnUpToTheSavePrompt() throws Exception {
		toMainMenu();
		GameResources.chapter = 2;
		new SaveManager().save();
		Set<Integer> screens = new HashSet<>();
		// One-element arrays let the watcher lambda update these values.
		boolean[] boss = new boolean[1];
		int[] chased = new int[1];
		watch = () -> {
			screens.add(GameResources.currentScreen);
			boss[0] |= game.heroes != null && !game.heroes.isEmpty() && CharacterSprite.bossMode;
			if (GameResources.sceneRunning && GameResources.sceneAction == 3) {
				chased[0] = game.walker.pixelX;
			}
		};
		choose(1);
		untilPlay();
		assertEquals(1, GameResources.currentScreen);
		play("the save prompt", 40000, () -> MenuScreen.inputEnabled);
		assertEquals(7, MenuScreen.screenState);
		assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2, 3, 4, 5, 6)), screens);
		assertTrue("bosses fought", boss[0]);
		// chased keeps the last x seen during action 3, so it is where the chase ended.
		assertTrue("the chase walks him back left to x 676: " + chased[0], Math.abs(chased[0] - 676) <= 18);

		tap(DOWN);
		tap(FIRE);
		untilPlay();
		assertEquals("否 goes on to chapter 3", 3, GameResources.chapter);
		assertEquals(6, GameResources.currentScreen);
		new SaveManager().load();
		assertEquals("without saving", 2, GameResources.chapter);
	}
}
