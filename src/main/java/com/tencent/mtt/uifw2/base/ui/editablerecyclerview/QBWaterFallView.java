/*
 * QBRecyclerView whose items are placed by a WaterFallLayoutManager built with the given column
 * count. Its LayoutParams extends RecyclerView.LayoutParams with an mLocateAtColumn field that
 * defaults to -1.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.recyclerview.WaterFallLayoutManager;

/**
 * 该类使用瀑布布局排列Item
 *
 */
public class QBWaterFallView extends QBRecyclerView
{
    public static class LayoutParams extends RecyclerView.LayoutParams
    {
        /**
         * Every constructor leaves this at -1, including the copy constructor that takes a
         * QBWaterFallView.LayoutParams.
         */
        public int mLocateAtColumn = -1;

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source)
        {
            super(source);
        }

        /**
         * The cast selects the base ViewGroup.LayoutParams copy constructor.
         */
        public LayoutParams(QBWaterFallView.LayoutParams source)
        {
            super((ViewGroup.LayoutParams) source);
        }
    }

    public QBWaterFallView(Context context, int column)
    {
        // Both touch flags default to false.
        this(context,false,false, column);
    }

    public QBWaterFallView(Context context, boolean handleTheTouchEventsByYourself, boolean interceptAllTouchEvents, int column)
    {
        super(context, handleTheTouchEventsByYourself, interceptAllTouchEvents);
        WaterFallLayoutManager layoutManager = new WaterFallLayoutManager(context, column);
        setLayoutManager(layoutManager);
    }
}
