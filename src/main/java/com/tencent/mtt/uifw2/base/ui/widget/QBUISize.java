/*
 * A mutable width and height pair that is compared by value. hashCode hashes the decimal digits of
 * both numbers joined together, so equal sizes always hash alike, but unequal pairs such as (12,
 * 3) and (1, 23) also share a hash.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

public class QBUISize {

	public int mWidth;
	public int mHeight;

	public QBUISize() {
		mWidth = 0;
		mHeight = 0;
	}

	public QBUISize(int w, int h) {
		this.mWidth = w;
		this.mHeight = h;
	}

	public void add(QBUISize size) {
		// A null size adds nothing.
		if (size != null) {
			this.mWidth += size.mWidth;
			this.mHeight += size.mHeight;
		}
	}

	public void add(short w, short h) {
		this.mWidth += w;
		this.mHeight += h;
	}

	@Override
	public int hashCode() {
		String h = "" + mWidth + mHeight;
		return h.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof QBUISize) {
			QBUISize size = (QBUISize) obj;

			if (size.mHeight == this.mHeight && size.mWidth == this.mWidth)
				ret = true;
		}

		return ret;
	}
}
