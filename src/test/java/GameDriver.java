import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MID in MicroEmulator's headless host, once per test JVM, and drives its
 * GameScreen by keys and paints on an off-screen image. The game's own loop is slowed so that
 * only these paints run frames.
 */
public class GameDriver {

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
			RIGHT_SOFT = -7, GAME_A = 49, GAME_B = 51;

	public static GameScreen game;

	public static Image screen;

	interface Condition {
		boolean holds();
	}

	public static GameScreen start() throws Exception {
		if (game == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
					"org/microemu/device/large/device.xml", "MID" });
			Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
			for (int i = 0; i < 200 && game == null; i++) {
				game = (GameScreen) display.getCurrent();
				Thread.sleep(20);
			}
			game.frameDelay = 1000000;
			screen = Image.createImage(240, 320);
			// Lets a frame the loop may have begun before the slowdown finish.
			Thread.sleep(200);
		}
		return game;
	}

	/** Run after every frame, to watch what a long play goes through. */
	public static Runnable watch = () -> {
	};

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.paint(screen.getGraphics());
			watch.run();
		}
	}

	/** Paints until the condition holds, failing after max frames. */
	public static void until(String what, int max, Condition condition) {
		for (int i = 0; i < max && !condition.holds(); i++) {
			frames(1);
		}
		assertTrue(what, condition.holds());
	}

	public static void tap(int key) {
		game.keyPressed(key);
		game.keyReleased(key);
	}

	public static void hold(int key, int count) {
		game.keyPressed(key);
		frames(count);
		game.keyReleased(key);
	}

	/** From the launch to the main menu, past the logos and the loading bar. */
	public static void toMainMenu() throws Exception {
		start();
		if (MenuScreen.screenState == 0 && MenuScreen.inputEnabled && !GameResources.inGame) {
			return;
		}
		until("the press-any-key prompt", 400, () -> MenuScreen.animTimer == 25);
		tap(FIRE);
		until("the main menu", 200, () -> MenuScreen.screenState == 0 && MenuScreen.animTimer > 26);
	}

	/** Moves the main-menu selection to item and confirms it. */
	public static void choose(int item) {
		while (game.menu.selectedIndex > item) {
			tap(UP);
		}
		while (game.menu.selectedIndex < item) {
			tap(DOWN);
		}
		tap(FIRE);
	}

	/** Main menu item 0 to play: the chapter screen, then the opening, skipped by the right soft key. */
	public static void newGame() throws Exception {
		toMainMenu();
		choose(0);
		untilPlay();
	}

	/** Runs the loading screen and the opening, whose hold the right soft key skips, until play. */
	public static void untilPlay() {
		until("the loading screen ends", 200, () -> !GameResources.paused);
		until("the opening holds", 100, () -> GameScreen.stepCounter == 10);
		frames(2);
		if (GameScreen.stepCounter == 10) {
			tap(RIGHT_SOFT);
		}
		until("the opening ends", 100, () -> !GameScreen.opening);
	}

	/** One frame of play toward enemy: line up on it, face it, and strike with FIRE. */
	public static void fightStep(CharacterSprite enemy) {
		fightStep(enemy, FIRE);
	}

	public static void fightStep(CharacterSprite enemy, int attack) {
		Player2 hero = game.hero;
		int dx = enemy.screenX - hero.screenX, dy = enemy.screenY - hero.screenY;
		int toward = dx > 0 ? 1 : -1;
		int key;
		if (Math.abs(dy) >= 6) {
			key = dy > 0 ? DOWN : UP;
		} else if (hero.facing == toward && Math.abs(dx) > 2 && Math.abs(dx) < 58) {
			key = attack;
		} else if (Math.abs(dx) >= 10) {
			key = toward == 1 ? RIGHT : LEFT;
		} else {
			key = toward == 1 ? LEFT : RIGHT;
		}
		game.keyPressed(key);
		frames(1);
		game.keyReleased(key);
	}

	/**
	 * Plays on as a player would until the condition holds: closes dialogs with FIRE, fights the
	 * first enemy, walks right into the pickups, and lets the scenes run.
	 */
	public static void play(String what, int max, Condition condition) {
		for (int i = 0; i < max && !condition.holds(); i++) {
			if (MenuScreen.inputEnabled || GameResources.paused) {
				frames(1);
			} else if (GameResources.dialogState == 3) {
				tap(FIRE);
				frames(1);
			} else if (GameResources.sceneRunning || GameScreen.opening || GameResources.dialogState != 0) {
				frames(1);
			} else if (!game.heroes.isEmpty()) {
				fightStep((CharacterSprite) game.heroes.elementAt(0));
			} else if (offPickupRow() != 0) {
				// Lines up with a pickup ahead, a pixel a step, since a step runs on after the key.
				hold(offPickupRow() > 0 ? DOWN : UP, 1);
				for (int wait = 0; wait < 40 && game.walker.moving; wait++) {
					frames(1);
				}
			} else {
				// Past the band's right edge the hero cannot walk right, so he steps back first.
				hold(game.hero.screenX > 200 ? LEFT : RIGHT, 1);
			}
		}
		assertTrue(what, condition.holds());
	}

	/** How far a pickup ahead lies below the hero when he would pass it by, else 0. */
	private static int offPickupRow() {
		for (int i = 0; i < game.effects.size(); i++) {
			Pickup pickup = (Pickup) game.effects.elementAt(i);
			int dy = pickup.screenY - game.hero.screenY;
			if (pickup.screenX > game.hero.screenX - 10 && pickup.screenX < GameResources.screenWidth
					&& Math.abs(dy) > pickup.drawSize[0] / 2 - 3) {
				return dy;
			}
		}
		return 0;
	}

	/** Walks right, as far as the map lets him, until the condition holds. */
	public static void walkRight(String what, int max, Condition condition) {
		for (int i = 0; i < max && !condition.holds(); i++) {
			hold(RIGHT, 1);
		}
		assertTrue(what, condition.holds());
	}

	/** How many pixels of the last painted frame have the colour of the placeholder image. */
	public static int pixelsOf(Image placeholder) {
		return pixelsOf(placeholder, screen);
	}

	public static int pixelsOf(Image placeholder, Image screen) {
		int[] colour = new int[1];
		placeholder.getRGB(colour, 0, 1, 0, 0, 1, 1);
		int[] pixels = new int[240 * 320];
		screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
		int count = 0;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour[0]) {
				count++;
			}
		}
		return count;
	}
}
