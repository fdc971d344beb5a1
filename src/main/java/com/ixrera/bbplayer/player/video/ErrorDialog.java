/*
 * Builds and shows a non-cancelable alert for player errors. The message text is chosen from the
 * error code, and "(error,platform_error)" is appended to it. A showing flag lets only one alert
 * through until setShowing(false) clears it. The OK button and the optional switch button reach
 * ErrorDialogListener through ConfirmClickListener and SwitchClickListener. The static
 * isFatalError separately classifies codes per player type.
 */
package com.ixrera.bbplayer.player.video;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrera.bbplayer.R;

/**
 * 播放器异常提示对话框，包括各类异常提示
 */
public class ErrorDialog {

    /**
     * 无效URL
     */
    public static final int ERROR_INVALID_URL = -10013;

    /**
     * Permission errors get no message override, so the alert keeps the generic unknown-error text
     * with no codes appended.
     */
    public static final int ERROR_PERMISSION = -10015;

    /**
     * Lower bound of the WONDER_PLAYER fatal range in isFatalError; with ERROR_PLAYER_CLOSED as
     * the upper bound, the inclusive range is -10108 to -10105.
     */
    public static final int ERROR_WONDER_DECODE = -10108;

    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = -10110;

    /**
     * Shown with the same invalid-URL message as ERROR_INVALID_URL.
     */
    public static final int ERROR_STREAM_INVALID = -10111;

    /**
     * SDCard错误
     */
    public static final int ERROR_SDCARD = -10112;

    /**
     * 不支持的媒体格式
     */
    public static final int ERROR_FORMAT_INVALID = -10201;

    /**
     * 不支持的媒体格式
     */
    public static final int ERROR_FORMAT_NOT_SUPPORTED = -10202;

    /**
     * Upper bound of the WONDER_PLAYER fatal range, so -10106 is fatal and -10104 is not.
     */
    public static final int ERROR_PLAYER_CLOSED = -10105;

    /**
     * showError maps error codes from -10108 to -10101 onto this value before choosing a message,
     * so they all get the format-not-supported text.
     */
    public static final int ERROR_FORMAT_UNSUPPORTED = -10100;

    public static final int ERROR_TIMEOUT = -1014;

    public static final int ERROR_NOT_FOUND = -20;
    public static final int ERROR_NOT_ALLOWED = -21;
    public static final int ERROR_INVALID_ARGUMENT = -11;
    public static final int ERROR_NO_MEMORY = -10113;
    /**
     * Equal to Integer.MIN_VALUE. It is fatal for WONDER_PLAYER, and showError gives it the
     * default cannot-play message.
     */
    public static final int ERROR_UNSPECIFIED = 0x80000000;
    /**
     * showError uses the same -20000 limit: any platform_error below it is replaced by error.
     */
    public static final int ERROR_RANGE_LIMIT = -20000;
    /**
     * Upper bound of the SYSTEM_PLAYER non-fatal range, which runs from ERROR_SYSTEM_NETWORK
     * (-1005) to -1000 inclusive.
     */
    public static final int ERROR_SYSTEM_UNKNOWN = -1000;
    public static final int ERROR_SYSTEM_INVALID = -1001;
    public static final int ERROR_SYSTEM_UNSUPPORTED = -1002;
    public static final int ERROR_SYSTEM_MALFORMED = -1003;
    public static final int ERROR_IO = -1004;

    /**
     * 网络错误
     */
    public static final int ERROR_SYSTEM_NETWORK = -1005;

    private static final String TAG = "ErrorDialog";

    /**
     * Supplies the string resources and the dialog builder, and its application context supplies
     * the connectivity service.
     */
    private Context mContext;

    /**
     * 是否正在显示报错信息的标志。避免重复点击互发
     */
    private boolean showing = false;

    /**
     * Button callbacks for the alert: onClick for OK and onSwitch for the optional switch button,
     * each called after the alert has been dismissed.
     */
    public interface ErrorDialogListener {
        void onClick();

        void onSwitch();
    }

    /**
     * Package-visible so the two button listeners can read it when clicked; if it is null, a click
     * only dismisses the alert.
     */
    ErrorDialogListener listener;

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The button handlers never reset the flag, so setShowing(false) must be called before another
     * showError can display anything.
     */
    public void setShowing(boolean mShowing) {
        this.showing = mShowing;
    }

