/*
 * Exercises a MessageDialog built on the running game. It checks wrapping on the "/n" marker and
 * by font width, key paging that clamps at both ends, and story dialogs that drop lines and then
 * queue the next message. It also checks that a queued message rewraps clear of a head icon and
 * that the page indicator counts a part page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class MessageDialogTest extends GameDriver {

	private MessageDialog dialog;

	@Before
	public void dialog() throws Exception {
		start();
		dialog = new MessageDialog(game);
	}

	@Test
	public void wrapBreaksOnTheMarkerAndBeforeTheWidthIsPassed() {
		// "/n" is a two-character marker that breaks the line, and it does not appear in the lines
		// produced.
		dialog.wrapText("甲乙/n丙", 1000, true);
		assertEquals("甲乙", dialog.lines.elementAt(0));
		assertEquals("丙", dialog.lines.elementAt(1));

		dialog.lines.removeAllElements();
		String row = "一二三四五六七八九十一二三四五六七八九十";
		// The limit is the small font's width of five characters, so each line may hold at most
		// that width.
		int width = dialog.screen.menu.smallFont.stringWidth("一二三四五");
		dialog.wrapText(row, width, true);
		assertTrue(dialog.lines.size() > 1);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < dialog.lines.size(); i++) {
			String line = (String) dialog.lines.elementAt(i);
			assertTrue(line, dialog.screen.menu.smallFont.stringWidth(line) <= width);
			joined.append(line);
		}
		// The joined lines give back the row, so wrapping drops no characters.
		assertEquals(row, joined.toString());

		dialog.lines.removeAllElements();
		// Empty text adds no lines at all.
		dialog.wrapText("", 100, true);
		assertTrue(dialog.lines.isEmpty());
	}

	@Test
	public void keysPageForwardWhileLinesRemainAndBackNoFurtherThanTheStart() {
		// Five lines at two per page give offsets 0, 2 and 4. A third forward key stays at 4,
		// since no lines follow the last page.
		dialog.showDialog("1/n2/n3/n4/n5", 200, 2, false, -1, 1, 0);
		dialog.scrollByKey(2);
		dialog.scrollByKey(2);
		assertEquals(4, dialog.scrollOffset);
		dialog.scrollByKey(2);
		assertEquals("the last page stays", 4, dialog.scrollOffset);
		dialog.scrollByKey(-2);
		dialog.scrollByKey(-2);
		dialog.scrollByKey(-2);
		assertEquals(0, dialog.scrollOffset);
	}

	@Test
	public void aStoryDialogPagesByDroppingLinesThenShowsTheNextMessageThenCloses() {
		dialog.showDialog("1/n2/n3", 200, 2, true, -1, 1, 0);
		dialog.showDialog("4", 200, 2, true, -1, 1, 0);
		assertEquals(3, GameResources.dialogState);
		dialog.updateChoice();
		assertEquals("3", dialog.lines.elementAt(0));
		dialog.updateChoice();
		assertEquals("4", dialog.lines.elementAt(0));
		dialog.updateChoice();
		assertEquals(0, GameResources.dialogState);
		assertTrue(dialog.lines.isEmpty());
	}

	@Test
	public void aMessageQueuedBehindAHeadIconWrapsClearOfTheIcon() {
		String row = "一二三四五六七八九十一二三四五六七八九十";
		int width = dialog.screen.menu.smallFont.stringWidth("一二三四五六七八九十");
		// Queued behind a first message with the same arguments. Once it is the only one left,
		// every line must fit in width less 28.
		dialog.showDialog(row, width, 2, true, 0, 1, 0);
		dialog.showDialog(row, width, 2, true, 0, 1, 0);
		while (dialog.dialogs.size() > 1) {
			dialog.updateChoice();
		}
		for (int i = 0; i < dialog.lines.size(); i++) {
			String line = (String) dialog.lines.elementAt(i);
			assertTrue(line, dialog.screen.menu.smallFont.stringWidth(line) <= width - 28);
		}
	}

	@Test
	public void thePageIndicatorCountsAPartPageAsAPage() {
		List<String> drawn = new ArrayList<>();
		// Records every drawString so the indicator text can be looked for.
		Graphics recorder = new Graphics() {
			@Override
			public void drawString(String text, int x, int y, int anchor) {
				drawn.add(text);
			}
		};
		// Sets the menu to state 3 with input on, as on the help screen, before painting.
		MenuScreen.inputEnabled = true;
		MenuScreen.screenState = 3;
		dialog.showDialog("1/n2/n3/n4/n5/n6/n7", 200, 3, false, -1, 1, 0);
		dialog.paintDialog(recorder, 0, 0);
		// Seven lines at three per page make three pages, the last holding one line, and the first
		// page shows ">>1/3".
		assertTrue(drawn.toString(), drawn.contains(">>1/3"));
		dialog.scrollByKey(2);
		dialog.scrollByKey(2);
		dialog.paintDialog(recorder, 0, 0);
		// Two forward keys move the offset to 6, the last page, shown as "<<3/3".
		assertTrue(drawn.toString(), drawn.contains("<<3/3"));
	}
}
