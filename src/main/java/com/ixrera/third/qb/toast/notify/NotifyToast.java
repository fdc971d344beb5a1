/*
 * Shows one text notification as a WindowManager overlay. The view, text view, window parameters,
 * context, duration, showing flag and handler are all static, so every instance shares them. The
 * constructor picks the context and window type, resets the default bottom placement, and builds
 * the shared view only if none exists; setText, setGravity and setDuration then change that shared
 * state. show() posts to a main-looper handler, and showToast() attaches or re-lays-out the view
 * and schedules a delayed message when the duration is finite. hideToast() detaches the view and
 * drops it, so the next instance rebuilds it.
 */
package com.ixrera.third.qb.toast.notify;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

public class NotifyToast {

	private static final int DURATION_ZERO = 0;
	public static final int DURATION_INFINITE = -1;
	public static final int DURATION_SHORT = 0;
	public static final int DURATION_LONG = 1;

	/**
	 * Stays DURATION_INFINITE until setDuration stores 0, 1 or a value above 1; showToast turns 0
	 * and 1 into milliseconds.
	 */
	private static int duration = DURATION_INFINITE;
	private static Context context;
	private static boolean showing = false;
	private static LinearLayout toastView;
	private static QBTextView textView;
	private final int leftMargin = ResourceCache.getDimensionPixelSize(R.dimen.notify_left_margine);
	private final int topBottomMargin = ResourceCache.getDimensionPixelSize(R.dimen.notify_text_tb_margine);

	/**
	 * A single object shared by all instances, so setGravity on any toast moves every later show.
	 */
	private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private static final int DURATION_DEFAULT = 1;
	private static Handler handler = new NotifyHandler(Looper.getMainLooper());

	public NotifyToast(String text, String textBlue, int duration) {
		this();
		setDuration(duration);
		applyText(text, textBlue);
	}

	public NotifyToast() {
		layoutParams.windowAnimations = R.style.notifyAnimation;
		// On MIUI with SDK 16 or higher, uses the current activity, or the app context when there
		// is none, with an application window. Otherwise it uses the application context, a fresh
		// Binder token and a phone-type window.
		if (DeviceUtils.isMiui() && Integer.parseInt(Build.VERSION.SDK) >= 16) {
			context = AppEngine.getInstance().getCurrentActivity();
			if (context == null) {
				context = AppEngine.getInstance().getContext();
			}
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		} else {
			context = AppEngine.getInstance().getApplicationContext();
			layoutParams.token = new Binder();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// The flags are OR-ed into the shared params, so building more instances sets the same
		// bits again without changing them.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.TRANSPARENT;

		setGravity(Gravity.BOTTOM, 0, AppEngine.getInstance().getToolbarHeight()
				+ ResourceCache.getDimensionPixelSize(R.dimen.push_tips_bar_margine_bottom));
		initUI();
	}

	private void initUI() {
		// Built only when no view exists, which is at first use or after hideToast has cleared it;
		// later instances reuse it.
		if (toastView == null) {
			Log.d("ZAYTAG", "initUI");
			toastView = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			toastView.setLayoutParams(lp);
			toastView.setBackgroundDrawable(ResourceCache.getDrawableOrResource(R.drawable.theme_notification_toast_bkg_normal));
			textView = new QBTextView(context);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tlp.gravity = Gravity.CENTER;
			tlp.setMargins(leftMargin, topBottomMargin, leftMargin, topBottomMargin);
			textView.setLayoutParams(tlp);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceCache.getDimensionPixelSize(R.dimen.common_fontsize_t3));
			toastView.addView(textView);
		}
	}

	public void setText(String text) {
		applyText(text, "");
	}

	public void setText(int resId) {
		applyText(ResourceCache.getString(resId), "");
	}

	/**
	 * The plain text is coloured white and the textBlue part blue. For example, "Saved " and
	 * "Open" give "Saved Open" with white over 0–6 and blue over 6–10. textView must be non-null,
	 * which holds only between building an instance and the next hideToast.
	 */
	private void applyText(String text, String textBlue) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("" + text + textBlue);
		int startSpan = text == null ? 0 : text.length();
		int endSpan = ("" + text + textBlue) == null ? 0 : ("" + text + textBlue).length();
		ssb.setSpan(new ForegroundColorSpan(ResourceCache.getColor(R.color.notify_text_white)), 0, startSpan,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!StringUtils.isEmpty(textBlue)) {
			ssb.setSpan(new ForegroundColorSpan(ResourceCache.getColor(R.color.notify_text_blue)), startSpan, endSpan,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ssb);
	}

	public void setGravity(int gravity, int x, int y) {
		setGravity(gravity);
		setX(x);
		setY(y);
	}

	private void setGravity(int gravity) {
		layoutParams.gravity = gravity;

	}

	public void setOnToastClickListener(View.OnClickListener listener) {
		// Does nothing once hideToast has cleared the view, and a listener set earlier is lost
		// with the discarded view.
		if (toastView != null) {
			toastView.setClickable(true);
			toastView.setOnClickListener(listener);
		}
	}

	/**
	 * Values above 1 are taken as milliseconds, while 0 and 1 are kept for showToast to convert.
	 * Negative values, including DURATION_INFINITE, are ignored, so the previous setting stays.
	 */
	public void setDuration(int duration) {
		if (duration > DURATION_DEFAULT) {
			NotifyToast.duration = duration;
		} else if (duration == DURATION_ZERO) {
			NotifyToast.duration = 0;
		} else if (duration == DURATION_DEFAULT) {
			NotifyToast.duration = DURATION_DEFAULT;
		}
	}

	private void setY(int y) {
		layoutParams.y = y;
	}

	private void setX(int x) {
		layoutParams.x = x;
	}

	public void show() {
		Log.d("ZAYTAG", "show");
		// cancel a pending hide, then ask the handler to show
		handler.removeMessages(1);
		handler.sendEmptyMessage(0);
	}

	public static void showToast() {
		if (toastView != null) {
			try {
				if (context != null) {
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					// A view that is already attached only has its layout updated, so the same
					// view is never added to the window twice.
					if (toastView.getParent() != null) {
						wm.updateViewLayout(toastView, layoutParams);
					} else {
						wm.addView(toastView, layoutParams);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showing = true;
			// With a duration of 0 the wait becomes 2000 ms, and with 1 it becomes 4000 ms,
			// written back into the static field. A value such as 3500 is used as is, and -1
			// schedules nothing.
			if (duration > DURATION_INFINITE) {
				if (duration == DURATION_ZERO) {
					duration = 2000;
				} else if (duration == DURATION_DEFAULT) {
					duration = 4000;
				}
				Log.d("ZAYTAG", "mDuration :　" + duration);
				handler.sendEmptyMessageDelayed(1, duration);
			}
		}
	}

	public static void hideToast() {
		if (toastView != null) {
			Log.d("ZAYTAG", "onHide");
			try {
				if (toastView.getParent() != null && context != null) {
					((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(toastView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dropping both views makes the next constructor's initUI build a fresh view with the
			// context current at that time.
			clear();
			showing = false;
		}
	}

	private static void clear() {
		toastView = null;
		textView = null;
	}

	public static boolean isShowing() {
		return showing;
	}
}
