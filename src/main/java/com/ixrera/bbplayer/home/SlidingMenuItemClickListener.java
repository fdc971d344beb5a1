/*
 * Callback a host sets on HomePage to receive list item clicks and setting icon clicks.
 */
package com.ixrera.bbplayer.home;

import android.view.View;

public interface SlidingMenuItemClickListener {
	void onItemClick(View view);
}
