/*
 * Handles the negative button of the forgotten-code dialog built by SecretSignInController;
 * pressing it only dismisses the dialog and leaves the sign-in view unchanged.
 */
package com.ixrera.bbplayer.secret;

import android.content.DialogInterface;

class ForgetCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    ForgetCancelListener(SecretSignInController secretsigincontroller)
    {
        super();
        controller = secretsigincontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final SecretSignInController controller;
}
