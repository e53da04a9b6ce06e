/*
 * Walks right in a new game until a hazard lowers health, then on until a pickup raises it, and
 * checks the size of the heal.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HazardPickupTest extends GameDriver {

	@Test
	public void aHazardHurtsTheHeroAndAHealthPickupHealsHim() throws Exception {
		newGame();
		int full = Player2.health;
		walkRight("a hazard", 300, () -> !game.obstacles.isEmpty());
		walkRight("the hazard hurts", 300, () -> {
			if (GameResources.dialogState == 3) {
				tap(FIRE);
			}
			return Player2.health < full;
		});
		int hurt = Player2.health;
		walkRight("a health pickup", 300, () -> {
			if (GameResources.dialogState == 3) {
				tap(FIRE);
			}
			return Player2.health > hurt;
		});
		// The heal is 50 plus 5 per chapter, capped at 200. In chapter 1, for example, 120 health
		// would rise to 175.
		assertEquals("healed, up to the cap of 200", Math.min(200, hurt + 50 + 5 * GameResources.chapter),
				Player2.health);
	}
}
