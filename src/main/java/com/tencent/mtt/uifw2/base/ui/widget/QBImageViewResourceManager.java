/*
 * Builds and installs the image drawable for a QBImageView from resource ids, color ids, bitmaps
 * or drawables, on top of the background handling it inherits. The id setters store their ids and
 * call buildImageStateListDrawable. That method loads the normal image, and loads the pressed or
 * disabled variant only if the view is already in that state; later ones are loaded when the view
 * enters the state. recreateStateListDrawable then packs the loaded variants into a state list
 * drawable, applies the stored alpha and mask color, and hands it to the view. Bitmaps and
 * drawables set directly skip the id path and go through buildNormalDisableDrawables instead.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIBitmapUtils;

/***************************************************
 * 负责图标相关逻辑处理
 */
public class QBImageViewResourceManager extends QBViewResourceManager {

	/**
	 * Variants for the current build; each stays null until its build step runs, or when no
	 * resource is configured for it.
	 */
	private Drawable normal;
	private Drawable press;
	private Drawable disable;

	private StateListDrawable mImageStateListDrawable;

	/**
	 * Sentinel meaning no fixed size; resources are loaded at a given size only when both
	 * mImageWidth and mImageHeight differ from it.
	 */
	private int INVALIDATE_SIZE = Integer.MIN_VALUE;
	
	private String mImageNormalId = NONE;
	private int mImageNormalIntId = 0;
	private String mImageNormalColorId = NONE;
	
	private String mImagePressId = NONE;
	private int mImagePressIntId = 0;
	private String mImagePressColorId = NONE;
	
	private String mImageDisableId = NONE;
	/**
	 * Alpha for the disabled state; 255 means no disabled alpha is applied and, without a disable
	 * id, no disabled variant is built.
	 */
	private int mImageDisableAlpha = 255;
	private int mImageAlpha = 255;
	
	public Bitmap mImageBitmap = null;
	public Drawable mImageDrawable = null;
	
	public int mImageWidth = INVALIDATE_SIZE;
	public int mImageHeight = INVALIDATE_SIZE;
	
	/**
	 * Guards so the pressed/selected and disabled variants are each loaded at most once per build;
	 * buildImageStateListDrawable resets both.
	 */
	private boolean mHasBuildPressSelectedImage = false;
	private boolean mHasBuildEnabledImage = false;

	public QBImageViewResourceManager(View attatchedView) {
		super(attatchedView);
	}

	/**
	 * A nonzero mImageNormalIntId takes precedence over mImageNormalId in every load of the normal
	 * image, including the tinted press and disabled variants.
	 */
	public void setImageNormalPressIntIds(int normal, int press, String color) {
		mImageNormalIntId = normal;
		mImagePressIntId = press;
		mImagePressColorId = color;

		buildImageStateListDrawable();
	}
	
	/**
	 * 仅包含有照片的ID
	 */
	public void setImageNormalPressDisableIds(String normal, String normalcolor,String press, String pressColor, String disable, int disableAlpha) {
		mImageNormalId = normal;
		mImageNormalColorId = normalcolor;
		mImagePressId = press;
		mImagePressColorId = pressColor;
		mImageDisableId = disable;
		mImageDisableAlpha = disableAlpha;

		buildImageStateListDrawable();
	}
	
	@Override
	public void setMaskColor(int color) {
		super.setMaskColor(color);
		if (mImageStateListDrawable != null) {
			// Integer.MAX_VALUE means no mask, so the filter is cleared; any other value is drawn
			// over the image with SRC_ATOP, which tints only the image's opaque pixels.
			if (mMaskColor == Integer.MAX_VALUE) {
				mImageStateListDrawable.clearColorFilter();
			} else {
				mImageStateListDrawable.setColorFilter(mMaskColor,PorterDuff.Mode.SRC_ATOP);
			}
		}
	}
	
	public void buildImageStateListDrawable() {

		// Resetting the guards lets the press and disable variants be reloaded from the new ids.
		mHasBuildPressSelectedImage = false;
		mHasBuildEnabledImage = false;
		
		mImageStateListDrawable = new QBImageStateListDrawable();

		normal = null;
		press = null;
		disable = null;

		buildNormal();

		// 响应当前状态, 特殊状态
		if (mAttatchedView.isPressed() || mAttatchedView.isSelected()) {
			buildSelectedAndPressed();
		}
		if (!mAttatchedView.isEnabled()) {
			buildDisable();
		}

		recreateStateListDrawable();
	}

