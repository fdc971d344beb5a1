/*
 * Adapter that lays a grid of items out in regions, each led by a title row, and maps flat
 * RecyclerView positions to region/index pairs for subclasses that supply the data and views.
 * calculateRigions builds a list of ItemRigion records from the subclass counts. Position lookups,
 * view types, total height and item count all read that list. When a drag or click move begins,
 * backupRigion snapshots the list. updateRigions then shifts one item between regions in the live
 * list. notifyOrderChanged resolves the source against the snapshot and the destination against
 * the live list, then hands both to the subclass. Clicks and long clicks on bound rows are passed
 * to the owning QBSeperatedGridView.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;

import java.util.ArrayList;

/**
 * used to seperate a RecyclerView like QBGridView
 *
 */
public abstract class QBSeperatedGridAdapter extends RecyclerView.Adapter<QBRecyclerView.QBViewHolder> implements View.OnClickListener, View.OnLongClickListener
{

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a title row or an item row
     * from them.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Describes one region in flat positions: the title sits at startPosition and its items at
     * startPosition+1 through startPosition+itemCount. Example: with 3 items and startPosition 0,
     * the title is position 0 and the items are 1 to 3.
     */
    public static class ItemRigion implements Cloneable
    {
        public static final int ERROR_NOT_IN_RANGE = -1;
        public static final int ERROR_NORMAL_ITEM = -2;

        public int index;
        public int itemCount;
        public int startPosition;
        /**
         * Columns left over after the region's last row, computed as mColumnCount minus itemCount
         * modulo mColumnCount. With 4 columns, 6 items give 4 - 2 = 2, while 8 items give 4 rather
         * than 0.
         */
        public int lastLineRemainCount;

        @Override
        protected ItemRigion clone()
        {
            try
            {
                // A shallow copy is enough because every field is an int, so a backup is not
                // changed by later edits to the original.
                return (ItemRigion) super.clone();
            }
            catch (CloneNotSupportedException cloneNotSupportedException)
            {
                throw new RuntimeException();
            }
        }

        public boolean isInRange(int position)
        {
            // Inclusive at both ends, so the range spans the title plus all itemCount items,
            // itemCount + 1 positions in total.
            return startPosition <= position && position <= startPosition + itemCount;
        }

        public boolean isTitle(int position)
        {
            return isInRange(position) && position == startPosition;
        }

        public boolean isItem(int position)
        {
            return isInRange(position) && position != startPosition;
        }

        /**
         * Returns ERROR_NOT_IN_RANGE outside the region and lastLineRemainCount for the region's
         * last item. Returns ERROR_NORMAL_ITEM for the title and every other item.
         */
        public int getItemPosition(int position)
        {
            if (!isInRange(position))
            {
                return ERROR_NOT_IN_RANGE;
            }

            // if last line, return offset
            if (position - startPosition == itemCount)
            {
                return lastLineRemainCount;
            }

            return ERROR_NORMAL_ITEM;
        }
    }

    /**
     * Live region table in region order, read by every position lookup and edited in place by
     * updateRigions; getRigions hands out this same list.
     */
    private ArrayList<ItemRigion> mRigions = new ArrayList<>();

    private int mColumnCount;
    private QBSeperatedGridView mGridView = null;

    /**
     * Snapshot taken by backupRigion when a drag or click move begins; notifyOrderChanged resolves
     * the source position against it.
     */
    private ArrayList<ItemRigion> mRigionsBackup = new ArrayList<>();

    public QBSeperatedGridAdapter(QBSeperatedGridView gridView, int spanCount)
    {
        mColumnCount = spanCount;
        mGridView = gridView;
    }

    public int getTotalHeight()
    {
        return 0;
    }

    public int getItemMaigin(int length, int rigion)
    {
        return 0;
    }

    protected abstract int getItemHeight();

    protected abstract int getTitleHeight(int rigion);

    protected abstract boolean notifyOrderChanged(int srcRigion, int srcIndex, int destRigion, int destIndex);

    /**
     * The source position is looked up in the snapshot because it refers to the layout before the
     * move, and the destination in the live table. Returns false when either position is outside
     * every region. Both points carry (region, index), and a title yields index -1.
     */
    public final boolean notifyOrderChanged(int srcPos, int destPos)
    {
        boolean success = false;
        if (mRigionsBackup != null)
        {
            Point srcLocation = getLocation(srcPos, true);
            Point destLocation = getLocation(destPos, false);

            if (srcLocation != null && destLocation != null)
            {
                success = notifyOrderChanged(srcLocation.x, srcLocation.y, destLocation.x, destLocation.y);
            }
        }

        return success;
    }

