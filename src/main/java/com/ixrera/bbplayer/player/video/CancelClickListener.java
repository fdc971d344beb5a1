/*
 * Passes Cancel taps, with the tapped view, to the dialog's OnDialogClickListener when one is set;
 * the dialog is not closed here.
 */
package com.ixrera.bbplayer.player.video;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener
{

    final CustomDialog mDialog;

    CancelClickListener(CustomDialog dialog)
    {
        mDialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (mDialog.mClickListener != null)
            mDialog.mClickListener.onButtonClick(view);
    }
}
