/*
 * Keeps an ordered list of DataHolder records that drive a RecyclerView: each record gives its
 * item's view type, card style, height and four margins. Item views are built by wrapping a
 * subclass-made content view in a list or grid container, chosen from the parent view's layout
 * type. Binding sizes each item from its record plus the divider height, then calls subclass hooks
 * for content, checkbox and custom views. A total content height is cached in mContentHeight, set
 * back to -1 by every list change and recomputed lazily by getTotalHeight. Checked positions live
 * in mCheckeds, and a footer loading view whose status also decides what a click on it does.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;
import com.tencent.mtt.uifw2.base.ui.recyclerview.GridLayoutManager;
import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Subclasses must implement onCreateContentView; the other on... hooks and the getCustom... footer
 * methods are empty defaults meant to be overridden.
 */
public abstract class QBRecyclerAdapter extends RecyclerView.Adapter<QBRecyclerView.QBViewHolder>
        implements View.OnClickListener, DefaultFooterView.PullToRefreshListener
{
    /**
     * listView 每个单元的数据封装。
     */
    public static class DataHolder
    {
        public DataHolder()
        {
        }

        /**
         * Returned by getItemViewType and matched by removeDatas.
         */
        public int mItemViewType = 0;

        /**
         * Read back by getItemHeight, which sets the bound item's layout height and feeds
         * getTotalHeight.
         */
        public int mItemHeight = UIResourceDefine.dimen.uifw_recycler_item_height;

        /**
         * Returned by getCardItemViewType for this position.
         */
        public int mItemViewStyle = 0;

        public Object mData = null;

        public int mTopMargin = 0;

        public int mBottomMargin = 0;

        public int mLeftMargin = 0;

        public int mRightMargin = 0;
    }

    public static interface QBRecyclerViewItemListener
    {
        public void onItemClickInEditMode(View v, int position, QBContentHolder holder);

        public void onItemClick(View v, int position, QBContentHolder holder);

        public void onCheckedChanged(View v, int position, boolean isChecked);

        public boolean onItemLongClick(View v, int position);
    }

    /**
     * Every mutator below resets mContentHeight to -1 so the next getTotalHeight call sums it
     * again.
     */
    private ArrayList<DataHolder> mDataList = new ArrayList<DataHolder>();

    QBRecyclerViewItemListener mQBRecyclerViewItemListener;

    /**
     * Positions, not DataHolders; null means nothing is checked, and isChecked then answers false.
     */
    ArrayList<Integer> mCheckeds;

    /**
     * 0 leaves the loading footer out; onClick reacts to 4 and 6.
     */
    public int mLoadingStatus = 0;
    public DefaultFooterView mDefaultLoadingView; // 默认显示的loading

    /**
     * -1 means not yet computed.
     */
    private int mContentHeight = -1;// 因为list一般数据很大，这个值一经算出来就重复使用了，中间并不会经常变化。除非内容有删除/增加。

    public QBRecyclerAdapter(QBRecyclerView view)
    {
        super();
        mParentRecyclerView = view;
    }

    public abstract QBContentHolder onCreateContentView(ViewGroup parent, int viewType);

    public final void addData(DataHolder dataholder)
    {
        // A null holder is ignored and the cache stays valid.
        if (dataholder != null)
        {
            mDataList.add(dataholder);
            mContentHeight = -1;
        }
    }

    public int indexOf(DataHolder holder)
    {
        return mDataList.indexOf(holder);
    }

    public final void appendData(ArrayList<DataHolder> datalist)
    {
        if (datalist != null && !datalist.isEmpty())
        {
            mDataList.addAll(datalist);
            mContentHeight = -1;
        }
    }

    public final void insertData(DataHolder dataHolder, int pos)
    {
        // pos may equal the size, which appends: with 3 items, pos 3 adds at the end while pos 4
        // is ignored.
        if (pos < 0 || dataHolder == null || mDataList.size() < pos)
            return;
        mDataList.add(pos, dataHolder);
        mContentHeight = -1;
    }

    public final void insertData(ArrayList<DataHolder> datalist, int insertFirst, int notifyCount)
    {
        // insertFirst must be below the current size, so this cannot append and does nothing on an
        // empty list; notifyCount only has to be positive.
        if (insertFirst < 0 || notifyCount <= 0 || datalist == null || datalist.isEmpty() || mDataList.size() <= insertFirst)
        {
            return;
        }
        // Rebuilds into a new list: head before insertFirst, the new items, then the rest.
        // Example: A B C with insertFirst 1 and X Y gives A X Y B C.
        ArrayList<DataHolder> holders = mDataList;
        mDataList = new ArrayList<DataHolder>();
        mDataList.addAll(holders.subList(0, insertFirst));
        mDataList.addAll(datalist);
        mDataList.addAll(holders.subList(insertFirst, holders.size()));
        mContentHeight = -1;
    }

    public void removeData(int pos, int notifyCount)
    {
        // The range must fit: with 5 items, pos 3 and count 2 removes items 3 and 4, while count 3
        // removes nothing.
        if (mDataList.size() >= pos + notifyCount && pos >= 0 && notifyCount > 0)
        {
            mDataList.subList(pos, pos + notifyCount).clear();
            mContentHeight = -1;
        }
    }


    /**
     * 删除一个列表中指定类型的条目
     * @param type
     */
    public void removeDatas(int type)
    {
        // Matches are collected first and removed afterwards, because removing from mDataList
        // inside the for-each would throw ConcurrentModificationException.
        ArrayList<DataHolder> deleteds = new ArrayList<DataHolder>();
        for (DataHolder datas : mDataList)
        {
            if (datas.mItemViewType == type)
                deleteds.add(datas);
        }
        mDataList.removeAll(deleteds);
        mContentHeight = -1;
    }

    public void clearData()
    {
        mDataList.clear();
        mContentHeight = -1;
    }

    public ArrayList<DataHolder> getDataHolderList()
    {
        // A copy, so changing the returned list does not change the adapter.
        return new ArrayList<DataHolder>(mDataList);
    }

    public final DataHolder getDataHolder(int pos)
    {
        // Out-of-range positions give null rather than throwing.
        if (mDataList.size() > pos && pos >= 0)
            return mDataList.get(pos);
        return null;
    }

    // 给出特定位置对应的高度
    public int getItemHeight(int col)
    {
        // Out-of-range positions count as height 0.
        if (mDataList.size() > col && col >= 0)
            return mDataList.get(col).mItemHeight;
        return 0;
    }

    @Override
    public void reset()
    {
        mContentHeight = -1;
    }

    @Override
    public int getTotalHeight()
    {
        // Reuses the cached sum until a data change resets it.
        if (mContentHeight != -1)
            return mContentHeight;
        mContentHeight = 0;
        // Layout type 2 counts only the first item of each row, so a row's height is its first
        // item's height and margins. Example: 3 columns and 7 items sum items 0, 3 and 6.
        if (mParentRecyclerView.mLayoutType == 2)
        {
            GridLayoutManager manager = (GridLayoutManager) mParentRecyclerView.mLayout;
            int column = manager.mColumns;
            for (int i = 0; i < mDataList.size(); i++)
            {
                if (i % column == 0)
                {
                    mContentHeight += mDataList.get(i).mItemHeight;
                    mContentHeight += getItemMaigin(1, i);
                    mContentHeight += getItemMaigin(3, i);
                }
            }
        } else if (mParentRecyclerView.mLayoutType == 1)
        {
            // Layout type 1 sums every item's height plus top and bottom margin. Example: two
            // items of 100 with top 10 and bottom 5 give 230.
            for (int i = 0; i < mDataList.size(); i++)
            {
                mContentHeight += mDataList.get(i).mItemHeight;
                mContentHeight += getItemMaigin(1, i);
                mContentHeight += getItemMaigin(3, i);
            }
        } else if (mParentRecyclerView.mLayoutType == 3)
        {
            // Layout type 3 asks the parent for each column's height over all items and takes the
            // tallest: {300, 450, 420} gives 450. Any other layout type caches 0.
            int [] hs =  mParentRecyclerView.calculateColumnHeightsBefore(mDataList.size());
            int column = 0;
            for (int i = 0; i < hs.length; i++)
            {
                if (hs[column] < hs[i])
                    column = i;
            }
            mContentHeight = hs[column];
        }

        return mContentHeight;
    }

    // where: 0 左, 1 上, 2 右, 3 下
    @Override
    public int getItemMaigin(int where, int position)
    {
        // An out-of-range position or an unknown side gives 0.
        if (position >= mDataList.size() || position < 0)
            return 0;
        DataHolder holder = mDataList.get(position);
        switch (where)
        {
        case 0:
            return holder.mLeftMargin;
        case 1:
            return holder.mTopMargin;
        case 2:
            return holder.mRightMargin;
        case 3:
            return holder.mBottomMargin;
        default:
            break;
        }

        return 0;
    }

    public final boolean hasData()
    {
        return !mDataList.isEmpty();
    }

    @Override
    public int getItemCount()
    {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions outside the list fall back to the base adapter's type.
        if (mDataList.size() > position && position >= 0)
            return mDataList.get(position).mItemViewType;
        return super.getItemViewType(position);
    }

    @Override
    public int getCardItemViewType(int position)
    {
        if (mDataList.size() > position && position >= 0)
            return mDataList.get(position).mItemViewStyle;
        return super.getCardItemViewType(position);
    }

    public void setParentRecyclerView(QBRecyclerView view)
    {
        mParentRecyclerView = view;
    }

    public void setQBItemClickListener(QBRecyclerViewItemListener listener)
    {
        mQBRecyclerViewItemListener = listener;
    }

    public void onEnterModeStart(int newMode)
    {
    }

    // 新建一个view 以及其viewholder
    @Override
    public final QBRecyclerView.QBViewHolder onCreateViewHolder(RecyclerView recyclerView, int viewType)
    {
        // Layout type 1 gets a list item container; types 2 and 3 get a grid item container.
        QBRecyclerViewItem itemView = null;
        // 新建父容器
        if (mParentRecyclerView.mLayoutType == 1)
        {
            itemView = new QBListViewItem(recyclerView.getContext(), (QBRecyclerView) recyclerView);
        } else if (mParentRecyclerView.mLayoutType == 2 || mParentRecyclerView.mLayoutType == 3)
        {
            itemView = new QBGridViewItem(recyclerView.getContext(), (QBRecyclerView) recyclerView);
        }

        // The subclass builds its content with the container as parent, then the container adds
        // it.
        QBContentHolder holder = onCreateContentView(itemView, viewType);

        itemView.addContentView(holder.mContentView, mParentRecyclerView.isDividerEnabled());
        // The checkbox and the custom view from onCreateCustomerView are only added when the
        // parent has edit mode enabled; the default custom view is null.
        if (mParentRecyclerView.mEnableEditMode)
            itemView.addCheckBox();
        if (mParentRecyclerView.mEnableEditMode)
        {
            View v = onCreateCustomerView(itemView, viewType);
            itemView.addCustomView(v);
        }

        if (mParentRecyclerView.isDividerEnabled())
            itemView.addDivider(mParentRecyclerView.getDividerInfo());

        // The holder keeps the content holder so binding and recycling can reach it.
        QBRecyclerView.QBViewHolder viewHolder = new QBRecyclerView.QBViewHolder(itemView, recyclerView);

        viewHolder.setContentHolder(holder);

        return viewHolder;
    }

    public ArrayList<Integer> getCurrentCheckedItemIndexs()
    {
        // The live list, not a copy, and null when nothing is checked.
        return mCheckeds;
    }

    public View onCreateCustomerView(ViewGroup root, int viewType)
    {
        return null;
    }

    @Override
    public final void onBindViewHolder(QBRecyclerView.QBViewHolder holder, int position, int index, int cardstyle)
    {
        // The divider is drawn inside each item, so its height is added to the item's: 100 plus a
        // divider of 1 gives a layout height of 101.
        final int dividerHeight = mParentRecyclerView.isDividerEnabled() ? mParentRecyclerView.getDividerInfo().mDividerHeight : 0;
        RecyclerView.LayoutParams params;
        // The waterfall layout (type 3) needs its own LayoutParams class.
        if (mParentRecyclerView.mLayoutType == 3)
        {
            params = new QBWaterFallView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getItemHeight(position) + dividerHeight);

        } else
        {
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getItemHeight(position) + dividerHeight);
        }
        if (mParentRecyclerView.isDividerEnabled())
        {
            // The last item hides its divider.
            if (position < getItemCount() - 1)
                ((QBRecyclerViewItem) holder.itemView).mDivider.setVisibility(View.VISIBLE);
            else
                ((QBRecyclerViewItem) holder.itemView).mDivider.setVisibility(View.GONE);
        }

        params.topMargin = getItemMaigin(1, position);
        params.bottomMargin = getItemMaigin(3, position);
        params.leftMargin = getItemMaigin(0, position);
        params.rightMargin = getItemMaigin(2, position);

        holder.itemView.setLayoutParams(params);

        // Content is bound before it is positioned, then the checkbox and custom view follow.
        onBindContentView(holder.mContentHolder, position, index);
        positionContentView(holder.mContentHolder, position, index, holder.mCustomerView != null);

        // 绑定view
        onBindCheckBox(holder, position, index);
        onBindCustomerView(holder, position, index);
        ((QBRecyclerViewItem) holder.itemView).mHolder = holder;
        // Force-bind and focusability come from the content holder on every bind.
        holder.mForceBind = holder.mContentHolder.mForceBind;
        holder.itemView.setFocusable(holder.mContentHolder.mFocusable);
        // A new listener per bind captures the holder now bound to this view.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));

        // Views that don't implement QBViewInterface get no background change here; the others get
        // a card background for the listed styles and transparent otherwise.
        if ((holder.itemView instanceof QBViewInterface))
        {
            // 卡片样式才设置卡片背景，否则透明
            if (cardstyle == 2147483542
                    || cardstyle == 2147483543
                    || cardstyle == 2147483547
                    || cardstyle == 2147483546
                    || cardstyle == 2147483545
                    || cardstyle == 2147483544)
                ((QBViewInterface) holder.itemView).getQBViewResourceManager().setCardBackground(cardstyle);
            else
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Like the click listener, a fresh long-click listener is set on each bind.
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    public void onBindCheckBox(QBRecyclerView.QBViewHolder holder, final int position, int index)
    {
        if (holder.mCheckBox != null)
        {
            // The change listener is only attached when the holder needs a checkbox.
            if (holder.needCheckBox())
                holder.mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, holder));

            // Shown only when the parent is in mode 1, the holder can enter edit mode, uses the
            // default mode animation and needs a checkbox.
            if (mParentRecyclerView.mMode == 1 && holder.canEnterEditmode()
                    && holder.mContentHolder.mDefaultChangeModeAnimation && holder.needCheckBox())
            {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else
                holder.mCheckBox.setVisibility(View.GONE);

            // Clears any horizontal offset left on a reused view.
            ViewCompat.setTranslationX(holder.mCheckBox, 0.0F);
            // Checked state is synced only when mCheckeds exists.
            if (mCheckeds != null)
            {
                if (isChecked(position))
                    holder.mCheckBox.setChecked(true);
                else
                    holder.mCheckBox.setChecked(false);
            }
        }
    }

    private void positionContentView(QBContentHolder holder, final int position, int index, boolean hasCustomerView)
    {
        // Indexes 2 and 3 leave the content as it is; index 1 realigns it and every other index
        // does nothing.
        if (index == 2 || index == 3)
            return;

        if (index == 1)
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mContentView.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            if (mParentRecyclerView.mMode == 1 && holder.canEnterEditmode()
                    && holder.mDefaultChangeModeAnimation)
            {
                // In edit mode the content sits right-aligned, leaving checkbox width minus its
                // own left padding on the left and room for a custom view on the right.
                layoutParams.leftMargin = UIResourceDefine.dimen.uifw_recycler_item_checkbox_width - holder.mContentLeftPadding;
                layoutParams.rightMargin = hasCustomerView ? UIResourceDefine.dimen.uifw_recycler_item_customerview_width : 0;
            } else
            {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
            // Marks the content for layout so the new margins apply on the next pass.
            holder.mContentView.forceLayout();
        }
    }

    public void onBindContentView(QBContentHolder holder, int position, int index)
    {
    }

    /**
     * Remaps checked positions after an item moves from one place to another. s and e are the
     * lower and upper ends of the move. The moved item keeps its check at its new place, and every
     * other checked position inside [s, e] shifts by one toward the gap. Example: checked {2,5,7},
     * move 2 to 6 gives {6,4,7}; checked {1,4}, move 4 to 1 gives {1,2}. Always returns true.
     */
    @Override
    public boolean notifyOrderChanged(int from, int to)
    {
        if (from != to && mCheckeds != null)
        {
            // Two spare slots, each filled with -1 to mark it unused; -1 entries and duplicates
            // are dropped when copying back.
            int[] newCheckeds = new int[mCheckeds.size() + 2];
            Arrays.fill(newCheckeds, -1);
            int i = 0;
            // Sorted so the walk below runs in position order: upward for a downward move,
            // downward for an upward move.
            Collections.sort(mCheckeds);
            int s = from > to ? to : from;
            int e = from + to - s;
            boolean from2to = s == from ? true : false; // 移动方向
            if (from2to)
            {
                if (mCheckeds.contains(s))
                {
                    newCheckeds[i++] = e;
                    mCheckeds.remove((Integer) s);
                }
            } else
            {
                if (mCheckeds.contains(e))
                {
                    newCheckeds[i++] = s;
                    mCheckeds.remove((Integer) e);
                }
            }

            int // 开始位置
            startPos = from2to == true ? 0 : mCheckeds.size() - 1;

            int endPos = from2to == true ? mCheckeds.size() : -1;
            for (int pos = startPos; pos != endPos;)
            {
                int order = mCheckeds.get(pos);
                if (order >= s && order <= e)
                {
                    newCheckeds[i++] = from2to == true ? (order - 1) : (order + 1);
                } else
                {
                    newCheckeds[i++] = order;
                }
                if (from2to)
                    pos++;
                else
                    pos--;
            }
            mCheckeds.clear();
            for (int k = 0; k < newCheckeds.length; k++)
            {
                if (newCheckeds[k] != -1 && !mCheckeds.contains(newCheckeds[k]))
                    mCheckeds.add(newCheckeds[k]);
            }

        }
        return true;
    }

    @Override
    protected void onViewRecycled(QBRecyclerView.QBViewHolder holder)
    {
        // Forwards the content holder and the holder's stored position to the subclass hook.
        onViewRecycled(holder.mContentHolder, holder.mPosition);
    }

    public void onViewRecycled(QBContentHolder holder, int position)
    {

    }

    public void onBindCustomerView(QBRecyclerView.QBViewHolder holder, final int position, int index)
    {
        if (holder.mCustomerView != null)
        {
            // Same visibility rule as the checkbox, except that needCheckBox is not required.
            if (mParentRecyclerView.mMode == 1 && holder.canEnterEditmode()
                    && holder.mContentHolder.mDefaultChangeModeAnimation)
            {
                holder.mCustomerView.setVisibility(View.VISIBLE);
            } else
                holder.mCustomerView.setVisibility(View.GONE);
        }
    }

    public boolean isChecked(int pos)
    {
        if (mCheckeds != null)
            return mCheckeds.contains(pos);
        return false;
    }

    /**
     * index is a position value: the Integer cast removes it by value, not by list index.
     */
    public void removeIndex(int index)
    {
        if (mCheckeds != null && mCheckeds.size() > 0)
        {
            for (int i : mCheckeds)
            {
                if (i == index)
                {
                    mCheckeds.remove((Integer) i);
                    // Stopping here is needed, since the for-each would throw on its next step
                    // after the removal.
                    break;
                }
            }
        }
    }

    void deCheckAllInternal()
    {
        if (mCheckeds != null)
        {
            mCheckeds.clear();
            // Back to null, so isChecked answers false and getCurrentCheckedItemIndexs returns
            // null.
            mCheckeds = null;
        }
    }

    public void deCheckAll()
    {
        deCheckAllInternal();
        // State is cleared before the parent's traversal is called with this code, which differs
        // from checkAll's.
        mParentRecyclerView.traversal(5897162);
    }

    void checkAllInternal()
    {
        // Rebuilds from scratch with every position: 3 items give [0,1,2]; 0 items give an empty,
        // non-null list.
        deCheckAllInternal();
        int itemCount = getItemCount();
        if (mCheckeds == null)
            mCheckeds = new ArrayList<Integer>();
        for (int i = 0; i < itemCount; i++)
        {
            if (!mCheckeds.contains(i))
                mCheckeds.add(i);
        }
    }

    public void checkAll()
    {
        checkAllInternal();
        mParentRecyclerView.traversal(8654633);
    }

    public void checkItem(int position)
    {
        // Created on first use; a position already checked is not added twice.
        if (mCheckeds == null)
            mCheckeds = new ArrayList<Integer>();
        if (!mCheckeds.contains(position))
            mCheckeds.add(position);
    }

    @Override
    public int getHeaderViewHeight(int position)
    {
        return 0;
    }

    @Override
    public int getHeaderViewCount()
    {
        return 0;
    }

    @Override
    public View getHeaderView(int position)
    {
        return null;
    }

    @Override
    public final int getFooterViewHeight(int position)
    {
        int height = 0;
        // With a non-zero loading status, the position equal to getFooterViewCount gets the
        // loading height and other positions the custom height. Example: no custom footers gives a
        // count of 1, so position 1 gets the loading height.
        if (mLoadingStatus != 0)
        {
            if (position == getFooterViewCount())
            {
                height = UIResourceDefine.dimen.uifw_list_loading_height;
            } else
            {
                height = getCustomFooterViewHeight(position);
            }
        } else
            height = getCustomFooterViewHeight(position);
        return height;
    }

    @Override
    public final int getFooterViewCount()
    {
        // A non-zero loading status adds one footer slot after the custom ones.
        return mLoadingStatus != 0 ? getCustomFooterViewCount() + 1 : getCustomFooterViewCount();
    }

    @Override
    public final View getFooterView(int position)
    {
        View view = null;
        if (mLoadingStatus != 0)
        {
            if (position == getFooterViewCount())
            {
                // Built once and reused; this adapter receives its clicks in onClick and its pull
                // events in onNeedPullToRefresh.
                if (mDefaultLoadingView == null)
                {
                    mDefaultLoadingView = new DefaultFooterView(mParentRecyclerView.getContext(), QBLoadingView.LayoutStyle.ImageLeftTextRight, false);
                    mDefaultLoadingView.setPullToRefreshListener(this);
                    mDefaultLoadingView.setLoadingStatus(mLoadingStatus);
                    mDefaultLoadingView.setOnClickListener(this);
                }
                // Started again each time the loading footer is requested.
                mDefaultLoadingView.startLoading();// 启动动画之类
                view = mDefaultLoadingView;
            } else
            {
                view = getCustomFooterView(position);
            }

        } else
        {
            view = getCustomFooterView(position);
        }
        return view;
    }

    @Override
    public void notifyLastFooterAppeared()
    {
        super.notifyLastFooterAppeared();
    }

    public void setLoadingStatus(int status)
    {
        mLoadingStatus = status;

        // If the loading view doesn't exist yet, it picks up mLoadingStatus when getFooterView
        // builds it.
        if (mDefaultLoadingView != null)
            mDefaultLoadingView.setLoadingStatus(status);
    }

    // 如果要自定义，请重写下面这两个函数，而不是getFooterView
    public int getCustomFooterViewHeight(int position)
    {
        return 0;
    }

    public int getCustomFooterViewCount()
    {
        return 0;
    }

    @Override
    public int getListTotalHeight()
    {
        int height = super.getListTotalHeight();
        // Adds one divider height per item, matching the extra height onBindViewHolder gives each
        // item: 10 items and a divider of 2 add 20.
        height += mParentRecyclerView.isDividerEnabled() ? mParentRecyclerView.getDividerInfo().mDividerHeight * getItemCount() : 0;
        return height;
    }

    public View getCustomFooterView(int position)
    {
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // Status 4 calls onClickRetry; status 6 scrolls up by the parent's current mOffsetY. Other
        // statuses ignore the click.
        if (mLoadingStatus == 4)
        {
            onClickRetry();
        } else if (mLoadingStatus == 6)
        {
            mParentRecyclerView.smoothScrollBy(0, -mParentRecyclerView.mOffsetY);

        }
    }

    /**
     * Empty hook for subclasses, reached only from onClick.
     */
    protected void onClickRetry()
    {

    }

    @Override
    public void onNeedPullToRefresh()
    {
        // Only sets the parent's two footer flags; nothing is refreshed here.
        mParentRecyclerView.checkNotifyFooterOnRelease = true;
        mParentRecyclerView.needNotifyFooter = true;
    }
}