    /**
     * Adds each region's title height plus one getItemHeight per row started, that is, per item
     * whose index is a multiple of mColumnCount. With 4 columns and 6 items, j = 0 and j = 4 start
     * rows, so two item heights are added.
     */
    public int getListTotalHeight()
    {
        int height = 0;

        for (int i = 0; i < mRigions.size(); i++)
        {
            ItemRigion rigion = mRigions.get(i);
            height += getTitleHeight(rigion.index);
            for (int j = 0; j < rigion.itemCount; j++)
            {
                if (j % mColumnCount == 0)
                {
                    height += getItemHeight();
                }
            }
        }

        return height;
    }

    public abstract int getRigionCount();
    public abstract int getItemCount(int rigion);

    public abstract void onBindRigionTitle(View titleView, int rigion);

    public abstract void onBindItem(QBRecyclerView.QBViewHolder holder, View view, int rigion, int index);

    public abstract View onCreateItem(ViewGroup parent);

    public abstract View onCreateRigionTitle(ViewGroup parent);

    /**
     * Lays regions back to back, each taking its items plus one title position. With counts 3 and
     * 5, region 0 starts at 0 and region 1 at 4, and getItemCount returns 10. More than two
     * regions are rejected with IllegalArgumentException.
     */
    public void calculateRigions()
    {
        int rigionCount = getRigionCount();
        int offset = 0;

        if (rigionCount > 2)
        {
            throw new IllegalArgumentException("rigion count not suport now");
        }

        for (int i = 0; i < rigionCount; i++)
        {
            ItemRigion rigion = new ItemRigion();
            rigion.index = i;
            rigion.itemCount = getItemCount(i);
            rigion.startPosition = offset;
            rigion.lastLineRemainCount = mColumnCount - rigion.itemCount % mColumnCount;

            offset += rigion.itemCount + 1;
            mRigions.add(rigion);
        }
    }

    /**
     * Replaces the snapshot with clones of the live regions, so later updateRigions calls leave
     * the snapshot as it was.
     */
    public void backupRigion()
    {
        if (mRigions != null)
        {
            if (mRigionsBackup != null)
            {
                mRigionsBackup.clear();
            }

            for (ItemRigion rigion : mRigions)
            {
                mRigionsBackup.add(rigion.clone());
            }
        }
    }

    /**
     * Moves one item slot from draggedRigion to targetRigion and keeps the total position count
     * unchanged; equal regions are left alone. Only the later region's startPosition moves,
     * because its title shifts by one when the earlier region shrinks or grows.
     */
    public void updateRigions(int draggedRigion, int targetRigion)
    {
        if (mRigions != null)
        {
            if (draggedRigion == targetRigion)
            {
                return;
            }
            else if (draggedRigion < targetRigion)
            {
                // Example: with regions 0 (start 0, 3 items) and 1 (start 4, 5 items), moving from
                // 0 to 1 leaves region 0 with two items and gives region 1 six items starting at
                // 3.
                ItemRigion dragRigion = mRigions.get(draggedRigion);
                dragRigion.itemCount = dragRigion.itemCount - 1;
                dragRigion.lastLineRemainCount = mColumnCount - dragRigion.itemCount % mColumnCount;

                ItemRigion dropRigion = mRigions.get(targetRigion);
                dropRigion.itemCount = dropRigion.itemCount + 1;
                dropRigion.startPosition = dropRigion.startPosition - 1;
                dropRigion.lastLineRemainCount = mColumnCount - dropRigion.itemCount % mColumnCount;
            }
            else
            {
                // Reverse of the branch above. Calling updateRigions(1, 0) after updateRigions(0,
                // 1) restores both regions, which QBSeperatedGridView relies on to undo a move.
                ItemRigion dragRigion = mRigions.get(draggedRigion);
                dragRigion.itemCount = dragRigion.itemCount - 1;
                dragRigion.startPosition = dragRigion.startPosition + 1;
                dragRigion.lastLineRemainCount = mColumnCount - dragRigion.itemCount % mColumnCount;

                ItemRigion dropRigion = mRigions.get(targetRigion);
                dropRigion.itemCount = dropRigion.itemCount + 1;
                dropRigion.lastLineRemainCount = mColumnCount - dropRigion.itemCount % mColumnCount;
            }
        }
    }

