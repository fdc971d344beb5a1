/*
 * Mutable integer point with public x and y, copied by copyFrom and the copy constructor and
 * compared field by field.
 */
package com.ixrera.bbplayer.model;

public class Point2 {
	
	public int x;
	public int y;
	
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public Point2(Point2 p) {
		x = p.x;
		y = p.y;
	}

	public void copyFrom(Point2 p) {
		x = p.x;
		y = p.y;
	}

	@Override
	public boolean equals(Object other) {
		if (null != other) {
			Point2 p = (Point2) other;
			return (p.x == this.x && p.y == this.y)?true:false;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// The digits are joined, so (1, 23) and (12, 3) both hash "123"; equals still tells them
		// apart.
		return ("" + x + y).hashCode();
	}
	
	@Override
	public String toString() {
		return "mX " + x + " mY " + y;
	}
}
