/*
 * Decides whether a touch point (x, y), given in a view's own coordinates, sits over something
 * that can still scroll by delta. It searches the children under the point first, recursing
 * depth-first. It then falls back to the view itself only when checkV is true and the view
 * implements CanScrollInterface.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class CanScrollChecker {
	
	static public interface CanScrollInterface {
		public boolean verticalCanScroll(int offset);
		public boolean horizontalCanScroll(int offset);
	}
	
    public static boolean canScroll(View standingInView, boolean checkV, boolean isVertical, int delta,
            int x, int y) {
    	boolean result = false;
        if (standingInView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) standingInView;
            // Adds scroll and translation, rounded with +0.5f, to move the point into the
            // children's layout space. Subtracting a child's left/top below then gives child-local
            // coordinates.
            int scrollX = (int) (standingInView.getScrollX() + ViewCompat.getTranslationX(standingInView) + 0.5f);
            int scrollY = (int) (standingInView.getScrollY() + ViewCompat.getTranslationY(standingInView) + 0.5f);
            int count = group.getChildCount();
            // Goes from the last child to the first, so later children are tried before earlier
            // ones. Nested calls always pass checkV true.
            for (int i = count - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.GONE && (x + scrollX) >= child.getLeft()
                        && (x + scrollX) < child.getRight() && (y + scrollY) >= child.getTop()
                        && (y + scrollY) < child.getBottom()
                        && canScroll(child, true, isVertical, delta, x + scrollX - child.getLeft(), y + scrollY
                                - child.getTop())) {
                    return true;
                }
            }
        }
        if(standingInView instanceof CanScrollInterface){
        	CanScrollInterface v = (CanScrollInterface)standingInView;
        	// Passes -delta, and only a checkV of true lets this view's own answer count.
        	result = checkV &&((isVertical)?v.verticalCanScroll(-delta):v.horizontalCanScroll(-delta));
        }
        return result;
    }

}
