/*
 * Unit checks of Collision's static tests on bare Sprites built by at, each with hit size 30 and
 * draw size 20. The expected cutoffs below follow from those sizes and from the band limits in
 * GameResources.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionTest {

	private static Sprite at(int x, int y, int facing) {
		Sprite sprite = new Sprite();
		sprite.screenX = x;
		sprite.screenY = y;
		sprite.facing = facing;
		sprite.hitSize[0] = 30;
		sprite.drawSize[0] = 20;
		return sprite;
	}

	@Test
	public void approachingNeedsTheSecondToFaceTheFirstWithinBothDistances() {
		Sprite target = at(100, 200, 1);
		// The second sprite is 20 to the right facing -1, back toward the target, within 30 in x
		// and 5 in y.
		assertTrue(Collision.isApproaching(target, at(120, 205, -1), 30, 8));
		assertFalse("facing away", Collision.isApproaching(target, at(120, 205, 1), 30, 8));
		assertTrue(Collision.isApproaching(target, at(80, 205, 1), 30, 8));
		// A gap of exactly 30 in x fails, so the x limit is strict.
		assertFalse("too far", Collision.isApproaching(target, at(130, 205, -1), 30, 8));
		// A gap of exactly 8 in y fails, so the y limit is strict as well.
		assertFalse("too far apart in y", Collision.isApproaching(target, at(120, 208, -1), 30, 8));
		assertFalse("same x", Collision.isApproaching(target, at(100, 200, -1), 30, 8));
	}

	@Test
	public void overlapsTestsThePointStrictlyInsideTheBox() {
		Sprite box = at(100, 200, 1);
		assertTrue(Collision.overlaps(at(110, 205, 1), box));
		// Against a box at 100,200, x 115 lies on its right edge and y 210 lies on its bottom
		// edge, and both are outside.
		assertFalse("on the right edge", Collision.overlaps(at(115, 205, 1), box));
		assertFalse("below", Collision.overlaps(at(110, 210, 1), box));
	}

	@Test
	public void theBandEdgesStopEachDirection() {
		Sprite hero = at(100, 200, 1);
		// Direction 0 reports no edge for this sprite.
		assertFalse(Collision.isOnEdge(hero, 0));
		hero.anchor = 3;
		// With anchor 3 the top test passes at bandTop - 34 + 20 and fails one pixel higher.
		hero.screenY = GameResources.bandTop - 34 + 20;
		assertFalse(Collision.isOnEdge(hero, 1));
		hero.screenY--;
		assertTrue("above the band", Collision.isOnEdge(hero, 1));
		hero.anchor = 4;
		hero.screenY = GameResources.bandBottom - 16 + 20;
		assertFalse(Collision.isOnEdge(hero, 2));
		hero.screenY++;
		assertTrue("below the band", Collision.isOnEdge(hero, 2));
		hero.anchor = 1;
		// Left limit: x 3 passes and x 2 is past it. With anchor 2 the right limit is 200,
		// passing, while 201 is past it.
		hero.screenX = 3;
		assertFalse(Collision.isOnEdge(hero, 3));
		hero.screenX = 2;
		assertTrue("past the left edge", Collision.isOnEdge(hero, 3));
		hero.anchor = 2;
		hero.screenX = 200;
		assertFalse(Collision.isOnEdge(hero, 4));
		hero.screenX = 201;
		assertTrue("past the right edge", Collision.isOnEdge(hero, 4));
	}
}
