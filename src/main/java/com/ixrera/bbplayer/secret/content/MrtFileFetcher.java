/*
 * Builds list entries from FileSystemHelper.getDocumentFiles as an AsyncRunner job and hands them
 * to the listener on the same thread. A null file list ends in onLoadFinished. Any non-null list,
 * even an empty one, goes to onContentLoaded with code 0. Each entry's FSFileInfo is edited in
 * place before delivery.
 */
package com.ixrera.bbplayer.secret.content;

import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemHelper;
import com.ixrera.third.qb.file.store.FileScanner;

import java.util.ArrayList;
import java.util.List;

public class MrtFileFetcher implements AsyncRunner.AsyncJob{
	public ContentLoadListener listener;

	@Override
	public void cancel() {
		
	}
	
	@Override
	public void execute(){
		List<BaseFileItem> result = loadItems();
		deliver(result);
	}
	
	/**
	 * Does nothing without a listener; with one, exactly one of the two callbacks fires.
	 */
	private void deliver(Object result){
		if(listener != null){
			if(result != null){
				listener.onContentLoaded(0, result);
			}else{
				listener.onLoadFinished();
			}
		}
	}
	
	private List<BaseFileItem> loadItems(){
		ArrayList<FSFileInfo> files = FileSystemHelper.getDocumentFiles();
		if(files!=null)
		{
			List<BaseFileItem> listItems = new ArrayList<BaseFileItem>();
			int height = ResourceCache.getDimensionPixelSize(com.ixrera.bbplayer.R.dimen.dp_92);
			for(int i = 0; i < files.size(); i++) 
			{
				FileVideoEntry entry = new FileVideoEntry();
				entry.type = 12;
				entry.isGroup = false;
				entry.height = height;
				entry.fileInfo = files.get(i);
				
				// Null elements are skipped, so the output can be shorter than files.
				if(entry.fileInfo != null)
				{
					FSFileInfo fileInfo = entry.fileInfo;
					if(!TextUtils.isEmpty(FileScanner.resolveAppName(fileInfo)))
					{
						
						// When resolveAppName yields text, the mimeType field replaces the name,
						// and the suffix check below then runs on that value.
						fileInfo.fileName = fileInfo.mimeType;
					}
					if(!TextUtils.isEmpty(fileInfo.fileName) 
								&& fileInfo.fileName.endsWith(".mrt")){
						fileInfo.fileName = fileInfo.fileName.substring(
								0, 
								fileInfo.fileName.lastIndexOf(".mrt"));
					}
					listItems.add(entry);
				}
			}
			return listItems;
		}
		return null;
	}
}
