/*
 * Feeds the local playlist. The constructor wraps each file in an entry and finds the 1-based row
 * of currentPath. It then scrolls the given view so that row sits about two rows below the top.
 * setFiles later replaces all entries and refreshes the view. At bind time, the row whose filePath
 * equals currentPath is highlighted as playing.
 */
package com.ixrera.bbplayer.player.episode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

import java.util.ArrayList;

public class LocalPlaylistAdapter extends QBRecyclerAdapter {
    /**
     * Every file entry uses this height, and the scroll maths below measures whole rows with it.
     */
    public static final int ITEM_HEIGHT = ResourceCache.getDimensionPixelSize(R.dimen.video_local_list_item_height);
    /**
     * Subtracted from the screen height to get the space the list can fill.
     */
    public static final int TITLE_HEIGHT = ResourceCache.getDimensionPixelSize(R.dimen.video_episode_gridview_title_height);
    private Context mContext;
    private String currentPath;

    public LocalPlaylistAdapter(Context context, QBRecyclerView recyclerView, ArrayList<FSFileInfo> files, String currentPath) {
        super(recyclerView);
        this.currentPath = currentPath;
        this.mContext = context;
        DataHolder holder;
        FSFileInfo titleInfo = new FSFileInfo();
        titleInfo.isDirectory = true;
        // 1-based row of the current file; it stays 1 when no path matches, which skips the scroll
        // below.
        int curIndex = 1;
        for (int i = 0; i < files.size(); i++) {
            FSFileInfo fsFileInfo = files.get(i);
            // If the path appears more than once, the last match wins.
            if (currentPath!=null&&currentPath.equals(fsFileInfo.filePath)){
                curIndex = i+1;
            }
            holder = createHolder(fsFileInfo);
            addData(holder);
            LogUtils.d("lark", "fsFileInfo.fileName : " + fsFileInfo.fileName + ",dramaId = " + fsFileInfo.category);
        }
        if (!TextUtils.isEmpty(titleInfo.category)) {
            QBRecyclerAdapter.DataHolder titleItem = createHolder(titleInfo);
            addData(titleItem);
        }
        // scroll the list so that the current item is brought into view
        int higth = AppEngine.getInstance().getHeight() - TITLE_HEIGHT;
        // The first two rows are already visible without scrolling.
        if (curIndex > 2) {
            // Negative offset of curIndex minus 2 rows; for example, curIndex 7 gives -5 rows, so
            // the current row ends up third from the top.
            int scrollY = ITEM_HEIGHT * -(curIndex - 2);
            // Number of rows after the current one.
            int dividerHeight = getItemCount() - curIndex;
            int margin = 0;
            if (dividerHeight > 0) {
                margin = dividerHeight * ITEM_HEIGHT;
            } else {
                margin = dividerHeight * ITEM_HEIGHT;
            }
            // Example with 10 rows, curIndex 5, ITEM_HEIGHT 100 and higth 900: scrollY is -300,
            // dividerHeight is 5, margin is 5*100 = 500, and delta is 900-200-500 = 200.
            // Delta is positive, so the list scrolls by -100.
            int delta = higth - ITEM_HEIGHT * 2 - margin;
            // When the rows below do not fill the space, the offset is reduced by that gap.
            if (delta > 0) {
                scrollY += delta;
            }
            // If the gap cancels the offset, no scroll happens; for example, with curIndex 3 and
            // only 3 rows the offset becomes zero or positive.
            if (scrollY < 0) {
                // Scrolls from the first position by the computed negative offset.
                recyclerView.scrollToPosition(0, scrollY);
            }
        }
    }

    @Override
    public QBContentHolder onCreateContentView(ViewGroup parent, int viewType) {
        QBContentHolder ret = new QBContentHolder();
        H5LocalVideoItem deviceListItem = (H5LocalVideoItem) LayoutInflater.from(mContext).inflate(R.layout.video_local_playlist_item, null);
        if (deviceListItem != null) {
            ret.mContentView = deviceListItem;
        }
        return ret;
    }

    @Override
    public void onBindContentView(QBContentHolder holder, int pos, int type) {
        super.onBindContentView(holder, pos, type);
        H5LocalVideoItem deviceListItem = (H5LocalVideoItem) holder.mContentView;
        DataHolder dataHolder = getDataHolder(pos);
        FSFileInfo info = (FSFileInfo) dataHolder.mData;
        // TextUtils.equals is null-safe, so a file with no path is highlighted only when
        // currentPath is also null.
        deviceListItem.bind(info, TextUtils.equals(info.filePath, currentPath));
    }

    public void setFiles(ArrayList<FSFileInfo> files) {
        // A null or empty list leaves the rows built by the constructor in place.
        if (files != null&&!files.isEmpty()) {
            int itemHeight = ITEM_HEIGHT;
            // The constructor may already hold these files, so clearing prevents every row from
            // appearing twice.
            clearData();
            for (FSFileInfo info : files) {
                DataHolder dataHolder = new DataHolder();
                dataHolder.mData = info;
                dataHolder.mItemHeight = itemHeight;
                addData(dataHolder);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds an entry with the same data and height that setFiles uses.
     */
    private QBRecyclerAdapter.DataHolder createHolder(FSFileInfo fsFileInfo) {
        QBRecyclerAdapter.DataHolder holder = new QBRecyclerAdapter.DataHolder();
        holder.mData = fsFileInfo;
        holder.mItemHeight = ITEM_HEIGHT;
        return holder;
    }
}
