/*
 * Lists files through FileSystemProxy, passing a bundle that holds the byte FilePageParam.mapCode
 * returns for code 3. It wraps each result as a list entry and passes the entries to the listener.
 * Unlike MrtFileFetcher, it always delivers a list through onContentLoaded with code 0, empty when
 * nothing is found, and never calls onLoadFinished.
 */
package com.ixrera.bbplayer.secret.content;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FilePageParam;
import com.ixrera.third.qb.file.FileSystemProxy;
import com.ixrera.third.qb.file.store.FileScanner;

import java.util.ArrayList;

public class TypedFileFetcher implements AsyncRunner.AsyncJob {
	public ContentLoadListener listener;
	
	public TypedFileFetcher() {
		
	}
	
	@Override
	public void cancel() {
		
	}
			
	@Override
	public void execute() {
		// Stays non-null, so the listener gets an empty list rather than null when toListItems
		// returns null.
		ArrayList<BaseFileItem> out = new ArrayList<BaseFileItem>();
		Bundle bundle = new Bundle();
		
		byte fileType = FilePageParam.mapCode((byte)3);
		bundle.putByte("fileType", fileType);
		ArrayList<FSFileInfo> results = FileSystemProxy.getInstance().listFiles((byte)0, bundle);
		ArrayList<BaseFileItem> listItems = toListItems(results);
		if (listItems != null && !listItems.isEmpty()) {
			out.addAll(listItems);
		}
		if(listener != null){
			listener.onContentLoaded(0, out);
		}
	}
	
	private ArrayList<BaseFileItem> toListItems(ArrayList<FSFileInfo> files) 
	{
		ArrayList<BaseFileItem> listItems = null;
		if(files!= null && !files.isEmpty())
		{
			int height = ResourceCache.getDimensionPixelSize(R.dimen.dp_92);	
			listItems = new ArrayList<BaseFileItem>();
			for(FSFileInfo fileInfo : files) {
				FileVideoEntry entry = new FileVideoEntry();
				entry.type = 12;
				entry.height = height;
				// Directories become group entries; elements are read without a null check, so the
				// list must hold no nulls.
				entry.isGroup = fileInfo.isDirectory;
				if(!TextUtils.isEmpty(FileScanner.resolveAppName(fileInfo)))
				{
					// Only the name is swapped for mimeType here; no suffix is stripped.
					fileInfo.fileName = fileInfo.mimeType;
				}
				entry.fileInfo = fileInfo;
				listItems.add(entry);
			}
		}
		return listItems;
	}
}
