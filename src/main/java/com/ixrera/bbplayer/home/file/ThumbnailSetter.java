/*
 * Runnable that sets a captured bitmap on an item view's thumbnail; unlike ThumbnailUpdater it
 * applies a null bitmap as is.
 */
package com.ixrera.bbplayer.home.file;

import android.graphics.Bitmap;

class ThumbnailSetter implements Runnable {

	private final Bitmap bitmap;
	final FileVideoItemView item;
	ThumbnailSetter(FileVideoItemView item, Bitmap bitmap) {
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		item.thumbnail.setImageBitmap(bitmap);
	}
}
