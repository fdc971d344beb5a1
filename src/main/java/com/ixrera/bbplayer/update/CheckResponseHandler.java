/*
 * Parses a user-requested version check and reports the result to the ProgressCallback. The
 * response may be a JSON object or an array, in which case only its first element is used; either
 * way it is compared with the version cached in preferences. An entry with a higher version_code
 * or publish_num is saved through saveVersionInfo, passed to the callback, then passed to every
 * registered UpdateListener. Otherwise the cached VersionInfo is passed back unchanged. Failures
 * store the HTTP status, which clears the cached fields, and report null.
 */
package com.ixrera.bbplayer.update;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixrera.bbplayer.http.ProgressCallback;
import com.ixrera.bbplayer.update.VersionChecker.VersionInfo;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckResponseHandler extends JsonHttpResponseHandler {
	private final ProgressCallback callback;
	final VersionChecker owner;

	CheckResponseHandler(VersionChecker owner,
			ProgressCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		super.onSuccess(statusCode, headers, response);

		VersionInfo ret = null;
		// A null or empty array, or a JSON error below, falls through to the null report at the
		// end of the method.
		if (response != null && response.length() > 0) {
			JSONObject json;
			try {
				json = (JSONObject) response.get(0);

				VersionInfo cachedVersion = owner
						.getCachedVersion();
				// Example: with cached versionCode 5 and publishNum 2, a server entry with 5 and 3
				// counts as newer through publish_num alone. With nothing cached the defaults are
				// 0 and -1, so the first valid entry counts as newer.
				int publishNum = json.getInt("publish_num");
				if (json.getInt("version_code") > cachedVersion.versionCode
						|| publishNum > cachedVersion.publishNum) {

					ret = owner.saveVersionInfo(statusCode, json);

					owner.notifyCallback(callback, statusCode,
							ret);

					for (Iterator<UpdateListener> iterator = owner.listeners
							.iterator(); iterator.hasNext();) {
						iterator.next().onVersionChanged(ret);
					}
					// The returns skip the null report that follows the try block.
					return;
				} else {
					ret = cachedVersion;

					owner.notifyCallback(callback, statusCode,
							ret);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		owner.notifyCallback(callback, statusCode, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		super.onSuccess(statusCode, headers, response);

		// 返回的数据不是JSON时，直接回调字符串
		owner.notifyCallback(callback, statusCode, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		VersionInfo ret = null;
		try {
			VersionInfo cachedVersion = owner.getCachedVersion();
			int publishNum = response.getInt("publish_num");
			if (response.getInt("version_code") > cachedVersion.versionCode
					|| publishNum > cachedVersion.publishNum) {
				ret = owner.saveVersionInfo(statusCode, response);

				owner.notifyCallback(callback, statusCode, ret);

				for (Iterator<UpdateListener> iterator = owner.listeners
						.iterator(); iterator.hasNext();) {
					iterator.next().onVersionChanged(ret);
				}
			} else {
				ret = cachedVersion;

				owner.notifyCallback(callback, statusCode, ret);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			owner.notifyCallback(callback, statusCode, null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		super.onFailure(statusCode, headers, errorResponse, throwable);

		// A non-200 status wipes every stored key, so getCachedVersion falls back to its defaults
		// afterward.
		owner.saveVersionInfo(statusCode, null);

		owner.notifyCallback(callback, statusCode, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		owner.saveVersionInfo(statusCode, null);

		owner.notifyCallback(callback, statusCode, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		owner.saveVersionInfo(statusCode, null);

		owner.notifyCallback(callback, statusCode, null);
	}
}
