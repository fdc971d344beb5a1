/*
 * Footer bar with a delete button and a "more" button, each given a drawable at its left. Delete
 * clicks go straight to the footer edit listener through DeleteClickListener. The more button
 * opens a popup whose rename and property entries both report onExtraClick through their own
 * listeners. The popup is built on first use and reused afterwards.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class EditableBottomGroupView extends FooterLayoutBase {

	public EditableBottomGroupView(Context context) {
		super(context);
	}

	public EditableBottomGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableBottomGroupView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView deleteButton = setupIconButton(R.id.editable_bottom_group_view_id_delete,
				R.drawable.file_delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		TextView moreButton = setupIconButton(R.id.editable_bottom_group_view_id_more,
				R.drawable.more);
		moreButton.setOnClickListener(new MoreClickListener(this));
	}
	/**
	 * Built once on the first showMoreMenu call and kept, so its listeners and size are set up
	 * only once.
	 */
	private PopupWindow morePopup;
	final void showMoreMenu(View anchor) {
		if (morePopup == null) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.editable_bottom_more_view, null);
			if (view != null) {
				View renameButton = view.findViewById(R.id.editable_bottom_more_view_id_rename);
				if (renameButton != null) {
					renameButton.setOnClickListener(new RenameClickListener(this));
				}
				View propertyButton = view.findViewById(R.id.editable_bottom_more_view_id_property);
				if (propertyButton != null) {
					propertyButton.setOnClickListener(new PropertyClickListener(this));
				}
			}
			// Fixed size taken from the dp_100 and dp_80 dimension resources; the offsets below
			// rely on getWidth and getHeight returning these values.
			morePopup = new PopupWindow(view, getContext().getResources()
					.getDimensionPixelSize(R.dimen.dp_100), getContext()
					.getResources().getDimensionPixelSize(R.dimen.dp_80));
			// A non-null background, together with setOutsideTouchable, lets a touch outside the
			// popup dismiss it.
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.setOutsideTouchable(true);
			morePopup.setFocusable(true);
		}
		// showAsDropDown measures from the anchor's bottom-left corner. So x = anchorW - popupW
		// right-aligns the popup, and y = -(popupH + anchorH + padding) lifts it above the anchor
		// with a padding-sized gap. For example, a 300x240 px popup over a 120x60 px anchor with
		// 30 px padding gives x = -180 and y = -330.
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
		// Show the popup above the anchor, aligned to its right edge
		morePopup.showAsDropDown(anchor, -morePopup.getWidth() + anchor.getWidth(),
				-morePopup.getHeight() - anchor.getHeight() - padding);
	}
	/**
	 * Looks up a TextView by id and, if found, puts the drawable from
	 * DrawableUtils.createPressedDrawable for the resource at its left with intrinsic bounds;
	 * returns the view, or null when the id is absent.
	 */
	private TextView setupIconButton(int id, int drawableResId) {
		TextView button = (TextView) findViewById(id);
		if (button != null) {
			Drawable drawable = DrawableUtils.createPressedDrawable(
					getContext(), drawableResId, true);
			button.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		}
		return button;
	}
}
