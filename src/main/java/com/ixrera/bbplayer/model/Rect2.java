package com.ixrera.bbplayer.model;

import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

/**
 * A <code>Rectangle</code> specifies an area in a coordinate space that is
 * enclosed by the <code>Rectangle</code> object's upper-left point
 * <code>(x,y)</code>
 * in the coordinate space, its width, and its height.
 * <p>
 * A <code>Rectangle</code> object's <code>width</code> and
 * <code>height</code> are
 * <code>public</code> fields. The constructors that create a
 * <code>Rectangle</code>,
 * and the methods that can modify one, do not prevent setting a negative value
 * for
 * width or height.
 * <p>
 * 
 */
public class Rect2 {
	// 矩形原点坐标
	public Point2 origin = new Point2(0, 0);
	// 矩形尺寸
	public QBUISize size = new QBUISize(0, 0);

	public Rect2() {
	}

	/**
	 * Copies each field rather than keeping the passed objects, so changing origin or size
	 * afterwards does not alter this rectangle.
	 */
	public Rect2(Point2 origin, QBUISize size) {
		this();

		this.origin.x = origin.x;
		this.origin.y = origin.y;
		this.size.mWidth = size.mWidth;
		this.size.mHeight = size.mHeight;
	}
	
	/**
	 * Constructs a new <code>Rectangle</code> whose top-left corner is
	 * specified
	 * as <code>(x, y)</code> and whose width and height are specified by the
	 * arguments
	 * of the same name.
	 * 
	 * @param x
	 *            the specified X coordinate
	 * @param y
	 *            the specified Y coordinate
	 * @param width
	 *            the width of the <code>Rectangle</code>
	 * @param height
	 *            the height of the <code>Rectangle</code>
	 */
	public Rect2(int x, int y, int width, int height) {
		this();

		this.origin.x = x;
		this.origin.y = y;
		this.size.mWidth = width;
		this.size.mHeight = height;
	}
	
	public void set(int x, int y, int width, int height){
		this.origin.x = x;
		this.origin.y = y;
		this.size.mWidth = width;
		this.size.mHeight = height;
	}

	/**
	 * Constructs a new <code>Rectangle</code> whose top-left corner and
	 * boundry corner
	 * are 2 <code>Point</code>.
	 */
	public Rect2(Point2 from, Point2 to) {
		// Width and height are to minus from and are not normalised. If to lies left of or above
		// from, they come out negative.
		this();

		origin.x = from.x;
		origin.y = from.y;
		size.mWidth = to.x - from.x;
		size.mHeight = to.y - from.y;
	}

	/**
	 * Creates a new <code>Rectangle</code> object whose top-left corner,
	 * width and height are copied from the specified <code>Rectangle</code>.
	 * @param rect
	 *            the specified <code>Rectangle</code> object
	 */
	public Rect2(Rect2 rect) {
		// Field-by-field copy; the new rectangle shares no Point2 or QBUISize with rect.
		this();

		this.origin.x = rect.origin.x;
		this.origin.y = rect.origin.y;
		this.size.mWidth = rect.size.mWidth;
		this.size.mHeight = rect.size.mHeight;
	}

	/**
	 * Determines whether or not this <code>Rectangle</code> contains the
	 * specified <code>Point</code>, edges included.
	 * 
	 * @param p
	 *            the specified <code>Point</code>
	 * @return <code>true</code> if the specified <code>Point</code> lies within this
	 *         <code>Rectangle</code>; <code>false</code> otherwise.
	 */
	public boolean contains(Point2 p) {
		// Both edges count, so a point at x + width or y + height is inside. Example: (0,0,10,10)
		// contains (10,10). A null point gives false.
		return null != p && (p.x >= origin.x && p.x <= origin.x + size.mWidth)
				&& (p.y >= origin.y && p.y <= origin.y + size.mHeight) ? true
				: false;
	}

	/**
	 * Determines whether or not Y axis coordinate of the specified
	 * <code>Point</code> intersect with Y axis coordinate of this <code>Rectangle</code>.
	 * 
	 * @param p the specified <code>Point</code>
	 * @return <code>true</code> if this <code>Rectangle</code>
	 *         and the Y axis coordinate of specified <code>Point</code> 
	 *         intersects with it's Y axis coordinate;<code>false</code> otherwise.
	 *         if <code>Point</code> is <code>null</code> then return <code>false</code>
	 */
	public boolean containsY(Point2 p) {
		// Tests only the vertical span from y to y + height, edges included. The x coordinate is
		// ignored.
		return null != p && (p.y >= origin.y && p.y <= origin.y + size.mHeight) ? true
				: false;
	}

	public void reset() {
		origin.x = 0;
		origin.y = 0;
		size.mWidth = 0;
		size.mHeight = 0;
	}

	/**
	 * Copies values into the existing origin and size objects, so references already handed out
	 * stay attached to this rectangle.
	 */
	public void copyFrom(Rect2 source) {
		origin.x = source.origin.x;
		origin.y = source.origin.y;
		size.mWidth = source.size.mWidth;
		size.mHeight = source.size.mHeight;
	}

