/*
 * Builds button backgrounds: StateListDrawables that map the normal, pressed, focused and disabled
 * states to resources loaded through ResourceCache, and LayerDrawables that stack several
 * drawables. Every list built here shares the static state arrays.
 */
package com.ixrera.bbplayer.player.video;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.resource.ResourceCache;

public class DrawableUtils {
    /**
     * A negative attribute requires that state to be off, so normal matches only an enabled view
     * that is neither focused nor pressed.
     */
    public static int[] mNormalState = new int[]{
		-android.R.attr.state_focused,
		-android.R.attr.state_pressed, android.R.attr.state_enabled,
	};
    public static int[] mPressState = new int[]{
		android.R.attr.state_pressed, android.R.attr.state_enabled,
	};
    public static int[] mFocusedState = new int[]{
		android.R.attr.state_focused, android.R.attr.state_enabled,
	};
    
    public static int[] mDisableState = new int[]{
    		-android.R.attr.state_enabled,
	};


    public static Drawable createPressableDrawable(int normalDrawableId, int pressDrawableId)
	{
		// A zero or negative id gives null. Otherwise the disabled state shows the transparent
		// drawable and the focused state reuses the normal image.
		if (normalDrawableId <= 0) {
			return null;
		}
		
		return createStateListDrawable(R.drawable.video_transparent, normalDrawableId, pressDrawableId, normalDrawableId, normalDrawableId);
	}
	
	public static Drawable createStateListDrawable(int disabledRsID, int normalRsID, int pressRsID,
			int focuseRsID, int selectedRsID)
	{
		// StateListDrawable uses the first added entry that matches, so the order matters. An
		// enabled view that is both pressed and focused shows the press image. A disabled view
		// skips the three enabled-only entries and falls through to the disable entry.
		StateListDrawable d = new StateListDrawable();
		
		// 只加载有效（大于0）的资源ID
		Drawable normal = normalRsID > 0 ? ResourceCache.getDrawable(normalRsID) : null;
		Drawable press = pressRsID > 0 ? ResourceCache.getDrawable(pressRsID) : null;
		Drawable focus = focuseRsID > 0 ? ResourceCache.getDrawable(focuseRsID) : null;
		Drawable disable = disabledRsID > 0 ? ResourceCache.getDrawable(disabledRsID) : null;
		
		// An id of 0 or less, or a failed lookup, leaves its state out entirely.
		if (normal != null) {
			d.addState(mNormalState, normal);
		}
		
		if (press != null) {
			d.addState(mPressState, press);
		}
		
		if (focus != null) {
			d.addState(mFocusedState, focus);
		}
		
		if (disable != null) {
			d.addState(mDisableState, disable);
		}
		
		return d;
	}
	
	/**
	 * Each name is looked up through ResourceCache, and layers stack in argument order with the
	 * first at the bottom. Null or empty input gives null.
	 */
	public static Drawable createLayerDrawableFromResources(String... drawables)
	{
		if (drawables != null && drawables.length > 0)
		{
			Drawable[] ds = new Drawable[drawables.length];
			for (int i = 0; i < drawables.length; i++)
			{
				ds[i] = ResourceCache.getDrawable(drawables[i]);
			}
			return new LayerDrawable(ds);
		}
		return null;
	}
	
	public static Drawable createLayerDrawable(Drawable... drawables)
	{
		// Null or empty input gives null rather than an empty layer list.
		if (drawables != null && drawables.length > 0)
		{
			return new LayerDrawable(drawables);
		}
		return null;
	}
}
