/*
 * Holds one ResultListener for a subclass: each attach method first stores the listener in the
 * public callback field, then hands the same reference to the matching onAttach hook.
 */
package com.ixrera.bbplayer.service;

public abstract class CallbackHolder {
	public abstract void onAttach(ResultListener callback);
	public abstract void onAttachWithFlag(ResultListener callback, boolean isFile, String procName);

	public interface ResultListener {
		public void onError(String msg);
		public void onResult(String[] data);
	}

	public ResultListener callback;

	void attachCallback(ResultListener callback) {
		this.callback = callback;
		onAttach(this.callback);
	}

	void attachCallbackWithFlag(ResultListener callback,
			boolean isFile, String procName) {
		this.callback = callback;
		onAttachWithFlag(this.callback, isFile, procName);
	}
}
