/*
 * Runnable that shows the captured bitmap in an item view's thumbnail, or has the view load its
 * default thumbnail when the bitmap is null.
 */
package com.ixrera.bbplayer.home.file;

import android.graphics.Bitmap;

class ThumbnailUpdater implements Runnable {

	private final Bitmap bitmap;
	final FileVideoItemView item;
	ThumbnailUpdater(FileVideoItemView item, Bitmap bitmap) {
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			item.thumbnail.setImageBitmap(bitmap);
		} else {
			item.loadDefaultThumbnail();
		}
	}
}
