/*
 * Background job that, for the history request type, reads every episode row from the video player
 * manager's cursor, turns each row into a fixed-height list item holding its video record, and
 * hands the list to the listener. Any other type yields no result, so the listener gets only
 * onLoadFinished. The cursor is closed once the items are built.
 */
package com.ixrera.bbplayer.home.histroy;

import android.database.Cursor;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.player.video.data.VideoDBHelper;
import com.ixrera.bbplayer.player.video.data.VideoInfoBundle;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.common.task.AsyncRunner;

import java.util.ArrayList;

public class HistoryLoader implements AsyncRunner.AsyncJob {

	/**
	 * With no listener set, the result is dropped.
	 */
	public ContentLoadListener listener;
	/**
	 * Must equal HISTORY_REQUEST for the query to run; any other value goes straight to dispatch
	 * with no result.
	 */
	public int type;
	public static final int HISTORY_REQUEST = 121100;

	@Override
	public void execute() {
		Object result = null;
		if (type == HISTORY_REQUEST) {
			result = queryHistory();
		}

		dispatchResult(result);
	}

	@Override
	public void cancel() {
	}

	/**
	 * An empty list is not null, so an empty history still reaches onContentLoaded; only a skipped
	 * query ends in onLoadFinished.
	 */
	private void dispatchResult(Object result) {
		if (listener != null) {
			if (result != null) {
				listener.onContentLoaded(type, result);
			} else {
				listener.onLoadFinished();
			}
		}
	}

	private ArrayList<BaseFileItem> buildItems(Cursor cursor, int sz) {

		ArrayList<BaseFileItem> items = new ArrayList<BaseFileItem>();
		// Returns an empty list rather than null, so the caller still has a result to dispatch.
		if (cursor == null || sz <= 0) {
			return items;
		}

		// Resolved once, and every item gets the same height.
		final int h = ResourceCache.getDimensionPixelSize(R.dimen.dp_92);
		for (int i = 0; i < sz; ++i) {

			// Rows the cursor cannot move to are skipped, so the list can be shorter than sz.
			if (!cursor.moveToPosition(i)) {
				continue;
			}

			VideoInfoBundle bundle = VideoDBHelper
					.cursorToDramaWithEpisode(cursor);

			BaseFileItem item = new FileVideoEntry();
			item.type = 2;
			((FileVideoEntry) item).videoInfo = bundle;
			item.height = h;

			items.add(item);
		}

		return items;
	}

	private ArrayList<BaseFileItem> queryHistory() {
		Cursor cursor = AppEngine.getInstance().getVideoPlayerManager()
				.getAllEpisodes();
		// A null cursor counts as zero rows, which buildItems turns into an empty list.
		int sz = cursor != null ? cursor.getCount() : 0;
		ArrayList<BaseFileItem> items = buildItems(cursor, sz);

		if (cursor != null) {
			cursor.close();
		}

		return items;
	}
}
