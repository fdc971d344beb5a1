/*
 * Lays out up to three children in one horizontal row, each bound to a start, mid or end slot.
 * Each addLocatedView overload checks capacity and slot, records the view in mViewLoc and its bit
 * in mLayoutFlags, then calls applyChildrenParams. That method detaches every child and re-adds
 * the tracked ones in start, mid, end order with slot-specific layout params. Padding is kept in
 * its own fields, reported by overridden getters, and pushed through setPadding by the setters.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;

import java.util.HashMap;
import java.util.Map;

public class QBHorizontalLinearLayout extends QBLinearLayout {

    @SuppressWarnings("unused")
    private final static String TAG = "QBListItemContentBase";

    /**
     * Maps each tracked child to its single location bit; with at most three entries, lookups by
     * location scan it.
     */
    private Map<View, Integer> mViewLoc = new HashMap<View, Integer>();

    /**
     * The constructor does not apply these defaults. setPadding runs only from the setters through
     * applyPadding, while the overridden getters always report these fields.
     */
    private int paddingLeft = UIResourceDefine.dimen.uifw_listitem_contentbase_marginleftandright;
    private int paddingRight = UIResourceDefine.dimen.uifw_listitem_contentbase_marginleftandright;
    private int paddingTop = UIResourceDefine.dimen.uifw_listitem_contentbase_marginTopandBottom;
    private int paddingBottom = UIResourceDefine.dimen.uifw_listitem_contentbase_marginTopandBottom;

    /**
     * Gap used as the mid child's margins. Changing it only reapplies padding; the new gap reaches
     * the mid child at its next applyChildrenParams pass.
     */
    private int paddingBetweenChilds;

    /**
     * Distinct bits, so slots combine in mLayoutFlags; start plus end gives 0x5.
     */
    public final static int LOCATION_START = 0x00000001;
    public final static int LOCATION_MID = 0x00000002;
    public final static int LOCATION_END = 0x00000004;

    private int mLayoutFlags = 0;
    private static final int MAX_CHILD_NUM = 3;

    public QBHorizontalLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
    }

    public View getLocatedView(int location) {
        for (View v : mViewLoc.keySet()) {
            // The stored Integer is unboxed to compare with location. Returns null when no child
            // holds that slot.
            if (mViewLoc.get(v) == location) return v;
        }
        return null;
    }

    /**
     * Both gap hooks return the same field here; subclasses may override them separately.
     */
    protected int getpaddingBetweenMidAndEnd() {
        return paddingBetweenChilds;
    }

    protected int getpaddingBetweenStartAndMid() {
        return paddingBetweenChilds;
    }

    /**
     * Overrides View's getter to return the stored field, not the padding the framework last
     * applied.
     */
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    private String locationToString(int loc) {
        switch (loc) {
            case LOCATION_START:
                return "location:start";
            case LOCATION_END:
                return "location:end";
            case LOCATION_MID:
                return "location:mid";
            default:
                break;
        }
        return "";
    }

    private void applyChildrenParams() {
        int count = mViewLoc.size();
        // Nothing is rebuilt for an empty map or more than three tracked views.
        if (count <= 0 || count > MAX_CHILD_NUM) {
            return;
        }
        // Detaches every child but keeps mViewLoc and mLayoutFlags, so the slots can be re-added
        // in fixed order whatever order they were added in.
        removeAllViewsInner();

        if ((mLayoutFlags & LOCATION_START) != 0) {
            View v = getLocatedView(LOCATION_START);
            if (v.getParent() == null || v.getParent() != this) {
                if (v != null) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    // Wraps foreign params in this layout's LayoutParams type before adding.
                    if (!(lp instanceof LayoutParams)) {
                        v.setLayoutParams(new LayoutParams(lp));
                    }
                    super.addView(v, 0);
                }
            }
        }

        if ((mLayoutFlags & LOCATION_MID) != 0) {
            View v = getLocatedView(LOCATION_MID);
            if (v != null) {
                if (v.getParent() == null || v.getParent() != this) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    LayoutParams lp2;
                    if (!(lp instanceof LayoutParams)) {
                        lp2 = new LayoutParams(lp);
                    } else {
                        lp2 = (LayoutParams) lp;
                    }
                    // The mid child gets weight 1 when start or end is present, so it takes the
                    // width left over. It gets a margin on each side that has a neighbour; with
                    // all three slots, both margins equal the gap. Alone, it only gets vertical
                    // centring.
                    if ((mLayoutFlags & LOCATION_END) != 0) {
                        lp2.rightMargin = getpaddingBetweenMidAndEnd();
                        lp2.weight = 1;
                    }

                    if ((mLayoutFlags & LOCATION_START) != 0) {
                        lp2.weight = 1;
                        lp2.leftMargin = getpaddingBetweenStartAndMid();
                    }
                    lp2.gravity = Gravity.CENTER_VERTICAL;
                    v.setLayoutParams(lp2);

                    // The index is 1 when a start child precedes it, otherwise 0.
                    super.addView(v, (mLayoutFlags & LOCATION_START) != 0 ? 1 : 0);
                }
            }
        }

        if ((mLayoutFlags & LOCATION_END) != 0) {
            View v = getLocatedView(LOCATION_END);
            if (v != null) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                LayoutParams lp2;
                if (!(lp instanceof LayoutParams)) {
                    lp2 = new LayoutParams(lp);
                } else {
                    lp2 = (LayoutParams) lp;
                }

                // An end child alone gets CENTER_VERTICAL|LEFT; with others present it gets
                // CENTER_VERTICAL|RIGHT.
                if (mViewLoc.size() == 1) {
                    lp2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                } else {
                    lp2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                }
                v.setLayoutParams(lp2);
            }
            // Appended at the last slot index. With start and end only, the size is 2, so the
            // index is 1.
            super.addView(v, mViewLoc.size() - 1);
        }
    }

    public void addLocatedView(View v, int width, int height, int location) {
        // The cap counts attached children, so views added through plain addView also use up room.
        if (getChildCount() >= MAX_CHILD_NUM) {
            throw new IllegalStateException("QBListItemContentBase" + "can have only 3 children!");
        }

        // A slot already in use throws before any state changes.
        if ((mLayoutFlags & location) != 0) {
            throw new IllegalStateException("child in " + locationToString(location) + " has already exists!");
        }
        mLayoutFlags |= location;

        // The caller's width and height replace the default params.
        LayoutParams lp = generateDefaultLayoutParams();
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
        mViewLoc.put(v, location);
        applyChildrenParams();
    }

    public void addLocatedView(View v, ViewGroup.LayoutParams lp, int location) {
        if (getChildCount() >= MAX_CHILD_NUM) {
            throw new IllegalStateException("QBListItemContentBase" + "can have only 3 children!");
        }

        if ((mLayoutFlags & location) != 0) {
            throw new IllegalStateException("child in " + locationToString(location) + " has already exists!");
        }
        mLayoutFlags |= location;

        v.setLayoutParams(lp);
        mViewLoc.put(v, location);
        applyChildrenParams();
    }

    public void addLocatedView(View v, int location) {
        if (getChildCount() >= MAX_CHILD_NUM) {
            throw new IllegalStateException("QBListItemContentBase" + "can have only 3 children!");
        }

        if ((mLayoutFlags & location) != 0) {
            throw new IllegalStateException("child in " + locationToString(location) + " has already exists!");
        }
        mLayoutFlags |= location;

        // Keeps params the view already has and only supplies defaults when there are none.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(generateDefaultLayoutParams());
        }
        mViewLoc.put(v, location);
        applyChildrenParams();
    }

    /**
     * Where the child goes is decided by location alone.
     */
    public void addLocatedView(View child, int index, ViewGroup.LayoutParams params, int location) {
        if (getChildCount() >= MAX_CHILD_NUM) {
            throw new IllegalStateException("QBListItemContentBase" + "can have only 3 children!");
        }

        if ((mLayoutFlags & location) != 0) {
            throw new IllegalStateException("child in " + locationToString(location) + " has already exists!");
        }
        mLayoutFlags |= location;

        child.setLayoutParams(params);
        mViewLoc.put(child, location);
        applyChildrenParams();
    }

    /**
     * Views added this way are not tracked in mViewLoc. The next applyChildrenParams detaches them
     * and does not re-add them.
     */
    @Deprecated
    public void addView(View child) {
        super.addView(child);
    }

    @Deprecated
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
    }

    @Deprecated
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Deprecated
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void removeAllViewsInner() {
        // Clears children only; callers rebuild from the tracking map right after.
        super.removeAllViews();
    }

    public void removeAllViews() {
        // Clears tracking as well as children, so every slot is free again.
        mLayoutFlags = 0;
        mViewLoc.clear();
        super.removeAllViews();
    }

    public void removeView(View child) {
        // An untracked child throws. Otherwise its bit is cleared, for example 0x7 minus mid gives
        // 0x5. The remaining children keep their current params and order.
        if (mViewLoc.get(child) == null) {
            throw new IllegalStateException("try reomving an untracked child,this shouldn't happen");
        }

        mLayoutFlags = mLayoutFlags & ~mViewLoc.get(child);
        mViewLoc.remove(child);
        super.removeView(child);
    }

    public void removeViews(int start, int count) {
        final int end = start + count;
        View v;
        // Checks and untracks each child in [start, start + count) before the framework removes
        // them.
        for (int i = start; i < end; i++) {
            v = getChildAt(i);
            if (mViewLoc.get(v) == null) {
                throw new IllegalStateException("try reomving an untracked child,this shouldn't happen");
            }
            mLayoutFlags = mLayoutFlags & ~mViewLoc.get(v);
            mViewLoc.remove(v);
        }
        super.removeViews(start, count);
    }

    public void setPaddingBetweenChilds(int padding) {
        paddingBetweenChilds = padding;
        applyPadding();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        applyPadding();
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        applyPadding();
    }

    private void applyPadding() {
        // Goes through the overridden getters, so the stored fields become the real padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingLeftAndRight(int padding) {
        paddingLeft = padding;
        paddingRight = padding;
        applyPadding();
    }

    public void setPaddingTopAndBottom(int padding) {
        paddingTop = padding;
        paddingBottom = padding;
        applyPadding();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        applyPadding();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        applyPadding();
    }

    public void updateViewLayout(View view, android.view.ViewGroup.LayoutParams params) {
        super.updateViewLayout(view, params);
        // Rebuilds all slots after the update, so slot rules for mid and end overwrite the
        // matching fields in the new params.
        applyChildrenParams();
    }
}