    /**
     * Binds the wrapped content view as a title or an item and sizes the row to that type's
     * height. The content view is child 0 of the QBRecyclerViewItem built in onCreateViewHolder.
     * left and top are not used. Positions outside every region are left unbound.
     */
    public void onBindViewHolder(QBRecyclerView.QBViewHolder holder, int position, int left, int top)
    {
        Point location = getLocation(position, false);
        if (location != null)
        {
            int itemHeight = 0;
            if (isDividerItem(position))
            {
                onBindRigionTitle(((ViewGroup) holder.itemView).getChildAt(0), location.x);
                itemHeight = getTitleHeight(location.x);
            }
            else
            {
                onBindItem(holder, ((ViewGroup) holder.itemView).getChildAt(0), location.x, location.y);
                itemHeight = getItemHeight();
            }

            // Storing the holder on the item lets onClick read its position back from the view.
            QBRecyclerViewItem item = (QBRecyclerViewItem) holder.itemView;
            item.mHolder = holder;
            item.getLayoutParams().height = itemHeight;
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only non-title rows whose holder allows reordering are forwarded; clicks on titles are
        // dropped.
        if (v instanceof QBRecyclerViewItem)
        {
            int position = ((QBRecyclerViewItem) v).mHolder.mPosition;
            if (!isDividerItem(position) && (((QBRecyclerViewItem) v).mHolder.canChangeOrder()))
            {
                mGridView.onItemClicked(position, (QBRecyclerViewItem) v);
            }
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Any long press on a bound row starts a drag and consumes the event.
        mGridView.startDrag();
        return true;
    }

    /**
     * calculate rigion and index with base data
     * @param position
     * @return
     * Point.x represent rigion index
     * Point.y represent item index in rigion
     */
    public Point getLocation(int position, boolean backup)
    {
        // Uses the first region whose inclusive range holds the position. y is position minus
        // startPosition minus 1, so the title gives -1 and the first item 0. Returns null when no
        // region holds the position.
        Point point = new Point();
        ArrayList<ItemRigion> rigions = backup ? mRigionsBackup : mRigions;
        int rigionCount = rigions.size();

        for (int i = 0; i < rigionCount; i++)
        {
            ItemRigion rigion = rigions.get(i);
            if (rigion.isInRange(position))
            {
                point.x = rigion.index;
                point.y = position - rigion.startPosition - 1;
                return point;
            }
        }

        return null;
    }

    protected void itsTimeToDoMoveAnimation(View view, long time, int srcRigion, int destRigion)
    {
    }

    @Override
    public final QBRecyclerView.QBViewHolder onCreateViewHolder(RecyclerView parent, int viewType)
    {
        // Every row is a QBRecyclerViewItem wrapping the subclass view as its only child.
        // LayoutParams(-1, -1) means MATCH_PARENT in both directions; onBindViewHolder later sets
        // the real height.
        QBRecyclerViewItem slidingItem = new QBRecyclerViewItem(parent.getContext(), parent);
        View itemView = null;
        final QBContentHolder contentHolder = new QBContentHolder();

        if (viewType == TYPE_ITEM)
        {
            itemView = onCreateItem(parent);
            // Both row types are marked as able to change order; onClick still ignores titles.
            contentHolder.setCanChangeOrder(true);
        }
        else if (viewType == TYPE_TITLE)
        {
            itemView = onCreateRigionTitle(parent);
            contentHolder.setCanChangeOrder(true);
        }

        slidingItem.mHolder = new SeperatedGridViewHolder(this, slidingItem, parent);
        slidingItem.mHolder.setContentHolder(contentHolder);
        slidingItem.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        slidingItem.addView(itemView);
        return slidingItem.mHolder;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Before calculateRigions runs the table is empty, and every position then reports
        // TYPE_ITEM.
        return isDividerItem(position) ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the end of the last region, startPosition + itemCount + 1, and is 0
        // while no regions exist.
        if (mRigions.size() > 0)
        {
            ItemRigion rigion = mRigions.get(mRigions.size() - 1);
            if (rigion != null)
            {
                return rigion.startPosition + rigion.itemCount + 1;
            }
        }
        return 0;
    }

    /**
     * The header and footer hooks all report nothing; subclasses may override them.
     */
    public int getHeaderViewCount()
    {
        return 0;
    }

    public View getHeaderView(int index)
    {
        return null;
    }

    public int getHeaderViewHeight(int index)
    {
        return 0;
    }

    public int getFooterViewCount()
    {
        return 0;
    }

    public View getFooterView(int index)
    {
        return null;
    }

    public int getFooterViewHeight(int index)
    {
        return 0;
    }

    public boolean isDividerItem(int position)
    {
        // Only the first region containing the position is checked; positions outside all regions
        // are not titles.
        boolean isDividerItem = false;
        for (int i = 0; i < mRigions.size(); i++)
        {
            ItemRigion rigion = mRigions.get(i);
            if (rigion.isInRange(position))
            {
                isDividerItem = rigion.isTitle(position);
                break;
            }
        }

        return isDividerItem;
    }

    public ArrayList<ItemRigion> getRigions()
    {
        return mRigions;
    }
}
