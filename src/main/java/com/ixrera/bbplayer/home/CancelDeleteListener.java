/*
 * Dialog button handler for the cancel choice of the delete confirmation; it only dismisses the
 * dialog and leaves the checked items as they are.
 */
package com.ixrera.bbplayer.home;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final HomePage page;

    CancelDeleteListener(HomePage hp)
    {
        page = hp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
