/*
 * Handles the positive button of the forgotten-code dialog. It closes the dialog, puts the
 * feedback number string resource on the clipboard, and shows a short toast saying the number was
 * copied.
 */
package com.ixrera.bbplayer.secret;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixrera.bbplayer.R;

class ContactCopyListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactCopyListener(SecretSignInController secretsigincontroller, Context context1)
    {
        super();
        controller = secretsigincontroller;
        context = context1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        ClipboardManager clipboardmanager = (ClipboardManager)context.getSystemService("clipboard");
        // Without a clipboard service the copy is skipped, but the toast below is still shown.
        if(clipboardmanager != null)
            clipboardmanager.setText(context.getString(R.string.string_title_feedback_qq_number));
        Toast.makeText(context, R.string.string_hint_feedback_number_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is the sign-in controller whose dialog created this listener.
     */
    final SecretSignInController controller;
    private final Context context;
}
