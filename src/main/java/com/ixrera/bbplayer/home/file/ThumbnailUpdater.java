package com.ixrera.bbplayer.home.file;

import android.graphics.Bitmap;

/**
 * A null bitmap shows the default thumbnail instead of clearing the image.
 */
class ThumbnailUpdater implements Runnable {

	private final Bitmap b;
	final FileVideoItemView item;
	ThumbnailUpdater(FileVideoItemView item, Bitmap b) {
		this.item = item;
		this.b = b;
	}

	@Override
	public void run() {
		if (b != null) {
			item.thumbnail.setImageBitmap(b);
		} else {
			item.loadDefaultThumbnail();
		}
	}
}