	private void buildNormal() {
		// With a normal color id, the normal bitmap is loaded and recolored with that color
		// instead of being used as a drawable; the return skips the plain drawable path.
		if(!mImageNormalColorId.equals(NONE)){
			
			Bitmap imageBitmap = null;
			
			if (mImageWidth != INVALIDATE_SIZE && mImageHeight != INVALIDATE_SIZE) {
				if (mImageNormalIntId != 0) {
					imageBitmap = QBResource.getBitmap(mImageNormalIntId,mImageWidth, mImageHeight);
				} else {
					imageBitmap = QBResource.getBitmap(mImageNormalId,mImageWidth, mImageHeight);
				}
			} else {
				if (mImageNormalIntId != 0) {
					imageBitmap = QBResource.getBitmap(mImageNormalIntId);
				} else {
					imageBitmap = QBResource.getBitmap(mImageNormalId);
				}
			}

			normal = UIBitmapUtils.getColorImage(imageBitmap,QBResource.getColor(mImageNormalColorId));

			return;
		}
		
		if (mImageWidth != INVALIDATE_SIZE && mImageHeight != INVALIDATE_SIZE) {

			if (mImageNormalIntId != 0) {

				normal = QBResource.getDrawable(mImageNormalIntId, mImageWidth,mImageHeight);
			} else {

				normal = QBResource.getDrawable(mImageNormalId, mImageWidth,mImageHeight);
			}
		} else {
			if (mImageNormalIntId != 0) {

				normal = QBResource.getDrawable(mImageNormalIntId);
			} else {

				normal = QBResource.getDrawable(mImageNormalId);
			}
		}
	}

	/**
	 * 设置图片Bitmap
	 */
	public void setImageBitmap(Bitmap imageBitmap) {
		
		// Rescales only when a fixed size is set and differs, e.g. a 48x48 bitmap with size 24x24
		// becomes a scaled 24x24 copy; otherwise the bitmap is used as given.
		if (mImageWidth != INVALIDATE_SIZE && mImageHeight != INVALIDATE_SIZE) {
			if (imageBitmap.getWidth() != mImageWidth
					|| imageBitmap.getHeight() != mImageHeight) {
				mImageBitmap = Bitmap.createScaledBitmap(imageBitmap, mImageWidth,
						mImageHeight, true);
			}
			else
				mImageBitmap = imageBitmap;
		}
        else
            mImageBitmap = imageBitmap;
		
		BitmapDrawable bmpDrawble = new BitmapDrawable( mAttatchedView.getContext().getResources() ,mImageBitmap);
		buildNormalDisableDrawables(bmpDrawble, 255);
	}
	
	/**
	 * 设置图片Drawable
	 */
	public void setImageDrawable(Drawable imageDrawable) {

		// 如果大小不一致,重构
		if (null != imageDrawable
				&& imageDrawable instanceof BitmapDrawable
				&& mImageWidth != INVALIDATE_SIZE && mImageHeight != INVALIDATE_SIZE) {
			// Only a BitmapDrawable whose intrinsic size differs from the fixed size is replaced
			// by a scaled copy; other drawable types keep their own size.
			if (imageDrawable.getIntrinsicWidth() != mImageWidth
					|| imageDrawable.getIntrinsicHeight() != mImageHeight) {
				BitmapDrawable bd = (BitmapDrawable) imageDrawable;
				Bitmap bmp = bd.getBitmap();
				if (null != bmp) {
					Bitmap newBmp = Bitmap.createScaledBitmap(bmp, mImageWidth,
							mImageHeight, true);
					imageDrawable = new BitmapDrawable(mAttatchedView.getContext()
							.getResources(), newBmp);
				}

			}
		}
		mImageDrawable = imageDrawable;
		
		buildNormalDisableDrawables(mImageDrawable, 255);
	}
	
	public boolean hasStandardImage() {
		// True when any id-based image setting, or the disable alpha, differs from its default.
		return mImageNormalIntId != 0 || mImageNormalId != NONE 
				|| mImageNormalColorId != NONE
				|| mImagePressIntId != 0 || mImagePressId != NONE 
				|| mImagePressColorId != NONE 
				|| mImageDisableId != NONE
				|| mImageDisableAlpha != 255;
	}
	
