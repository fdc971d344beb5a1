/*
 * Runs on the handler when a full code is typed at sign-in. The digit list is turned into the
 * bracket-free form setup stores and compared with the saved code. A match hides the view, then
 * shows the content; a mismatch clears the input and shakes the dots.
 */
package com.ixrera.bbplayer.secret;

import com.ixrera.bbplayer.service.SettingsFacade;

class SecretSignInCheckTask
    implements Runnable
{

    SecretSignInCheckTask(SecretSignInController secretsigincontroller)
    {
        super();
        signInController = secretsigincontroller;
    }

    public void run()
    {
        String s = signInController.digits.toString();
        String s1 = SettingsFacade.getInstance().getSecretCode();
        if(s.substring(1, s.length() - 1).equals(s1))
            signInController.pageView.hideAnimated(new SecretSignInHideTask(this));
        else
        {
            signInController.reset();
            signInController.pageView.shakeDots();
        }
    }

    final SecretSignInController signInController;
}
