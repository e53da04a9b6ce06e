/**
 * Holds a position and a non-negative size for on-screen objects. setWidth and setHeight throw
 * IllegalArgumentException for negative values, and the two-argument constructor goes through
 * them, so it keeps the same rule.
 */
public abstract class Actor {

	public int posX, posY;
	public int width, height;
	public boolean visible = true;
	
	public Actor(int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
	}
	
	public Actor() {}

	public void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}
	
	public final int getX() {
		return posX;
	}
	
	public final int getY() {
		return posY;
	}
	
	public void setWidth(int width) {
		if (width < 0) {
			throw new IllegalArgumentException();
		} else {
			this.width = width;
		}
	}
	
	public void setHeight(int height) {
		if (height < 0) {
			throw new IllegalArgumentException();
		} else {
			this.height = height;
		}
	}
	
}
