/*
 * Builds StateListDrawables that show a different drawable when pressed, either from a cached
 * bitmap resource or from colour resources. The bitmap builder keeps nine-patch stretching when
 * the bitmap carries a nine-patch chunk, reading the chunk's padding through readNinePatchPadding
 * and readInt. Each builder adds the pressed state before the empty-state default, because a
 * StateListDrawable picks the first entry that matches. When no pressed drawable is requested, the
 * pressed entry is added with a null drawable.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixrera.third.qb.resource.ResourceCache;

public class DrawableUtils {
	/**
	 * Returns null when ResourceCache has no bitmap for resId; otherwise the normal state draws
	 * the bitmap unchanged.
	 */
	public static StateListDrawable createPressedDrawable(Context context,
			int resId, boolean needPressedDrawable) {
		StateListDrawable stateDrawable = null;
		Bitmap bitmap = ResourceCache.getBitmap(resId);
		if (bitmap != null) {
			byte[] chunk = bitmap.getNinePatchChunk();
			Rect paddingRect = new Rect();
			Drawable normalDrawable;
			Drawable pressedDrawable = null;
			// A non-null chunk marks the bitmap as a nine-patch, so it is wrapped with its padding
			// instead of as a plain bitmap.
			if (chunk != null) {
				readNinePatchPadding(chunk, paddingRect);
				normalDrawable = new NinePatchDrawable(bitmap, chunk,
						paddingRect, null);
			} else {
				normalDrawable = new BitmapDrawable(context.getResources(),
						bitmap);
			}
			if (needPressedDrawable) {
				// half-transparent copy of the bitmap for the pressed state
				Bitmap pressedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(pressedBitmap);
				Paint paint = new Paint();
				// 127 of 255 is about half opacity; drawing through this paint copies the source
				// at that alpha onto the new, fully transparent ARGB_8888 bitmap.
				paint.setAlpha(127);
				canvas.drawBitmap(bitmap, 0, 0, paint);
				if (chunk != null) {
					// Reads the same padding into the shared Rect again; the pressed copy has the
					// same size and chunk, so its padding matches the normal drawable.
					readNinePatchPadding(chunk, paddingRect);
					pressedDrawable = new NinePatchDrawable(pressedBitmap, chunk,
							paddingRect, null);
				} else {
					pressedDrawable = new BitmapDrawable(
							context.getResources(), pressedBitmap);
				}
			}
			stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] { android.R.attr.state_pressed },
					pressedDrawable);
			// An empty state set matches every state, so it must come after the pressed entry or
			// the pressed entry would never be chosen.
			stateDrawable.addState(new int[0], normalDrawable);
		}
		return stateDrawable;
	}
	
	/**
	 * Both states are flat ColorDrawables read from colour resources; pressedColorResId is only
	 * read when needPressedDrawable is true.
	 */
	public static StateListDrawable createColorStateDrawable(Context context, int normalColorResId, int pressedColorResId, boolean needPressedDrawable){
		int normalColor = context.getResources().getColor(normalColorResId);
		Drawable normalDrawable = null;
		Drawable pressedDrawable = null;
		normalDrawable = new ColorDrawable(normalColor);
		if(needPressedDrawable){
			pressedDrawable = new ColorDrawable(context.getResources().getColor(pressedColorResId));
		}
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		stateDrawable.addState(new int[0], normalDrawable);
		return stateDrawable;
	}
	
	/**
	 * Single-colour variant where the pressed colour is derived from the normal colour instead of
	 * from a second resource.
	 */
	public static StateListDrawable createTintedStateDrawable(Context context,
			int colorResId, boolean needPressedDrawable) {
		int Color = context.getResources().getColor(colorResId);
		Drawable normalDrawable = null;
		Drawable pressedDrawable = null;
		normalDrawable = new ColorDrawable(Color);
		if(needPressedDrawable){
			// Keeps the RGB and sets alpha to 0x7f: 0xFF336699 becomes 0x7F336699.
			int pressedColor = Color & 0x00ffffff | 0x7f000000;
			pressedDrawable = new ColorDrawable(pressedColor);
		}
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		stateDrawable.addState(new int[0], normalDrawable);
		return stateDrawable;
	}

	/**
	 * Copies four ints from byte offsets 12, 16, 20 and 24 of the chunk into left, right, top and
	 * bottom; a chunk shorter than 28 bytes makes readInt throw ArrayIndexOutOfBoundsException.
	 */
	public static void readNinePatchPadding(byte[] chunk, Rect padding) {
		padding.left = readInt(chunk, 12);
		padding.right = readInt(chunk, 16);
		padding.top = readInt(chunk, 20);
		padding.bottom = readInt(chunk, 24);
	}

	/**
	 * The byte at index is the lowest, e.g. {0x10,0,0,0} gives 16. Each byte is read as unsigned
	 * before it is shifted and ORed.
	 */
	private static int readInt(byte[] chunk, int index) {
		return (chunk[index + 0] & 0xff) | (chunk[index + 1] & 0xff) << 8 | (chunk[index + 2] & 0xff) << 16
				| (chunk[index + 3] & 0xff) << 24;
	}
}
