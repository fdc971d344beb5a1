package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;

/**
 * Quick settings of the player, opened from the top-bar menu. It is where the five player
 * preferences are set: the fast seek buttons and their distance, double tap to pause, whether the
 * small window's middle button plays the next video instead of pausing, and whether leaving the
 * app closes the small window. Each change is stored at once; the controller reads them when it
 * next lays out its buttons or handles a tap. The rows are built in code: a text with a seek bar
 * for the distance, then one text and checkbox per switch.
 */
public class H5FastSettingPopup extends VideoDialogBase implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * The fast seek distance runs from 5 to 60 seconds.
	 */
	static final int MIN_SEEK_SECONDS = 5;
	static final int MAX_SEEK_SECONDS = 60;

	private Context mContext;
	private LinearLayout mContent;
	private TextView mFastText;
	private TextView mSmallWindowText;
	private CompoundButton mFastSeekCheckbox;
	private CompoundButton mDoubleClickCheckbox;
	private CompoundButton mSmallWindowCheckbox;
	private CompoundButton mCloseSmallWindowCheckbox;
	private int mWidth;
	private Point mPosition = new Point(0, 0);

	public H5FastSettingPopup(Context context, H5MediaControllerView controller) {
		super(controller, context);
		mContext = context;
		// Twice a menu item wide, so each row's text fits beside its checkbox.
		mWidth = context.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width) * 2;
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(0xf22a2a2a);
		int padding = dp(10);
		mContent.setPadding(padding, padding, padding, padding);

		AppEngine engine = AppEngine.getInstance();
		mFastText = newText();
		mContent.addView(mFastText);
		SeekBar seekBar = new SeekBar(context);
		seekBar.setMax(MAX_SEEK_SECONDS - MIN_SEEK_SECONDS);
		seekBar.setProgress(clampSeekSeconds(engine.getFastSeekDistance()) - MIN_SEEK_SECONDS);
		seekBar.setOnSeekBarChangeListener(this);
		mContent.addView(seekBar);
		updateFastText(clampSeekSeconds(engine.getFastSeekDistance()));

		mFastSeekCheckbox = addSwitchRow(newText(R.string.video_fast_seek_enable_text),
				engine.isFastSeekEnabled());
		mDoubleClickCheckbox = addSwitchRow(newText(R.string.video_double_click_pause_text),
				engine.isDoubleClickPause());
		mSmallWindowText = newText();
		mSmallWindowCheckbox = addSwitchRow(mSmallWindowText, engine.isSmallWinShowNext());
		updateSmallWindowText(engine.isSmallWinShowNext());
		mCloseSmallWindowCheckbox = addSwitchRow(newText(R.string.video_exit_small_win_close_text),
				engine.isCloseSmallWinExit());

		setContentView(mContent, new ViewGroup.LayoutParams(mWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The controls come back once the popup is gone.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mMediaController.showAfterPopup();
			}
		});
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	private TextView newText() {
		TextView text = new TextView(mContext);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return text;
	}

	private TextView newText(int resId) {
		TextView text = newText();
		text.setText(resId);
		return text;
	}

	/**
	 * Adds a thin divider, then a row with the text on the left and the checkbox on the right.
	 */
	private CompoundButton addSwitchRow(TextView text, boolean checked) {
		View divider = new View(mContext);
		divider.setBackgroundColor(0xff444444);
		mContent.addView(divider, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		CheckBox checkbox = new CheckBox(mContext);
		checkbox.setChecked(checked);
		checkbox.setOnCheckedChangeListener(this);
		row.addView(checkbox);
		mContent.addView(row);
		return checkbox;
	}

	static int clampSeekSeconds(int seconds) {
		return Math.max(MIN_SEEK_SECONDS, Math.min(MAX_SEEK_SECONDS, seconds));
	}

	private void updateFastText(int seconds) {
		mFastText.setText(mContext.getString(R.string.video_fast_seek_distance_text) + " " + seconds + "s");
	}

	/**
	 * The row names what the small window's middle button does now.
	 */
	private void updateSmallWindowText(boolean showNext) {
		mSmallWindowText.setText(showNext ? R.string.video_small_win_show_next_text
				: R.string.video_small_win_show_pause_text);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppEngine engine = AppEngine.getInstance();
		if (button == mFastSeekCheckbox) {
			engine.setFastSeekEnabled(checked);
		} else if (button == mDoubleClickCheckbox) {
			engine.setDoubleClickPause(checked);
		} else if (button == mSmallWindowCheckbox) {
			engine.setSmallWinShowNext(checked);
			updateSmallWindowText(checked);
		} else if (button == mCloseSmallWindowCheckbox) {
			engine.setCloseSmallWinExit(checked);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int seconds = progress + MIN_SEEK_SECONDS;
		updateFastText(seconds);
		if (fromUser) {
			AppEngine.getInstance().setFastSeekDistance(seconds);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void setPosition(Point pos) {
		mPosition = pos;
	}

	/**
	 * Height of the laid-out content at the popup's width, known before it is shown.
	 */
	public int getContentHeight() {
		mContent.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return mContent.getMeasuredHeight();
	}

	/**
	 * Placed by its top-left corner like the menus, but moved left as far as needed to stay inside
	 * the controller.
	 */
	@Override
	public void show() {
		WindowManager.LayoutParams attributes = getAttributes();
		attributes.gravity = Gravity.TOP | Gravity.LEFT;
		attributes.x = Math.max(0, Math.min(mPosition.x, mMediaController.getWidth() - mWidth));
		attributes.y = Math.max(0, mPosition.y);
		attributes.width = mWidth;
		super.show();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back closes the popup, as it does the menus.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKey(dialog, keyCode, event);
	}
}
