/*
 * Adapter that turns a list of BaseFileItems into rows of a QBRecyclerView. Each item's type
 * serves as its view type and also decides how the row is bound and what a click does. Types 1 and
 * 14 are group rows; types 12 and 2 are video rows that may enter edit mode, with type 12 bound
 * from file info and type 2 from history video info. Check changes go to the EditableItemListener,
 * while updateCheckState keeps a separate list of selected paths that is cleared whenever a mode
 * starts. onModeChanged opens a rename dialog whose confirm handler calls back into renameFile and
 * updateVideoPlayInfo.
 */
package com.ixrera.bbplayer.home.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileGroupItemView;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.file.FileVideoItemView;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;
import com.ixrera.bbplayer.player.video.data.VideoDBHelper;
import com.ixrera.third.qb.filesystem.FileOpener;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.ixrera.third.qb.file.FSFileInfo;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListViewItem;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditableListViewAdapter extends QBRecyclerAdapter implements
		ModeChangeListener, QBRecyclerAdapter.QBRecyclerViewItemListener {
	
	private EditableItemListener itemListener;
	/**
	 * Colours handed to each video row when it is created; changing them later only affects rows
	 * created afterwards.
	 */
	public int titleColor = Color.parseColor("#1e1e1e");
	public int subtitleColor = Color.parseColor("#9ea5a9");
	/**
	 * Paths of checked video rows, kept by updateCheckState without duplicates; getSelectedPaths
	 * returns this same list object.
	 */
	private List<String> selectedPaths = new ArrayList<String>();

	public EditableListViewAdapter(QBRecyclerView rv, EditableItemListener l) {
		super(rv);
		// Registers this adapter as its own item listener, so the click and check callbacks below
		// run here.
		setQBItemClickListener(this);
		this.itemListener = l;
		
	}

	@Override
	public QBContentHolder onCreateContentView(ViewGroup viewgroup, int viewType) {
		QBContentHolder holder = new QBContentHolder();
		holder.mContentLeftPadding = mParentRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_7);
		// View types other than 1, 14, 12 and 2 get a holder with no content view.
		switch (viewType) {
		case 1:
		case 14:
			holder.mContentView = LayoutInflater.from(mParentRecyclerView.getContext()).inflate(R.layout.file_video_group_item, null);
			((FileGroupItemView)holder.mContentView).setOnItemClickListener(itemListener);
			break;
		case 12:
		case 2:
			// Only video rows may enter edit mode; group rows never set this flag.
			holder.setCanEnterEditmode(true);
			holder.mContentView = LayoutInflater.from(mParentRecyclerView.getContext()).inflate(R.layout.file_video_list_item, null);
			if(holder.mContentView instanceof FileVideoItemView){
				((FileVideoItemView)holder.mContentView).setListemEventListener(this);
				((FileVideoItemView)holder.mContentView).setTextColors(titleColor, subtitleColor);
			}
			break;
		}
		return holder;
	}

	@Override
	public void onBindContentView(QBContentHolder holder, int position, int viewType) {
		// The switch uses the data item's type rather than viewType; setItems makes the two equal.
		// super runs after the content has been filled.
		DataHolder mDataHolder = getDataHolder(position);
		BaseFileItem mData = (BaseFileItem)mDataHolder.mData;
		switch (mData.type) {
		case 1:
		case 14:
			FileGroupItemView itemView = (FileGroupItemView) holder.mContentView;
			// Unselected groups pass nulls, so a reused view shows no extra text or subtype from
			// an earlier row.
			if (mData.selected) {
				itemView.bindMore(true, mData.extraText, mData.subType);
			} else {
				itemView.bindMore(false, null, null);
			}
			itemView.setTitle(mData.title);
			break;
		case 12:
			FileVideoItemView videoItemView = (FileVideoItemView) holder.mContentView;
			FSFileInfo mFileInfo = ((FileVideoEntry)mData).fileInfo;
			// Type 12 rows are bound in their checkable form only while the list is in mode 1.
			videoItemView.bind(mFileInfo, position,mParentRecyclerView.mMode == 1);
			break;
		case 2:
			FileVideoItemView videoItem = (FileVideoItemView) holder.mContentView;
			FileVideoEntry entry = (FileVideoEntry)mData;
			videoItem.setHistoryInfo(entry.videoInfo);
			break;
		}
		super.onBindContentView(holder, position, viewType);
	}

	
	/**
	 * Returns false for an empty adapter or null indexes, and true otherwise; an index past the
	 * end is logged and skipped instead of stopping the loop.
	 */
	protected boolean removeItemsAt(int[] indexes) {
        boolean delSuccess = true;
        if (getItemCount() <= 0 || indexes == null || indexes.length < 0) {
            return false;
        }
        // indexes are sorted ascending, so removing from the end keeps the earlier positions valid
        for (int i = indexes.length - 1; i >= 0 ; i--) {
        	try{
        		removeData(indexes[i], 1);
        	}catch (IndexOutOfBoundsException e) {
        		LogUtils.d("EditableListViewAdapter", "删除了不存在的Item:" + indexes[i]);
			}
        }
        return delSuccess;
    }
	
	/**
	 * Removes positions in list order. If each removal shifts later rows up, then [5, 2] removes
	 * old rows 5 and 2, while [2, 5] removes old rows 2 and 6.
	 */
	public void removeDataItems(List<Integer> positions) {
		if (positions != null) {
			for (Integer index : positions) {
				removeData(index, 1);
			}
		}
	}
	
	/**
	 * Same order rules as removeDataItems, but removeIndex is also called for each position right
	 * after its data is removed.
	 */
	public void removeDataAndIndexes(List<Integer> positions) {
		if (positions != null) {
			for (Integer index : positions) {
				removeData(index, 1);
				removeIndex(index);
			}
		}
	}

	public void deleteCheckedItems() {
		ArrayList<Integer> checkIndexs = getCurrentCheckedItemIndexs();
		int[] values = new int[checkIndexs.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = checkIndexs.get(i);
		// Sorting is needed because removeItemsAt walks the array from its end: checked indexes
		// [4, 1, 3] become [1, 3, 4] and are removed as 4, 3, then 1.
		Arrays.sort(values);
		if (removeItemsAt(values)) {
			for (int i : values)
				removeIndex(i);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all data; each item's height and type become its row height and view type. An empty
	 * list leaves the adapter empty, and a null list throws NullPointerException at size().
	 */
	public void setItems(List<BaseFileItem> files) {
		clearData();
		if (files.size() > 0) {
			for (BaseFileItem file : files) {
				DataHolder fileItem = new DataHolder();
				fileItem.mData = file;
				fileItem.mItemHeight = file.height;
				fileItem.mItemViewType = file.type;
				addData(fileItem);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns true when no path is selected after the update. Type 2 entries are tracked by their
	 * episode source URL and type 12 entries by file path; other types leave the selection
	 * unchanged.
	 */
	public boolean updateCheckState(FileVideoEntry entry, boolean checked) {
		if (entry != null) {
			if (entry.type == 2) {
				if (entry.videoInfo != null) {
					updateSelectedPaths(entry.videoInfo.mEpisode.mSrcUrl, checked);
				}
			} else if(entry.type == 12) {
				if (entry.fileInfo != null) {
					String path = entry.fileInfo.filePath;
					// read-only paths are never added to the selection
					if ((!SdcardUtils.isPathReadOnly(path))) {
						updateSelectedPaths(path, checked);
					}
				}
			}
		}
		return selectedPaths.isEmpty();
	}
	
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}
	
	/**
	 * A path is added only if absent and removed only if present, so repeating a call with the
	 * same arguments changes nothing.
	 */
	private void updateSelectedPaths(String path, boolean add) {
		if (add) {
			if (!selectedPaths.contains(path)) {
				selectedPaths.add(path);
			}
		} else if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		}
	}

	/**
	 * Group rows of types 1 and 14 are not reported, and positions with no data holder are
	 * ignored.
	 */
	@Override
	public void onCheckedChanged(View itemView, int position, boolean mIsChecked) {
		
		DataHolder mDataHolders = getDataHolder(position);
		if (mDataHolders != null) {
			BaseFileItem mFileItem = (BaseFileItem) mDataHolders.mData;
			if(mFileItem.type != 14 && mFileItem.type != 1){
				itemListener.onItemChecked(mFileItem, position, mIsChecked);
			}
		}
	}

	@Override
	public void onItemClick(View itemView, int position, QBContentHolder holder) {
		DataHolder mDataHolders = getDataHolder(position);
		BaseFileItem mFileItem = (BaseFileItem) mDataHolders.mData;
		switch (mFileItem.type) {
		case 12:
			if(mFileItem.isGroup){
				if (itemListener != null) {
					QBListViewItem item = ((QBListViewItem) itemView);
					itemListener.onItemViewClicked(item.mContentView, position);
				}
			}else{
				FileOpener.openFileByPath(((FileVideoEntry) mFileItem).fileInfo.filePath, 0);
			}
			break;
		case 2:
			FileOpener.openFileByPath((((FileVideoEntry)mFileItem).videoInfo.mEpisode.mSrcUrl), 0);
			break;
		}
	}

	@Override
	public void onItemClickInEditMode(View itemView, int position,
			QBContentHolder holder) {
		
	}

	@Override
	public boolean onItemLongClick(View itemView, int position) {
		return false;
	}

	@Override
	public int getCardItemViewType(int position) {
		return 2147483543;
	}

	/**
	 * Clears the selected paths before the listener is told, so each new mode starts with an empty
	 * selection.
	 */
	@Override
	public void onEnterModeStart(int mode) {
		super.onEnterModeStart(mode);
		selectedPaths.clear();
		if(itemListener != null){
			itemListener.onEnterModeStart(mode);
		}
	}
	

	/**
	 * Only FileVideoEntry rows with file info get a dialog. The input is prefilled with the
	 * current file name, and the position is given to the confirm listener, which reads the row
	 * again when clicked.
	 */
	@Override
	public void onModeChanged(final int position) {
		DataHolder mHolder = getDataHolder(position);
		final BaseFileItem data = (BaseFileItem)mHolder.mData;
		if(data instanceof FileVideoEntry){
			final FSFileInfo fileInfo = ((FileVideoEntry)data).fileInfo;
			if(fileInfo != null){
				CustomDialog mDialog = CustomDialog.createWithLayout(AppEngine.getInstance().getCurrentActivity(), "", R.layout.editable_dialog_view);
				View contentView = mDialog.getContentGroup();
				EditText input = (EditText) contentView.findViewById(R.id.eidtable_dialog_view_id_input);
				if(input != null){
					File file = new File(fileInfo.filePath);
					input.setText(file.getName());
				}
				mDialog.setTitle(AppEngine.getInstance().getCurrentActivity().getString(R.string.string_title_rename));
				mDialog.setNegativeButton(
						AppEngine.getInstance().getCurrentActivity().getString(R.string.string_value_cancel), new DismissDialogListener(this)).setPositiveButton(
						AppEngine.getInstance().getCurrentActivity().getString(R.string.string_value_confirm), new RenameConfirmListener(this, position, input));
			}
		}
	}
	
	/**
	 * Renames within the same parent directory. Returns the new File only when FileUtils.renameTo
	 * reports success, and null for an empty or null name or a failed rename; for example,
	 * /a/b.mp4 with name c.mp4 gives /a/c.mp4.
	 */
	final File renameFile(String originPath, String newName){
		if(!TextUtils.isEmpty(newName)){
			File file = new File(originPath);
			File newFile = new File(file.getParent() + File.separator + newName);
			boolean renamed = FileUtils.renameTo(file, newFile);
			if(renamed){
				return newFile;
			}else{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Points the episode stored for the old path at the new path, recomputes its id from the new
	 * source URL and inserts it again; nothing happens when no episode matches.
	 */
	final void updateVideoPlayInfo(String originPath, File newFile){
		EpisodeInfo info = H5VideoDataManager.getInstance().findEpisode(originPath);
		if(info != null){
			info.mWebUrl = newFile.getPath();
			info.mSrcUrl = newFile.getPath();
			info.mTitle = newFile.getName();
			info.mEpisodeId = VideoDBHelper.toEpisodeIdFromUrl(info.mSrcUrl);
			AppEngine.getInstance().getVideoPlayerManager().insertEpisode(info);
		}
	}
}
