/*
 * Starts MainActivity on create and finishes itself on its first pause, so it does not stay in the
 * back stack. f.onResume and f.onPause run before the matching super calls.
 */
package com.ixrera.bbplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.a.f;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	protected void onPause() {
		f.onPause(this);
		super.onPause();
		finish();
	}

	@Override
	protected void onResume() {
		f.onResume(this);
		super.onResume();
	}
}