	/**
	 * Installs one drawable for the normal state straight on the view, bypassing the id-based
	 * variants; disableAlpha goes to ImageDisableAlphaStateDrawable and the current mask color is
	 * reapplied.
	 */
	public void buildNormalDisableDrawables(Drawable bitmap,int disableAlpha) {
		mImageDrawable = bitmap;
		
		mImageStateListDrawable = new ImageDisableAlphaStateDrawable(this,disableAlpha);
		if (null != mImageDrawable) {
			mImageStateListDrawable.addState(mNormalState, mImageDrawable);
		}

		if (mMaskColor == Integer.MAX_VALUE) {
			mImageStateListDrawable.clearColorFilter();
		} else {
			mImageStateListDrawable.setColorFilter(mMaskColor,PorterDuff.Mode.SRC_ATOP);
		}
		
		((QBImageView)(mAttatchedView)).superSetImageDrawable(mImageStateListDrawable);
	}
	
	/**
	 * 动态设置该图片透明度
	 */
	public void setImageAlpha(int a) {
		// Stored so recreateStateListDrawable can reapply it to every new state list drawable.
		mImageAlpha = a;
		if (mImageStateListDrawable != null) {
			mImageStateListDrawable.setAlpha(a);
		}
	}
	
	// 响应 enable, 只能是disable 一条路
	@Override
	public void setEnabled(boolean e) {
		super.setEnabled(e);

		// The disabled variant is built whether e is true or false, at most once per build, so it
		// stays in the list after re-enabling.
		buildDisable();
		recreateStateListDrawable();
	}
	
	private void buildDisable() {

		if (mHasBuildEnabledImage)
			return;
		
		mHasBuildEnabledImage = true;
		
		// A disable id wins; otherwise a disabled variant is made from the normal image only when
		// a disable alpha other than 255 was set, and QBImageStateListDrawable then applies that
		// alpha.
		if(!mImageDisableId.equals(NONE)) {
			// 按钮状态模式存在disable, 使用disable的图片
			if (mImageWidth != INVALIDATE_SIZE
					&& mImageHeight != INVALIDATE_SIZE) {
				disable = QBResource.getDrawable(mImageDisableId, mImageWidth,
						mImageHeight);
			} else {
				disable = QBResource.getDrawable(mImageDisableId);
			}
		} else {
			// 如果传递了全局设置的透明度, 则使用normal图标
			if (!(mImageDisableAlpha == 255)) {

				// Mirrors buildNormal, including the tint from the normal color id.
				if(!mImageNormalColorId.equals(NONE)){
					
					Bitmap imageBitmap = null;
					
					if (mImageWidth != INVALIDATE_SIZE && mImageHeight != INVALIDATE_SIZE) {
						if (mImageNormalIntId != 0) {
							imageBitmap = QBResource.getBitmap(mImageNormalIntId,mImageWidth, mImageHeight);
						} else {
							imageBitmap = QBResource.getBitmap(mImageNormalId,mImageWidth, mImageHeight);
						}
					} else {
						if (mImageNormalIntId != 0) {
							imageBitmap = QBResource.getBitmap(mImageNormalIntId);
						} else {
							imageBitmap = QBResource.getBitmap(mImageNormalId);
						}
					}
					
					disable = UIBitmapUtils.getColorImage(imageBitmap,QBResource.getColor(mImageNormalColorId));
					
					return;
				}
				
				if (mImageWidth != INVALIDATE_SIZE
						&& mImageHeight != INVALIDATE_SIZE) {
					if (mImageNormalIntId != 0) {
						disable = QBResource.getDrawable(mImageNormalIntId,mImageWidth, mImageHeight);
					} else {
						disable = QBResource.getDrawable(mImageNormalId,mImageWidth, mImageHeight);
					}
				} else {
					if (mImageNormalIntId != 0) {

						disable = QBResource.getDrawable(mImageNormalIntId);
					} else {

						disable = QBResource.getDrawable(mImageNormalId);
					}
				}
			}
		}
	}

	// 响应 selected 和press, 分别是press 一条路
	@Override
	public void setPressedAndSelected(boolean pressed) {
		super.setPressedAndSelected(pressed);

		buildSelectedAndPressed();

		recreateStateListDrawable();
	}
	
