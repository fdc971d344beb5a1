/*
 * Meets the UI library's WebP contract with methods that do no work: stackBlur leaves the bitmap
 * untouched and decodeBase returns null. It also keeps a reference to the wrapper that created it.
 */
package com.ixrera.bbplayer.app;

import android.graphics.Bitmap;

import com.tencent.mtt.uifw2.base.resource.LibWebPInterface;

class WebPLibImpl implements LibWebPInterface {

	final WebPLibWrapper owner;

	WebPLibImpl(WebPLibWrapper owner) {
		this.owner = owner;
	}

    @Override
    public void stackBlur(Bitmap paramBitmap, int paramInt) {
    }

    @Override
    public int[] decodeBase(byte[] paramArrayOfByte, int[] paramArrayOfInt1,
            int[] paramArrayOfInt2) {
        return null;
    }
}
