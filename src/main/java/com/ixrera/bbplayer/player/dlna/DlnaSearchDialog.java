/*
 * Full-screen dialog shown during a DLNA device search, with a cancel button, a message line and a
 * progress bar. Tapping cancel dismisses the dialog. The three setters let the caller change the
 * button text, the message and the spinner visibility while the search runs. Each setter does
 * nothing if its view was not found in the layout. show applies the same immersive sequence as the
 * device list dialog: not focusable while added, bars hidden, then focus restored.
 */
package com.ixrera.bbplayer.player.dlna;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;

public class DlnaSearchDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-private, so classes in this package can reach these views directly.
     */
    TextView cancelButton = null;
    TextView messageView = null;
    ProgressBar progressBar;

    public DlnaSearchDialog(Context context) {
        super(context, R.style.MttFuncWindowTheme);
        setContentView(R.layout.video_dlna_search_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cancelButton = (TextView) findViewById(R.id.video_tv_dlna_search_cancel);
        // The listener only dismisses; it does no other cancel work.
        cancelButton.setOnClickListener(new DlnaSearchCancelListener(this));
        messageView = (TextView) findViewById(R.id.video_tv_dlna_search_msg);
        progressBar = (ProgressBar) findViewById(R.id.video_pb_search_dlna);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * If the view is missing, the call is skipped silently instead of failing.
     */
    public void setCancelText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setProgressVisibility(int visibility) {
        if (progressBar!=null){
            progressBar.setVisibility(visibility);
        }
    }

    @TargetApi(19)
    @Override
    public void show() {
        // Blocks focus during show so the hidden bars are not brought back when the window takes
        // focus.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //set flag not focusable while showing
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //immersive hide navigation bar
            View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }
        super.show();
        // Restores focus after showing so the cancel button can be tapped.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //clear flag not focusable
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
