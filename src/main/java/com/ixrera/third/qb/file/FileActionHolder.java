/*
 * Holds one pending result listener for a file action and hands it the chosen paths, and declares
 * numeric codes 101 to 107 for file actions.
 */
package com.ixrera.third.qb.file;

import android.content.Context;
import android.content.Intent;

import com.ixrera.bbplayer.service.CallbackHolder.ResultListener;

public class FileActionHolder {
	public static final int REQUEST_OPEN_FILE = 101;

	public static final int REQUEST_SAVE_FILE = 102;

	public static final int REQUEST_PICK_IMAGE = 103;

	public static final int REQUEST_PICK_VIDEO = 104;

	public static final int REQUEST_PICK_AUDIO = 105;

	public static final int REQUEST_PICK_DOCUMENT = 106;

	public static final int REQUEST_PICK_ARCHIVE = 107;
	private ResultListener callback;

	public void setCallback(ResultListener l) {
		this.callback = l;
	}

	public void onFileResult(ResultListener listener, boolean pageOnResulted,
			String tag) {
	}

	/**
	 * Wraps a single path in a one-element array so single and multiple results reach the listener
	 * the same way.
	 */
	public void notifyResult(String result) {
		dispatchResults(new String[] { result });
	}

	public void notifyResults(String[] results) {
		dispatchResults(results);
	}

	/**
	 * The listener is cleared after one call, so each setCallback yields at most one delivery;
	 * results arriving while none is set are dropped.
	 */
	private void dispatchResults(String[] results) {
		if (this.callback != null) {
			this.callback.onResult(results);
			this.callback = null;
		}
	}

	public boolean hasCallback() {
		return this.callback != null;
	}

	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent result) {
	}
}
