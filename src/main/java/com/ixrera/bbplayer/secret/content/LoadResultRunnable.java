/*
 * Applies a fetcher result to the content view on the handler's thread. A non-empty list is shown
 * as the file list; anything else shows the animated empty guide.
 */
package com.ixrera.bbplayer.secret.content;

import com.ixrera.bbplayer.home.file.BaseFileItem;

import java.util.List;

class LoadResultRunnable implements Runnable{
	final FileLoadCallback callback;
	private final Object result;
	LoadResultRunnable(FileLoadCallback cb,Object result){
		callback = cb;
		this.result = result;
	}
	@Override
	public void run() {
        // A non-List result, null included, fails this test and shows the empty guide just like an
        // empty list. The list elements are taken as BaseFileItem without checking.
        if (result instanceof List) {
            if (((List) result).isEmpty()) {
            	callback.controller.contentView.showEmptyGuide();
            } else {
            	callback.controller.contentView.showList((List<BaseFileItem>) result);
            }
        } else {
        	callback.controller.contentView.showEmptyGuide();
        }
	}
	
}
