package com.ixrera.bbplayer.secret;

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
        // 8 is View.GONE; the sign-in view leaves layout before the content page appears.
        checkTask.signInController.pageView.setVisibility(8);
        checkTask.signInController.pageView.getSecretPage().showContentPage();
    }

    final SecretSignInCheckTask checkTask;
}
