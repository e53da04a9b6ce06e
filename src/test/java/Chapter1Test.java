/*
 * Plays chapter one from a new game to the save prompt. Along the way a watcher records, on each
 * frame, the scene actions, the first dialog line, the scrolling message and whether the boss bar
 * was drawn, and these are checked at the end. Confirming the prompt then enters chapter 2. The
 * in-game menu leads back to the main menu, and Continue must load the saved chapter rather than
 * the field's current value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Chapter1Test extends GameDriver {

	/**
	 * Holds both Integer scene actions and String dialog text gathered over the whole run, hence
	 * Object.
	 */
	private final Set<Object> seen = new HashSet<>();

	private static boolean bossAlive() {
		// The boss counts as alive only while bossMode is on and game.heroes is set and not empty.
		return game.heroes != null && !game.heroes.isEmpty() && CharacterSprite.bossMode;
	}

	@Test
	public void chapterOnePlaysToTheSavePromptAndTheSaveContinuesInChapterTwo() throws Exception {
		watch = () -> {
			// Scene actions are taken only while no dialog is open, that is, while dialogState is
			// 0.
			if (GameResources.sceneRunning && GameResources.dialogState == 0) {
				seen.add(GameResources.sceneAction);
			}
			if (GameResources.dialogState == 3 && !game.messages.lines.isEmpty()) {
				seen.add(game.messages.lines.elementAt(0));
			}
			if (GameResources.dialogState == 4) {
				seen.add(game.messages.message);
			}
			// The bar is only recorded outside scenes, so a bar drawn during the boss's own scene
			// cannot satisfy the later check.
			if (bossAlive() && !GameResources.sceneRunning && pixelsOf(game.gameState.bossStatusImages[0]) > 0) {
				seen.add("boss bar");
			}
		};
		newGame();
		play("the boss and its scene", 3000, () -> bossAlive() && GameResources.sceneRunning);
		assertEquals(1, ((CharacterSprite) game.heroes.elementAt(0)).kind);
		play("the scene ends", 3000, () -> GameResources.sceneIndex == 2);
		assertTrue("the boss is still alive", bossAlive());
		// The map cell at row 11, column 53 must have been cleared to 0 by the scene.
		assertEquals("the scene opened the gate", 0, MapRenderer.mapDetailA[11][53]);
		play("the boss dies", 5000, () -> game.heroes.isEmpty());
		assertTrue("its bar at the bottom", seen.contains("boss bar"));
		until("its death starts the next scene", 60, () -> GameResources.sceneRunning);
		play("the save prompt", 5000, () -> MenuScreen.inputEnabled);
		assertEquals(7, MenuScreen.screenState);

		assertTrue("the scripted moves: curtain, chase, NPC walk and pose",
				seen.containsAll(java.util.Arrays.asList(6, 3, 4, 1)));
		assertTrue("the hero's name", seen.contains("说话人0:"));
		assertTrue("a speaker's name", seen.contains("说话人1:"));
		assertTrue("a scrolling message", seen.contains("第9段对话"));

		assertEquals(0, game.menu.selectedIndex);
		tap(FIRE);
		untilPlay();
		assertEquals(2, GameResources.chapter);
		assertEquals("chapter 2 starts", 1, GameResources.currentScreen);

		// LEFT_SOFT opens the in-game menu, and one DOWN selects item 1, the item that returns to
		// the main menu.
		tap(LEFT_SOFT);
		tap(DOWN);
		tap(FIRE);
		until("the main menu", 100, () -> MenuScreen.inputEnabled && !GameResources.paused);
		// Reset so that the chapter 2 read after Continue can only have come from the save.
		GameResources.chapter = 1;
		choose(1);
		untilPlay();
		assertEquals("Continue starts the saved chapter", 2, GameResources.chapter);
		assertEquals(1, GameResources.currentScreen);
	}
}
