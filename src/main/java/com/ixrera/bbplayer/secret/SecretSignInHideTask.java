package com.ixrera.bbplayer.secret;

import android.view.View;

class SecretSignInHideTask
        implements Runnable
{

    SecretSignInHideTask(SecretSignInCheckTask checkTask)
    {
        super();
        this.checkTask = checkTask;
    }

    public void run()
    {
        // The sign-in view leaves layout before the content page appears.
        checkTask.signInController.pageView.setVisibility(View.GONE);
        checkTask.signInController.pageView.getSecretPage().showContentPage();
    }

    final SecretSignInCheckTask checkTask;
}
