/*
 * Builds the home page list as an AsyncRunner job. Recent playback entries from the player's
 * episode cursor come first, then a local-files group built from the file system listing. Each
 * builder returns null, or a list that starts with its group header, and execute concatenates the
 * non-empty ones into one ArrayList of BaseFileItem. The result goes to
 * loadListener.onContentLoaded, and with no listener set it is dropped.
 * HomePage.registerLoadCallback is what enqueues such jobs.
 */
package com.ixrera.bbplayer.home;

import android.database.Cursor;
import android.os.Bundle;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.player.video.data.VideoDBHelper;
import com.ixrera.bbplayer.player.video.data.VideoInfoBundle;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FilePageParam;
import com.ixrera.third.qb.file.FileSeriesUtils;
import com.ixrera.third.qb.file.FileSystemProxy;
import com.ixrera.third.qb.resource.ResourceCache;

import java.util.ArrayList;

public class HomeContentLoader implements AsyncRunner.AsyncJob {
	
	/**
	 * Selects what execute builds; only TYPE_HOME produces output.
	 */
	public int type = TYPE_HOME;
	
	public static final int TYPE_HOME = 121200;
	
	public ContentLoadListener loadListener;
	
	@Override
	public void cancel() { }

	@Override
	public void execute() {
		
		// Any other type makes execute do nothing, and the listener is not called.
		if (type == TYPE_HOME) {
			ArrayList<BaseFileItem> dataSet = new ArrayList<BaseFileItem>();
			
			ArrayList<BaseFileItem> recentItems = buildRecentItems();
			if (recentItems != null && !recentItems.isEmpty()) {
				dataSet.addAll(recentItems);
			}
			
			Bundle bundle = new Bundle();
			bundle.putByte("fileType",
					FilePageParam.mapCode((byte) 3));
			// The listing is grouped and then passed to organizeList before any items are built.
			ArrayList<FSFileInfo> fileList = FileSeriesUtils.groupFiles(
					FileSystemProxy.getInstance().listFiles(
							(byte) 0, bundle));
			FileSeriesUtils.organizeList(fileList, false);
			
			ArrayList<BaseFileItem> loadFileItems = buildFileItems(fileList);
			if (loadFileItems != null && !loadFileItems.isEmpty()) {
				dataSet.addAll(loadFileItems);
			}
			
			// The list is delivered even when empty, which lets HomePage show its empty view.
			if (loadListener != null) {
				loadListener.onContentLoaded(type, dataSet);
			}
		}
		
	}
	
	/**
	 * Returns null for a null or empty listing. Otherwise it returns a type-14 header with the
	 * local title, then one type-12 FileVideoEntry per file, so three files give four items.
	 */
	private ArrayList<BaseFileItem> buildFileItems(ArrayList<FSFileInfo> fileList) {
		ArrayList<BaseFileItem> loadFileItems = null;
		if (fileList != null && !fileList.isEmpty()) {
			int groupHeight = ResourceCache.getDimensionPixelSize(
					R.dimen.file_group_item_height);
			int normalHeight = ResourceCache.getDimensionPixelSize(
					R.dimen.dp_92);
			loadFileItems = new ArrayList<BaseFileItem>();

			// header item of the local files group
			BaseFileItem groupTitleItem = new BaseFileItem();
			groupTitleItem.type = 14;
			groupTitleItem.title = ResourceCache.getString(
					R.string.string_title_local);
			groupTitleItem.height = groupHeight;
			loadFileItems.add(groupTitleItem);

			for(FSFileInfo info:fileList) {
				BaseFileItem tempItem = new FileVideoEntry();
				tempItem.type = 12;						
				tempItem.height = normalHeight;
				// Directories are marked as groups, and each entry keeps its FSFileInfo.
				tempItem.isGroup = info.isDirectory;
				((FileVideoEntry)tempItem).fileInfo = info;
				loadFileItems.add(tempItem);
			}
		}
		return loadFileItems;
	}
	
	/**
	 * Returns null for a null cursor and an empty list for zero rows. Otherwise it returns up to
	 * two type-2 entries with a type-1 header in front.
	 */
	private ArrayList<BaseFileItem> buildRecentItems() {
		ArrayList<BaseFileItem> recentItems = null;
		Cursor  cursor = AppEngine.getInstance().getVideoPlayerManager().getAllEpisodes();
		if (cursor != null) {
			int count = cursor.getCount();
			int normalHeight = ResourceCache.getDimensionPixelSize(
					R.dimen.dp_92);
			// at most two recent entries are shown on the home page
			int showCount = count > 2 ? 2 : count;
			recentItems = new ArrayList<BaseFileItem>();
			for (int i=0;i<showCount;i++) {
				// A row that cannot be reached is skipped, but the header is still added.
				if (cursor.moveToPosition(i)) {
					VideoInfoBundle dramaWithEpisode = VideoDBHelper.cursorToDramaWithEpisode(cursor);
					
					BaseFileItem item = new FileVideoEntry();
					item.type = 2;
					((FileVideoEntry)item).videoInfo = dramaWithEpisode;
					item.height = normalHeight;
					recentItems.add(item);
				}
			}
			
			if (showCount > 0) {
				int groupHeight = ResourceCache.getDimensionPixelSize(
						R.dimen.file_group_item_height);

				BaseFileItem groupTitleItem = new BaseFileItem();
				groupTitleItem.type = 1;
				groupTitleItem.title = ResourceCache.getString(
						R.string.string_title_recent);
				groupTitleItem.height = groupHeight;
				
				// more entries than shown: the header links to the full history
				if (count > 2) {
					groupTitleItem.selected = true;
					groupTitleItem.subType = 100;
					groupTitleItem.extraText = ResourceCache.getString(
							R.string.string_title_all_histroy);
					
				}				
				// Inserted at index 0 after the entries are built, so the header comes before
				// them.
				recentItems.add(0, groupTitleItem);
			}
			
			// Closed only after the loop, because cursorToDramaWithEpisode reads the current row.
			cursor.close();
		}
		return recentItems;
	}

}
