/*
 * Callbacks from the footer's edit controls: deleting items and an extra action.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

public interface FooterEditListener {
	public void onItemsDelete(View view);
	public void onExtraClick(View view);
}
