/*
 * Fights the first enemy of a new game through GameDriver key presses. FIRE, GAME_A and FIRE again
 * must each lower its health, and GAME_B must cost the hero 30 max health and still hurt the
 * enemy. FIRE steps then run until the enemy leaves game.heroes and its death animation shows.
 * Last, the special is spent until max health is under 30, and a further GAME_B must leave it
 * unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AttackTest extends GameDriver {

	private static void hitWith(CharacterSprite enemy, int key) {
		int health = enemy.stats[0];
		// Stops as soon as stats[0] differs from the value read on entry, or after 2000 fight
		// steps, whichever comes first.
		for (int i = 0; i < 2000 && enemy.stats[0] == health; i++) {
			fightStep(enemy, key);
		}
		assertTrue("the attack hurts", enemy.stats[0] < health);
	}

	@Test
	public void eachAttackHurtsTheEnemyUntilItDiesAndTheSpecialCostsMaxHealth() throws Exception {
		newGame();
		play("an enemy appears", 2000, () -> !game.heroes.isEmpty());
		CharacterSprite enemy = (CharacterSprite) game.heroes.elementAt(0);
		hitWith(enemy, FIRE);
		hitWith(enemy, GAME_A);
		hitWith(enemy, FIRE);

		int max = Player2.maxHealth;
		int health = enemy.stats[0];
		hold(GAME_B, 2);
		assertEquals(max - 30, Player2.maxHealth);
		// Checked only after the press, since the hit may land some frames after the key is held.
		until("the special hurts wherever the enemy is", 40, () -> enemy.stats[0] < health);
		// The enemy alone, since the hero may stand over its bar on the screen.
		Image alone = Image.createImage(240, 320);
		enemy.render(alone.getGraphics(), 0);
		// The expected count is four pixels per bar column, with 26 columns at 50 health, scaled
		// by integer division. For example, 30 health gives 26 * 30 / 50 = 15 columns, so 60
		// pixels.
		assertEquals("the enemy's bar follows its health", 4 * (26 * enemy.stats[0] / 50),
				pixelsOf(game.gameState.dogImage, alone));

		for (int i = 0; i < 3000 && game.heroes.contains(enemy); i++) {
			fightStep(enemy);
		}
		assertFalse("the enemy dies", game.heroes.contains(enemy));
		assertSame(game.gameState.enemyDeadImage, game.newAnimation.image);
		assertTrue("the death animation plays", pixelsOf(game.gameState.enemyDeadImage) > 0);

		// Each use takes 30, so a max health of 170 would stop this loop at 20.
		while (Player2.maxHealth >= 30) {
			hold(GAME_B, 2);
		}
		int low = Player2.maxHealth;
		game.keyPressed(GAME_B);
		// Checked between press and release, while the key is still down.
		assertNotEquals(7, GameResources.heroAction);
		game.keyReleased(GAME_B);
		assertEquals("below 30 the special does nothing", low, Player2.maxHealth);
	}
}
