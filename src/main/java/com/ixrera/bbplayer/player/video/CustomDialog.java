/*
 * A dialog that fills the screen, with a message and one or two text buttons. A buttonCount above
 * 1 shows OK and Cancel; otherwise only Cancel shows. Each tap is passed, as the pressed view, to
 * the single OnDialogClickListener set through setOnDialogClickListener. Neither button closes the
 * dialog by itself, so the listener decides what follows.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class CustomDialog extends Dialog implements View.OnClickListener
{
    OnDialogClickListener mClickListener;
    int mButtonCount;
    TextView mContentText;
    TextView mCancelButton;
    TextView mOkButton;
    
    
    
    /**
	 * Creates a new instance of CustomDialog.
	 *
	 * @param context
	 */
	public CustomDialog(Context context, int buttonCount, boolean fullScreen)
	{
		super(context, R.style.MttFuncWindowTheme);
		
		mButtonCount = buttonCount;
		// The content is set first because the findViewById calls below search it.
		setContentView(R.layout.video_custom_dialog);
		if(fullScreen){
		    // With fullScreen the status bar stays hidden while the dialog is up.
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The window is stretched to the whole screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mContentText = (TextView) findViewById(R.id.video_tv_custom_dialog_content_msg);
		mCancelButton = (TextView) findViewById(R.id.video_tv_custom_dialog_cancel);
		mCancelButton.setOnClickListener(new CancelClickListener(this));
		
		mOkButton = (TextView) findViewById(R.id.video_tv_custom_dialog_ok);
		
		// The highlight colour goes to OK when there are two buttons, and to Cancel when OK is
		// hidden. Any count of 1 or less, including 0, keeps only Cancel.
		if (buttonCount > 1)
        {
            mOkButton.setOnClickListener(new OkClickListener(this));
            mOkButton.setFocusableInTouchMode(true);
            mOkButton.setTextColor(context.getResources().getColor(R.color.video_custom_dialog_button_focus));
        }
        else
        {
            mOkButton.setVisibility(View.GONE);
            mCancelButton.setTextColor(context.getResources().getColor(R.color.video_custom_dialog_button_focus));
        }
	}


    @Override
    public void onClick(View v)
    {
        
    }
    
    public void setCancelText(String text)
    {
        if (mCancelButton != null)
            mCancelButton.setText(text);
    }

    public void setOkText(String text)
    {
        if (mOkButton != null)
            mOkButton.setText(text);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener)
    {
        // Both button listeners read this at click time, so it may be set or replaced after
        // construction.
        mClickListener = listener;
    }

    public void setContentText(String text)
    {
        if (mContentText != null)
            mContentText.setText(text);
    }
}