	private void buildSelectedAndPressed() {
		if (mHasBuildPressSelectedImage)
			return;
		
		mHasBuildPressSelectedImage = true;
		
		// Priority: string press id, then integer press id, then the normal image tinted with the
		// press color; with none of these, press stays null.
		if (!mImagePressId.equals(NONE)) {
			if (mImageWidth != INVALIDATE_SIZE
					&& mImageHeight != INVALIDATE_SIZE) {
				press = QBResource.getDrawable(mImagePressId, mImageWidth,
						mImageHeight);
			} else {
				press = QBResource.getDrawable(mImagePressId);
			}
		} else if (mImagePressIntId != 0) {
			if (mImageWidth != INVALIDATE_SIZE
					&& mImageHeight != INVALIDATE_SIZE) {
				press = QBResource.getDrawable(mImagePressIntId, mImageWidth,
						mImageHeight);
			} else {
				press = QBResource.getDrawable(mImagePressIntId);
			}
		} else if(!mImagePressColorId.equals(NONE)) {
				if (mImageWidth != INVALIDATE_SIZE
						&& mImageHeight != INVALIDATE_SIZE) {
					if (mImageNormalIntId != 0) {

						Bitmap bitmap = QBResource.getBitmap(mImageNormalIntId,mImageWidth, mImageHeight);
						press = UIBitmapUtils.getColorImage(bitmap, QBResource.getColor(mImagePressColorId));
					} else {

						Bitmap bitmap = QBResource.getBitmap(mImageNormalId,mImageWidth, mImageHeight);
						press = UIBitmapUtils.getColorImage(bitmap, QBResource.getColor(mImagePressColorId));
					}
				} else {
					if (mImageNormalIntId != 0) {
						Bitmap bitmap = QBResource.getBitmap(mImageNormalIntId);
						press = UIBitmapUtils.getColorImage(bitmap, QBResource.getColor(mImagePressColorId));

					} else {

						Bitmap bitmap = QBResource.getBitmap(mImageNormalId);
						press = UIBitmapUtils.getColorImage(bitmap, QBResource.getColor(mImagePressColorId));
					}
				}
		}

	}
	
	private void recreateStateListDrawable() {

		// With no variant loaded, an image set directly as a bitmap or drawable is left in place;
		// the view's image is cleared only when neither exists.
		if (normal == null && press == null && disable == null) {
			
			if(mImageBitmap == null && mImageDrawable == null){
				mImageStateListDrawable = null;
				((QBImageView)(mAttatchedView)).superSetImageDrawable(null);
			}
			return;
		}

		// A fresh drawable is built each time so that variants loaded after the first build are
		// included.
		mImageStateListDrawable = new QBImageStateListDrawable();
		
		mImageStateListDrawable.setAlpha(mImageAlpha);
		// StateListDrawable uses the first matching entry in insertion order, so pressed and
		// selected take priority over disabled, and normal is tried last.
		if (press != null) {
			mImageStateListDrawable.addState(mPressState, press);
			mImageStateListDrawable.addState(mSelectedState, press);
		}
		
		if (disable != null) {
			mImageStateListDrawable.addState(mDisableState, disable);
		}
		
		if (normal != null) {
			mImageStateListDrawable.addState(mNormalState, normal);
		}
		
		// 判断是否需要叠加颜色
		if (mMaskColor == Integer.MAX_VALUE) {
			mImageStateListDrawable.clearColorFilter();
		} else {
			mImageStateListDrawable.setColorFilter(mMaskColor,PorterDuff.Mode.SRC_ATOP);
		}

		((QBImageView) (mAttatchedView))
				.superSetImageDrawable(mImageStateListDrawable);
	}
	
	/**
	 * Keeps the caller's alpha in mAlphaBackup because onStateChange overwrites the drawable's
	 * alpha for the disabled state.
	 */
	public class QBImageStateListDrawable extends StateListDrawable {

		int mAlphaBackup = 255; 
		// 覆写父类alpha处理逻辑
		@Override
		public void setAlpha(int alpha) {
			super.setAlpha(alpha);
			mAlphaBackup = alpha; 
		}

		// 覆写父类alpha处理逻辑
		@Override
		protected boolean onStateChange(int[] states) {

			// Restores the caller's alpha first, then replaces it with mImageDisableAlpha when the
			// states match disabled; e.g. alpha 200 and disable alpha 80 draw at 200 when enabled
			// and 80 when disabled.
			super.setAlpha(mAlphaBackup);

			if (null != states && states.length > 0) {
				if (StateSet.stateSetMatches(mDisableState, states)) {
					if (!(mImageDisableAlpha == 255))
						super.setAlpha(mImageDisableAlpha);
				}
			}

			return super.onStateChange(states);
		}
	}
}
