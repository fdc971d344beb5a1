/*
 * Top bar with two groups: a common group holding left and right icon buttons, and an edit group
 * with select-all and cancel controls; setMode shows one group and hides the other. Views are
 * looked up in onFinishInflate, so the bar must come from an inflated layout. The select-all
 * group's tag holds a Boolean that setCanSelectedAll keeps in step with its label, true going with
 * the select-all string. Select-all clicks go to SelectAllToggleListener and cancel clicks to
 * ExitEditListener, each given this bar.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.EditModeListener;

public class EditableTopbar extends RelativeLayout {

	private TextView leftButton;
	private TextView rightButton;
	private ViewGroup commonGroup;

	private ViewGroup editGroup;
	/**
	 * Package-visible; its tag is the Boolean written by setCanSelectedAll.
	 */
	ViewGroup selectAllGroup;
	private TextView selectAllText;

	EditModeListener editableModeListener;


	public EditableTopbar(Context context) {
		super(context);
	}

	public EditableTopbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableTopbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		commonGroup = (ViewGroup) findViewById(R.id.editable_topbar_id_common_group);
		if (commonGroup != null) {
			leftButton = (TextView) commonGroup
					.findViewById(R.id.sliding_setting_page_id_text_button);
			rightButton = (TextView) commonGroup
					.findViewById(R.id.sliding_setting_page_id_text_right);
		}
		editGroup = (ViewGroup) findViewById(R.id.editable_topbar_id_edit_group);
		selectAllGroup = (ViewGroup) findViewById(R.id.editable_topbar_mode_id_all);
		if (selectAllGroup != null) {
			// The tag starts as true, the same value setMode sets through setCanSelectedAll.
			selectAllGroup.setTag(true);
			selectAllText = (TextView) selectAllGroup
					.findViewById(R.id.editable_topbar_mode_id_all_text);
			// The text view is used without a null check, so the select-all group must contain it.
			selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			selectAllGroup
					.setOnClickListener(new SelectAllToggleListener(this));
		}

		ViewGroup cancelGroup = (ViewGroup) findViewById(R.id.editable_topbar_mode_id_cancel);
		if (cancelGroup != null) {
			
			((TextView) cancelGroup.findViewById(R.id.editable_topbar_mode_id_cancel_text))
			.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			
			cancelGroup.setOnClickListener(new ExitEditListener(this));
		}
	}

	/**
	 * Makes the button visible and puts the drawable at its left; ignored when the common group or
	 * the button is absent.
	 */
	public void setLeftImgDrawable(Drawable drawable) {
		if (leftButton != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		}
	}

	public void setRightImgDrawable(Drawable drawable) {
		if (rightButton != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		}
	}

	public void setEditableModeListener(EditModeListener listener) {
		this.editableModeListener = listener;
	}

	public EditModeListener getEditableModeListener() {
		return editableModeListener;
	}

	/**
	 * Example: setCanSelectedAll(false) stores false in the tag and shows the un-select-all
	 * string, while true restores the select-all string. Both select-all views must exist.
	 */
	final void setCanSelectedAll(boolean canSelectAll) {
		if (canSelectAll) {
			selectAllGroup.setTag(true);
			String selectAll = getContext().getString(
					R.string.string_title_select_all);
			selectAllText.setText(selectAll);
		} else {
			selectAllGroup.setTag(false);
			String unSelect = getContext().getString(
					R.string.string_title_un_select_all);
			selectAllText.setText(unSelect);
		}
	}

	/**
	 * Always resets the select-all state to true first, so switching modes starts from the
	 * select-all label. Any mode other than 1 shows the common group, and both groups must exist.
	 */
	public void setMode(int mode) {
		setCanSelectedAll(true);
		// Mode 1 shows the edit group instead of the common group
		if (mode == 1) {
			commonGroup.setVisibility(View.GONE);
			editGroup.setVisibility(View.VISIBLE);
		} else {
			commonGroup.setVisibility(View.VISIBLE);
			editGroup.setVisibility(View.GONE);
		}
	}
}