    public ErrorDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing while showing is true. For example, error -10105 with platform_error -30000:
     * errorType becomes -10100, platform_error becomes -10105, and the message is the
     * format-not-supported text followed by "(-10105,-10105)".
     */
    @SuppressWarnings("deprecation")
    public void showError(int error, int platform_error, boolean switchVisible) {
        if (!showing) {
            showing = true;// 锁住互发事件
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.prompt))
                    .setMessage(mContext.getResources().getString(R.string.video_unkown_error_message))
                    .setCancelable(false)
                    .setPositiveButton(mContext.getResources().getString(R.string.ok), new ConfirmClickListener(this));
            // The switch button is added only when switchVisible is true, and its click goes to
            // listener.onSwitch.
            if (switchVisible) {
                builder.setNegativeButton(mContext.getResources().getString(R.string.video_switch_message),
                        new SwitchClickListener(this));
            }
            // -10109 与 -10100 之间的错误码按不支持的格式处理
            int errorType = error;
            // Both bounds are exclusive, so -10100 and -10109 are not remapped. Only errorType
            // changes, and the displayed text still carries the original error.
            if (errorType < -10100 && errorType > -10109)
                errorType = -10100;
            // A platform_error below -20000 is replaced by error. For example, error -10013 with
            // platform_error -25000 displays as "(-10013,-10013)".
            if (platform_error < -20000) {
                platform_error = error;
            }
            switch (errorType) {
                case ERROR_FORMAT_INVALID:
                case ERROR_FORMAT_NOT_SUPPORTED:
                case ERROR_FORMAT_UNSUPPORTED:
                    builder.setMessage(mContext.getResources().getString(R.string.video_format_notsupport_error_message) + "(" + error + ","
                            + platform_error + ")");
                    break;
                case ERROR_INVALID_URL:
                case ERROR_STREAM_INVALID:
                    builder.setMessage(mContext.getResources().getString(R.string.video_invalid_url_message) + "(" + error + "," + platform_error + ")");
                    break;
                case ERROR_NETWORK_UNAVAILABLE:
                case ERROR_SYSTEM_NETWORK:
                    // Network codes are split by live connectivity: an active, available network
                    // gets the network-error text, and a null or unavailable network gets the
                    // no-network text.
                    ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        builder.setMessage(mContext.getResources().getString(R.string.video_network_error_message) + "(" + error + ","
                                + platform_error + ")");
                    } else {
                        builder.setMessage(mContext.getResources().getString(R.string.video_nonetwork_message) + "(" + error + ","
                                + platform_error + ")");
                    }
                    break;
                case ERROR_SDCARD:
                    builder.setMessage(mContext.getResources().getString(R.string.video_SDcard_error_message) + "(" + error + ","
                            + platform_error + ")");
                    break;
                case ERROR_NO_MEMORY:
                    builder.setMessage(mContext.getResources().getString(R.string.video_no_memory_error_message) + "(" + error + ","
                            + platform_error + ")");
                    break;
                // Keeps the generic message the builder started with, and no codes are appended.
                case ERROR_PERMISSION:
                    break;
                // Any code not listed above, including ERROR_TIMEOUT and ERROR_UNSPECIFIED, gets
                // the cannot-play text.
                default:
                    builder.setMessage(mContext.getResources().getString(R.string.video_cannot_play_error_message) + "(" + error + ","
                            + platform_error + ")");

            }
            // The alert is shown immediately and, because it is not cancelable, stays until one of
            // its buttons is pressed.
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * WONDER_PLAYER codes are fatal only from -10108 to -10105 or for ERROR_UNSPECIFIED.
     * SYSTEM_PLAYER codes are non-fatal only from -1005 to -1000. Any other type, including null,
     * is non-fatal. For example, (WONDER, -10106) is true, (WONDER, -10013) is false, (SYSTEM,
     * -1004) is false, and (SYSTEM, -10110) is true.
     */
    public static boolean isFatalError(MediaPlayerApi.PlayerType type, int errorCode) {
        boolean isFatalError = true;
        if (type == MediaPlayerApi.PlayerType.WONDER_PLAYER) {
            // && binds tighter than ||, so the range test is evaluated as one group and
            // ERROR_UNSPECIFIED is an alternative to it.
            if (ERROR_WONDER_DECODE <= errorCode && errorCode <= ERROR_PLAYER_CLOSED
                    || errorCode == ERROR_UNSPECIFIED) {
                isFatalError = true;
            } else {
                isFatalError = false;
            }
        } else if (type == MediaPlayerApi.PlayerType.SYSTEM_PLAYER) {
            if (errorCode >= ERROR_SYSTEM_NETWORK && errorCode <= ERROR_SYSTEM_UNKNOWN) {
                isFatalError = false;
            } else {
                isFatalError = true;
            }
        } else {
            isFatalError = false;
        }
        return isFatalError;
    }

}
