/*
 * Handles the background check started by checkUpdateDaily, which has no caller callback. A
 * response whose version_code or publish_num exceeds the cached values is saved and announced to
 * the UpdateListeners. An older or equal version, a non-JSON body or a JSON error changes nothing.
 * Failed requests store the status through saveVersionInfo, which clears the cached version
 * fields.
 */
package com.ixrera.bbplayer.update;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixrera.bbplayer.update.VersionChecker.VersionInfo;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SilentCheckHandler extends JsonHttpResponseHandler {
	final VersionChecker owner;

	SilentCheckHandler(VersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		super.onSuccess(statusCode, headers, response);

		if (response != null && response.length() > 0) {
			JSONObject json;
			try {
				// Only the first array element is compared, using the same rule as the JSONObject
				// case below.
				json = (JSONObject) response.get(0);

				VersionInfo cachedVersion = owner
						.getCachedVersion();
				int publishNum = json.getInt("publish_num");
				// publish_num is read first, so an entry lacking it throws before version_code is
				// compared, and nothing is saved.
				if (json.getInt("version_code") > cachedVersion.versionCode
						|| publishNum > cachedVersion.publishNum) {

					VersionInfo ret = owner.saveVersionInfo(statusCode, json);

					for (Iterator<UpdateListener> iterator = owner.listeners
							.iterator(); iterator.hasNext();) {
						iterator.next().onVersionChanged(ret);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		// Non-JSON bodies are ignored: nothing is saved and no listener runs.
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			VersionInfo cachedVersion = owner.getCachedVersion();
			int publishNum = response.getInt("publish_num");
			if (response.getInt("version_code") > cachedVersion.versionCode
					|| publishNum > cachedVersion.publishNum) {
				// 通知升级
				// 保存查询结果
				VersionInfo ret = owner.saveVersionInfo(statusCode, response);

				for (Iterator<UpdateListener> iterator = owner.listeners
						.iterator(); iterator.hasNext();) {
					iterator.next().onVersionChanged(ret);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		super.onFailure(statusCode, headers, errorResponse, throwable);

		// Clearing also removes check_time, so the next checkUpdateDaily call contacts the server
		// again on the same day.
		owner.saveVersionInfo(statusCode, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		owner.saveVersionInfo(statusCode, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		owner.saveVersionInfo(statusCode, null);
	}
}
