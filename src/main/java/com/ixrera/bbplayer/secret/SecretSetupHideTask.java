package com.ixrera.bbplayer.secret;

class SecretSetupHideTask
    implements Runnable
{

    SecretSetupHideTask(SecretSetupCheckTask secretsetupchecktask)
    {
        super();
        setupTask = secretsetupchecktask;
    }

    public void run()
    {
        // 8 is View.GONE; the input view leaves layout before the content page shows.
        setupTask.setupController.pageView.setVisibility(8);
        setupTask.setupController.pageView.getSecretPage().showContentPage();
    }

    final SecretSetupCheckTask setupTask;
}
