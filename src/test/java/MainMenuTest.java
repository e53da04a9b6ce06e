/*
 * Checks main-menu items from the menu reached before each test. Continue must fall back to item 0
 * with the menu still active, and help must page by whole pages and clear its lines on exit. Help
 * and About must each return to their own item when RIGHT_SOFT is pressed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest extends GameDriver {

	@Before
	public void mainMenu() throws Exception {
		toMainMenu();
	}

	@Test
	public void continueWithoutASaveGoesBackToNewGame() {
		choose(1);
		frames(30);
		// Still in the main menu, with input on, not paused and not in game.
		assertEquals(0, game.menu.selectedIndex);
		assertEquals(0, MenuScreen.screenState);
		assertTrue(MenuScreen.inputEnabled);
		assertFalse(GameResources.paused);
		assertFalse(GameResources.inGame);
	}

	@Test
	public void helpPagesWithTheArrowsAndReturnsToItsItem() {
		choose(3);
		frames(2);
		assertEquals(3, MenuScreen.screenState);
		MessageDialog text = game.menu.textScroller;
		// More lines than fit on one page are needed for paging to be tested.
		assertTrue("more than one page", text.lines.size() > text.linesPerPage);
		tap(DOWN);
		frames(2);
		// DOWN moves by a full linesPerPage, and UP goes back to 0.
		assertEquals(text.linesPerPage, text.scrollOffset);
		tap(UP);
		frames(2);
		assertEquals(0, text.scrollOffset);

		tap(RIGHT_SOFT);
		frames(2);
		assertEquals(0, MenuScreen.screenState);
		assertEquals(3, game.menu.selectedIndex);
		// Leaving help empties the scroller's lines.
		assertTrue(text.lines.isEmpty());
	}

	@Test
	public void aboutShowsItsTextAndReturnsToItsItem() {
		choose(4);
		frames(2);
		assertEquals(4, MenuScreen.screenState);
		// The About text is loaded into the same scroller that help uses.
		assertTrue(game.menu.textScroller.lines.contains("开发制作:"));

		tap(RIGHT_SOFT);
		frames(2);
		assertEquals(0, MenuScreen.screenState);
		assertEquals(4, game.menu.selectedIndex);
	}
}
