/**
 * Static geometric tests between Sprites, using screenX/screenY and their bounding edges, plus a
 * check of one sprite against fixed limits. isApproaching, overlaps and isOnEdge write their
 * partial results into the shared static collidingX and collidingY fields before returning. Those
 * fields therefore reflect only the latest call. isNear touches no shared state.
 */
public class Collision {

	private static boolean collidingX = false;
	private static boolean collidingY = false;
	private static int countCollisionTime = 0;
	private static boolean enableCollisionCheck = false;
	
	/**
	 * True when character2 is less than distanceX away horizontally and facing character1, and the
	 * vertical gap is under distanceY. Equal x gives false.
	 */
	public static boolean isApproaching(Sprite character1, Sprite character2,
			int distanceX, int distanceY) {
				
		if ((character2.screenX - character1.screenX > 0
				&& character2.screenX - character1.screenX < distanceX && (character2.facing == -1))
				|| (character1.screenX - character2.screenX > 0
						&& character1.screenX - character2.screenX < distanceX && (character2.facing == 1))) {
			collidingX = true;
		} else {
			collidingX = false;
		}
		if (Math.abs(character1.screenY - character2.screenY) < distanceY) {
			collidingY = true;
		} else {
			collidingY = false;
		}
		return (collidingX & collidingY);
	}

	/**
	 * Tests only a's reference point against b's box, strictly inside on both axes. If b spans x
	 * 10 to 30, an a.screenX of 10 gives false.
	 */
	public static boolean overlaps(Sprite a, Sprite b) {
		if (a.screenX > b.getLeftX()
				&& a.screenX < b.getRightX()) {
			collidingX = true;
		} else {
			collidingX = false;
		}
		if (a.screenY > b.getTopY()
				&& a.screenY < b.getBottomY()) {
			collidingY = true;
		} else {
			collidingY = false;
		}
		return (collidingX & collidingY);
	}

	public static boolean isNear(Sprite a, Sprite b, int distance1, int distance2) {
		if (Math.abs(b.screenX - a.screenX) < distance1
				&& Math.abs(b.screenY - a.screenY) < distance2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Directions 1 to 4 each compare one edge of the character with a fixed limit and return true
	 * once it is crossed. Direction 0 gives false.
	 */
	public static boolean isOnEdge(Sprite character, int direction) {
		
		switch (direction) {
		case 0:
			collidingX = false;
			break;
		case 1:
			if (character.getTopY() >= GameResources.bandTop - 34) {
				collidingX = false;
			} else {
				collidingX = true;
			}
			break;
		case 2:

			if (character.getBottomY() <= GameResources.bandBottom - 16) {
				collidingX = false;
			} else {
				collidingX = true;
			}
			break;
		case 3:
			// For direction 3, a left edge of -28 gives true and -27 gives false.
			if (character.getLeftX() >= -27) {
				collidingX = false;
			} else {
				collidingX = true;
			}
			break;
		case 4:
			if (character.getRightX() <= 160 + 70) {
				collidingX = false;
			} else {
				collidingX = true;
			}
			break;
		}

		return collidingX;
	}

}
