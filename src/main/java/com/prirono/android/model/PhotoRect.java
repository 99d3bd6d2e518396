package com.prirono.android.model;

/**
 * One difference in a spot-the-difference photo, as a rectangle in image pixels with its top-left
 * corner at x, y. solved marks that the player (or a hint) has found it.
 */
public class PhotoRect {
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean solved = false;
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public boolean isSolved() {
		return solved;
	}
	public void setSolved(boolean solved) {
		this.solved = solved;
	}
	
	/**
	 * True when the point lies inside the rectangle, edges included.
	 */
	public boolean isInRange(int pointX, int pointY) {
		return pointX >= this.x && pointX <= this.x + this.width
				&& pointY >= this.y && pointY <= this.y + this.height;
	}
}
