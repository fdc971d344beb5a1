/*
 * Handles the version-check JSON. An object response carrying lastVersion, lastApkUrl and apkMd5
 * starts downloadApk, while an array response is only logged.
 */
package com.ixrera.bbplayer.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.common.utils.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends JsonHttpResponseHandler {
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response != null) {
			try {
				// The value is discarded, but getInt throws JSONException when lastVersion is
				// missing or not numeric, which skips the download.
				response.getInt("lastVersion");
				String lastApkUrl = response.getString("lastApkUrl");
				String apkMd5 = response.getString("apkMd5");
				if (lastApkUrl != null && apkMd5 != null) {
					HttpUtils.downloadApk(lastApkUrl, apkMd5);
				}

				LogUtils.d("HttpUtils", response.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		LogUtils.d("HttpUtils", response.toString());
	}

}
