/*
 * Wraps an AlertDialog whose window content is replaced by a layout resource, then looked up by
 * fixed ids for an optional title, message, content group and two buttons. Construction shows the
 * dialog at once, so both constructors and both factories return a visible dialog that is then
 * filled in through chainable setters. A setter does nothing when the layout lacks the matching
 * view, and a button keeps the layout's own state until its setter makes it visible. Button clicks
 * go through small listener classes that call the caller's DialogInterface.OnClickListener with
 * the wrapped AlertDialog.
 */
package com.ixrera.bbplayer.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class CustomDialog {
	/**
	 * The click listener classes pass this to the caller's listeners as the dialog argument.
	 */
	protected AlertDialog dialog;
	private TextView titleView;

	private TextView messageView;

	private TextView negativeView;

	/**
	 * Package-visible because PositiveClickListener reads its id as the which value.
	 */
	TextView positiveView;

	private ViewGroup contentGroup;

	public void show() {

	}

	public CustomDialog(Context context, int layout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.show();
		initViews(layout);
	}

	public CustomDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.show();
		initViews(R.layout.bb_dialog_view);
	}

	/**
	 * Runs after show(), so the layout set here replaces the default AlertDialog content instead
	 * of being overwritten when the dialog first builds itself. Text sizes are in dp: 20 for the
	 * title and both buttons, 18 for the message.
	 */
	private void initViews(int layout) {
		dialog.getWindow().setContentView(layout);

		titleView = (TextView) dialog.getWindow().findViewById(
				R.id.bb_dialog_view_id_title);
		if (titleView != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		messageView = (TextView) dialog.getWindow().findViewById(
				R.id.bb_dialog_id_msg_view);
		contentGroup = (ViewGroup) dialog.getWindow().findViewById(
				R.id.bb_dialog_content_id_view_group);
		if (messageView != null) {
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}

		negativeView = (TextView) dialog.getWindow().findViewById(
				R.id.bb_dialog_view_id_negative);
		if (negativeView != null) {
			negativeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		positiveView = (TextView) dialog.getWindow().findViewById(
				R.id.bb_dialog_view_id_positive);
		if (positiveView != null) {
			positiveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		// Allow the soft keyboard to appear for inputs inside the dialog
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public Window getWindow() {
		return dialog != null ? dialog.getWindow() : null;
	}

	/**
	 * The returned dialog is already on screen; only the message is filled in.
	 */
	public static CustomDialog createWithLayout(Context context, String msg,
			int layout) {
		CustomDialog dialog = new CustomDialog(context, layout);
		dialog.setMessage(msg);
		return dialog;
	}

	public static CustomDialog create(Context context, String msg) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public CustomDialog setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
		return this;
	}

	public CustomDialog setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
		return this;
	}

	/**
	 * Sets the view's text to 15dp and reports its clicks with the view's own id as which; nothing
	 * here dismisses the dialog, so the listener has to.
	 */
	public CustomDialog bindClickAction(String message, TextView textView,
			DialogInterface.OnClickListener listener) {
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			textView.setOnClickListener(new DialogButtonClickListener(this,
					listener, textView));
		}
		return this;
	}

	public CustomDialog setNegativeButton(String string, DialogInterface.OnClickListener listener) {
		if (negativeView != null) {
			negativeView.setVisibility(View.VISIBLE);
			negativeView.setText(string);
			negativeView.setOnClickListener(new NegativeClickListener(this,
					listener));
		}
		return this;
	}

	public CustomDialog setPositiveButton(String string, DialogInterface.OnClickListener listener) {
		if (positiveView != null) {
			positiveView.setVisibility(View.VISIBLE);
			positiveView.setText(string);
			positiveView.setOnClickListener(new PositiveClickListener(this,
					listener));
		}
		return this;
	}

	public ViewGroup getContentGroup() {
		return contentGroup;
	}

	/**
	 * Sets margins, not padding, in pixels, and the argument order is top, left, bottom, right:
	 * setPadding(8, 16, 8, 16) gives 16 px on each side and 8 px above and below. The content
	 * group's layout params must be LinearLayout.LayoutParams for the cast to hold, and
	 * setLayoutParams is what makes the change take effect.
	 */
	public void setPadding(int top, int left, int bottom, int right) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentGroup.getLayoutParams();
		params.leftMargin = left;
		params.rightMargin = right;
		params.topMargin = top;
		params.bottomMargin = bottom;
		contentGroup.setLayoutParams(params);
	}
	
	public void setPaddingLeft(int left) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentGroup.getLayoutParams();
		params.leftMargin = left;
		contentGroup.setLayoutParams(params);
	}
	
	public void setPaddingRight(int right) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentGroup.getLayoutParams();
		params.rightMargin = right;
		contentGroup.setLayoutParams(params);
	}
}
