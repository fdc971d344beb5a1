/*
 * Runs on the handler after a full code is entered during setup. After the first entry, the code
 * is asked for again. After the second, the two lists are compared by their toString text; a match
 * stores the set time and the code, then hides the view. A mismatch clears everything, shakes the
 * dots and restarts from zero attempts.
 */
package com.ixrera.bbplayer.secret;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.service.SettingsFacade;

import java.util.ArrayList;
import java.util.List;

class SecretSetupCheckTask
    implements Runnable
{

    SecretSetupCheckTask(SecretSetupController secretsetupcontroller)
    {
        super();
        setupController = secretsetupcontroller;
    }

    public void run()
    {
        // The first entry is kept and has to be repeated once to confirm it
        if(setupController.attemptCount < 2)
        {
            // The copy is taken before reset, because reset also empties digits and confirmDigits.
            List list = new ArrayList(setupController.digits);
            setupController.reset();
            setupController.pageView.setSecretTitle(R.string.string_title_reset_secret);
            setupController.confirmDigits.addAll(list);
        } else
        if(setupController.digits.toString().equals(setupController.confirmDigits.toString()))
        {
            String s = setupController.digits.toString();
            SettingsFacade.getInstance().setSecretSetTime(setupController.formatNow("yyyy-MM-dd HH:mm:ss"));
            // Stripping the brackets stores digits 1, 2, 3, 4 as "1, 2, 3, 4", the same form the
            // sign-in check builds.
            SettingsFacade.getInstance().setSecretCode(s.substring(1, s.length() - 1));
            setupController.pageView.hideAnimated(new SecretSetupHideTask(this));
        } else
        {
            setupController.reset();
            setupController.pageView.setSecretTitle(R.string.string_title_set_not_corect);
            setupController.pageView.shakeDots();
            // reset does not touch attemptCount, so it is cleared here.
            setupController.attemptCount = 0;
        }
    }

    final SecretSetupController setupController;
}
