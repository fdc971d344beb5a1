/*
 * Vertical scrolling list of single-line menu buttons, built once from parallel text and id lists.
 * Each button takes its view id from the id list and shares one click listener, so the listener
 * tells items apart by id. Height is item count times the fixed item height, capped at maxHeight
 * while measuring, and the vertical scroll bar is enabled only when that cap is exceeded. The
 * selected item is marked by text color.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;

public class PopupMenuList extends ScrollView {
    private int itemTextColor;
    private int itemTextSize;
    private LinearLayout itemContainer;
    private ArrayList<String> mItems;
    private ArrayList<Integer> itemIds;
    /**
     * Fixed pixel height of every item, used for layout, measuring and the total height.
     */
    private int mItemHeight;
    private int itemPadding;
    private ColorDrawable pressedDrawable;
    private Context mContext;

    private View.OnClickListener itemClickListener= null;
    /**
     * Replaced by the constructor argument before initUI reads it.
     */
    public int maxHeight = Integer.MAX_VALUE;
    public int selectedIndex = -1;


    public PopupMenuList(Context context, ArrayList<String> mItems, ArrayList<Integer> itemIds, View.OnClickListener itemClickListener, int maxHeight) {
        super(context);
        this.mContext = context;
        this.mItems = mItems;
        this.itemIds = itemIds;
        this.itemClickListener = itemClickListener;
        this.maxHeight = maxHeight;
        initUI();
    }

    private void initUI() {
        this.itemTextSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_text_size);
        this.itemTextColor = this.mContext.getResources().getColor(R.color.video_menu_text_color);
        this.mItemHeight = this.mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_height);
        this.itemPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp_18);
        this.pressedDrawable = new ColorDrawable(this.mContext.getResources().getColor(R.color.video_pop_menu_item_press));
        this.itemContainer = new LinearLayout(this.mContext);
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        this.addView(this.itemContainer, params);
        int i;
        // itemIds must have at least as many entries as mItems, otherwise get(i) throws
        // IndexOutOfBoundsException.
        for(i = 0; i < this.mItems.size(); ++i) {
            String text = this.mItems.get(i);
            int id = this.itemIds.get(i).intValue();
            // Every item after the first draws a divider above it, so there is no line at the top
            // of the list.
            VideoPopMenuButton itemView = this.createItemView(text, i > 0, false);
            itemView.setId(id);
            itemView.setClickable(true);
            itemView.setOnClickListener(this.itemClickListener);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, this.mItemHeight);
            this.itemContainer.addView(itemView, itemParams);
        }

        this.setHorizontalScrollBarEnabled(false);
        // Scroll bar only when the items do not fit into the maximum height
        this.setVerticalScrollBarEnabled( this.maxHeight < this.getTotalHeight() ? true : false);
    }

    private VideoPopMenuButton createItemView(String str, boolean drawLineAbove, boolean drawLineBottom) {
        StateListDrawable drawable = new StateListDrawable();
        // Only the pressed state has a drawable, so an item shows the press color only while
        // touched.
        drawable.addState(new int[]{android.R.attr.state_pressed}, this.pressedDrawable);
        VideoPopMenuButton button = new VideoPopMenuButton(this.mContext);
        button.setText(str);
        button.setTextColor(this.itemTextColor);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because the size is already in pixels.
        button.setTextSize(0, ((float)this.itemTextSize));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(drawable);
        button.setLinesVisible(drawLineAbove, drawLineBottom);
        button.setSingleLine(true);
        return button;
    }

    /**
     * Computed from the counts rather than from layout, so it is valid before measuring. For
     * example, 5 items of 40 px give 200.
     */
    public int getTotalHeight() {
        return this.mItemHeight * this.mItems.size();
    }

    public int getTotalWidth() {
        int width = 0;
        for(int i = 0; i < this.itemContainer.getChildCount(); ++i) {
            View child = this.itemContainer.getChildAt(i);
            // An unspecified width lets each button report its natural text width, while the
            // height is forced to the item height. The widest child wins, and an empty list gives
            // 0.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(this.mItemHeight, MeasureSpec.EXACTLY));
            width = Math.max(width, child.getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(heightMeasureSpec);
        int totalHeight = this.getTotalHeight();
        // Whatever height the parent offers, the list is measured AT_MOST the smaller of maxHeight
        // and the total item height. For example, with maxHeight 150 and 200 px of items, the list
        // is at most 150 px tall and scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min(this.maxHeight, totalHeight),
                MeasureSpec.AT_MOST));
    }

    public void setSelectItem(int itemId) {
        int i;
        // Every child is recolored, so any earlier selection is cleared. An id that matches no
        // child leaves all items in the normal color.
        for(i = 0; i < this.itemContainer.getChildCount(); ++i) {
            View child = this.itemContainer.getChildAt(i);
            if(child.getId() == itemId) {
                ((VideoPopMenuButton)child).setTextColor(this.mContext.getResources().getColor(
                        R.color.video_radar_btn_color));
            }
            else {
                ((VideoPopMenuButton)child).setTextColor(this.itemTextColor);
            }
        }
    }

    /**
     * Resets every item to centered text with zero padding.
     */
    public void centerItemText() {
        for(int i = 0; i < this.itemContainer.getChildCount(); ++i) {
            View child = this.itemContainer.getChildAt(i);
            ((VideoPopMenuButton)child).setGravity(Gravity.CENTER);
            ((VideoPopMenuButton)child).setPadding(0, 0, 0, 0);
        }
    }
}
