/*
 * Handles choosing a new code. Each time the digit list reaches the secret size, it counts an
 * attempt and posts a SecretSetupCheckTask. That task uses attemptCount and confirmDigits to
 * confirm the code across two entries.
 */
package com.ixrera.bbplayer.secret;

import com.ixrera.bbplayer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecretSetupController extends SecretInputController
{

    public SecretSetupController(SecretPageInputView secretpageinputview)
    {
        super(secretpageinputview);
        confirmDigits = new ArrayList<Integer>();
        attemptCount = 0;
        pageView.setPageTitle(pageView.getContext().getString(R.string.sting_title_secret_space_setting));
    }

    final String formatNow(String s)
    {
        return (new SimpleDateFormat(s)).format(new Date());
    }

    /**
     * This also empties confirmDigits, so a saved first entry must be copied beforehand.
     */
    protected void reset()
    {
        super.reset();
        confirmDigits.clear();
    }

    protected  void updateDigits(int i, int j, List<Integer> integers, boolean flag)
    {
        super.updateDigits(i, j, integers, flag);

        if(digits.size() >= pageView.getSecretSize()){
            attemptCount = 1 + attemptCount;
            postCheck();
        }
    }

    /**
     * Posting delays the check until onDigit has advanced inputCount. A synchronous reset would be
     * followed by that increment, leaving inputCount at 1 with no digits.
     */
    private void postCheck()
    {
        mHandler.post(new SecretSetupCheckTask(this));
    }

    List<Integer> confirmDigits;
    int attemptCount;
}