	/**
	 * Shrinks the <code>Rectangle</code> on each side
	 * by the specified values.
	 * 
	 * @param h
	 *            the value to shrink on X-coordinate
	 * @param v
	 *            the value to shrink on Y-coordinate
	 */
	public void inset(int h, int v) {
		// Moves the origin in by h and v and takes twice each from the size. Example: inset(2,3)
		// on (0,0,10,10) gives (2,3,6,4). Large values can make width or height negative.
		origin.x += h;
		origin.y += v;
		size.mWidth -= h + h;
		size.mHeight -= v + v;
	}

	/**
	 * Offsets the location of this <code>Rectangle</code> on the coordinate
	 * system
	 * by specified value.
	 * 
	 * @param dx
	 *            the specified value to offset on X-coordinate
	 * @param dy
	 *            the specified value to offset on Y-coordinate
	 */
	public void offset(int dx, int dy) {
		// Only the origin moves; width and height are unchanged.
		origin.x += dx;
		origin.y += dy;
	}

	public void offsetTo(int x, int y) {
		origin.x = x;
		origin.y = y;
	}

	/**
	 * Gets the X-coordinate of the right-most side of the <code>Rectangle</code>
	 * , it's equals to <code>x + width</code>.
	 * 
	 * @return the X-coordinate of the right-most side of the
	 *         <code>Rectangle</code> 
	 */
	public int getRight() {
		// Right edge is x + width with no overflow check; the bottom edge is computed the same
		// way.
		return (origin.x + size.mWidth);
	}

	/**The X-coordinate of the upper-left corner coordinate of the <code>Rectangle</code>.
	 * @return X-coordinate of the upper-left corner of the <code>Rectangle</code>
	 */
	public int getX() {
		return origin.x;
	}

	/**
	 * set the new X-axis value of the upper-left corner coordinate
	 * @param x the new X-coordinate of the upper-left corner
	 */
	public void setX(int x) {
		origin.x = x;
	}

	/**
	 * Adds the specified offset value to the X-coordinate of the
	 * upper-left corner of the <code>Rectangle</code>
	 * @param x the offset value to be added
	 */
	public void offsetX(int x) {
		origin.x += x;
	}

	/**
	 * Gets the Y-coordinate of the bottom-most side of the <code>Rectangle</code>, it's equals to <code>y + height</code>.
	 * @return the Y-coordinate of the bottom-most side of the <code>Rectangle</code>
	 */
	public int getBottom() {
		return (origin.y + size.mHeight);
	}

	/**
	 * Gets the Y-coordinate of the upper-left corner of the <code>Rectangle</code>.
	 * @return the Y-coordinate of the upper-left corner of the <code>Rectangle</code>
	 */
	public int getY() {
		return origin.y;
	}

	/** Sets the Y-coordinate of the upper-left corner of the <code>Rectangle</code>.
	 * @param y the new Y-coordinate of the upper-left corner
	 */
	public void setY(int y) {
		origin.y = y;
	}

	/** Adds the specified offset value to the Y-coordinate of the 
	 * upper-left corner of the <code>Rectangle</code>
	 * @param y the offset value to be added
	 */
	public void offsetY(int y) {
		origin.y += y;
	}

	/**
	 * Gets the width of the <code>Rectangle</code>.
	 * @return the width of the <code>Rectangle</code>
	 */
	public int getWidth() {
		return size.mWidth;
	}

	/** Sets the width of the <code>Rectangle</code>.
	 * @param width the new width of the <code>Rectangle</code>
	 */
	public void setWidth(int width) {
		size.mWidth = width;
	}

	
	/**
	 * Grows width by the argument; a negative argument shrinks it, and the origin is unchanged.
	 */
	public void addWidth(int width){
	    size.mWidth += width;
	}
	/** Gets the height of the <code>Rectangle</code>.
	 * @return the height of the <code>Rectangle</code>
	 */
	public int getHeight() {
		return size.mHeight;
	}

	/**Sets the height of the <code>Rectangle</code>.
	 * @param height the new height of the <code>Rectangle</code>
	 */
	public void setHeight(int height) {
		size.mHeight = height;
	}
	
	public void addHeight(int height){
	    size.mHeight += height;
	}
	
	/**
	 * Determines whether or not this <code>Rectangle</code> and the specified
	 * <code>Rectangle</code> intersect.
	 * 
	 * @param r
	 *            the specified <code>Rectangle</code>
	 * @return <code>true</code> if the specified <code>Rectangle</code> and this
	 *         <code>Rectangle</code> intersect; <code>false</code> otherwise.
	 */
	public boolean intersects(Rect2 r) {
		// True when the two spans overlap on both axes; shared edges count, as in contains. A
		// null r gives false.
		return null != r
				&& (r.origin.x <= getRight() && origin.x <= r.getRight())
				&& (r.origin.y <= getBottom() && origin.y <= r.getBottom());
	}

	@Override
	public int hashCode() {
		// Built from the decimal text of all four fields, which are the same values that equals
		// compares.
		return ("" + origin.x + origin.y + size.mWidth + size.mHeight)
				.hashCode();
	}

	/**
	 * 两个Rect2内容相同既返回true
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		Rect2 other = (Rect2) obj;

		// Equal when origins match by Point2.equals and sizes match by QBUISize's equals.
		return other.origin.equals(this.origin)
				&& other.size.equals(this.size);
	}

	public String toString() {
		return "X = " + getX() + " Y = " + getY() + " W = " + getWidth()
				+ " H = " + getHeight();
	}
}
