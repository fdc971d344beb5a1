package com.ixrera.bbplayer.home.file;

import android.graphics.Bitmap;

/**
 * Sets the bitmap as given, null included; ThumbnailUpdater falls back instead.
 */
class ThumbnailSetter implements Runnable {

	private final Bitmap b;
	final FileVideoItemView item;
	ThumbnailSetter(FileVideoItemView item, Bitmap b) {
		this.item = item;
		this.b = b;
	}

	@Override
	public void run() {
		item.thumbnail.setImageBitmap(b);
	}
}
