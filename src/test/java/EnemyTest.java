/*
 * Lets the first enemy of a new game come to the hero. It must be kind 0 and close the distance,
 * and one strike must take exactly its stats[1] from Player2.health and make the hero dizzy. The
 * HUD bars must then be drawn at widths scaled from 200.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest extends GameDriver {

	/** The width of the HUD bar in row y, drawn from x 45 in the colour of the bar image. */
	private static int hudBar(int y, javax.microedition.lcdui.Image bar) {
		// The bar colour is the bar image's top-left pixel.
		int[] colour = new int[1];
		bar.getRGB(colour, 0, 1, 0, 0, 1, 1);
		int[] row = new int[240];
		screen.getRGB(row, 0, 240, 0, y, 240, 1);
		int width = 0;
		// Counts matching pixels rightward from x 45 and stops at the first pixel of another
		// colour.
		while (row[45 + width] == colour[0]) {
			width++;
		}
		return width;
	}

	@Test
	public void anEnemyFromAFlagApproachesAndStrikesTheHero() throws Exception {
		newGame();
		play("an enemy appears", 2000, () -> !game.heroes.isEmpty());
		CharacterSprite enemy = (CharacterSprite) game.heroes.elementAt(0);
		assertEquals("a grunt from flag 1", 0, enemy.kind);
		int distance = Math.abs(enemy.screenX - game.hero.screenX);
		int health = Player2.health;

		boolean[] dizzy = new boolean[1];
		until("the enemy strikes", 3000, () -> {
			// Or-ed on every frame, since the dizzy flag may clear before the loss in health is
			// seen.
			dizzy[0] |= game.hero.dizzy;
			return Player2.health < health;
		});
		assertTrue("it came to the hero", Math.abs(enemy.screenX - game.hero.screenX) < distance);
		assertEquals("one strike", health - enemy.stats[1], Player2.health);
		assertTrue("the strike makes him dizzy", dizzy[0]);
		frames(1);
		// The bar is 69 pixels at 200 health and capped at 69. For example, 150 health gives 69 *
		// 150 / 200 = 51.
		assertEquals(Math.min(69, 69 * Player2.health / 200), hudBar(10, game.gameState.statusImages[3]));
		assertEquals(69 * Player2.maxHealth / 200, hudBar(17, game.gameState.statusImages[2]));
	}
}
