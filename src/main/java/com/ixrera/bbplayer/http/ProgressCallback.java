/*
 * Callback base: start and response are required, while progress is optional and ignored by
 * default.
 */
package com.ixrera.bbplayer.http;

public abstract class ProgressCallback {

	public void onProgress(int finish, int max) {

	}

	public abstract void onResponse(int stateCode, Object result);

	public abstract void onStart();

}
