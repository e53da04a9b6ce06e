/*
 * Chooses main-menu item 5. The loop flag must clear, the loop thread must end within 5 seconds of
 * an interrupt, and MicroEmulator's current MIDlet must no longer be the one started.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameDriver {

	@Test
	public void exitStopsTheLoopAndDestroysTheMidlet() throws Exception {
		toMainMenu();
		Object midlet = MIDletBridge.getCurrentMIDlet();
		choose(5);
		assertFalse(game.running);
		// Wakes the loop from the long frame delay these tests set.
		game.thread.interrupt();
		// Waits at most 5 seconds, so a loop that never ends fails the next assert instead of
		// hanging.
		game.thread.join(5000);
		assertFalse("the loop has ended", game.thread.isAlive());
		assertNotSame("the MIDlet is gone", midlet, MIDletBridge.getCurrentMIDlet());
	}
}
