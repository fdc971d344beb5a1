/*
 * Handles entering the existing code. When the digit list reaches the secret size, it posts a
 * SecretSignInCheckTask to compare it with the stored code. As click listener for the forget
 * button, it opens a dialog whose cancel button closes it and whose contact button copies a
 * number.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.third.qb.resource.ResourceCache;

import java.util.List;

public class SecretSignInController extends SecretInputController
        implements android.view.View.OnClickListener
{

    public SecretSignInController(SecretPageInputView mpageinputview)
    {
        super(mpageinputview);
        pageView.setPageTitle(pageView.getContext().getString(R.string.sting_title_secret_space_sign));
    }

    protected  void updateDigits(int i, int j, List<Integer> integers, boolean flag)
    {
        super.updateDigits(i, j, integers, flag);
        if(digits.size() >= pageView.getSecretSize())
            postCheck();
    }

    /**
     * Posting lets onDigit finish advancing inputCount first, so a reset after a wrong code is not
     * followed by that increment.
     */
    private void postCheck()
    {
        mHandler.post(new SecretSignInCheckTask(this));
    }

    private void showForgetDialog(Context context)
    {
        // Nothing is shown when there is no context.
        if(context != null)
        {
            CustomDialog customdialog = CustomDialog.create(context, context.getString(R.string.string_msg_secret_forget));
            customdialog.setPadding(0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28), 0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28));
            customdialog.setNegativeButton(context.getString(R.string.string_value_cancel), new ForgetCancelListener(this)).setPositiveButton(context.getString(R.string.string_title_contact), new ContactCopyListener(this, context)).show();
        }
    }

    public void onClick(View view)
    {
        if(view.getId() == R.id.secret_page_sigin_view_id_forget && pageView != null)
            showForgetDialog(pageView.getContext());
    }
}
