/*
 * Runs at the end of the setup view's hide animation, once a new code is saved. It removes the
 * view from layout and shows the secret page's content.
 */
package com.ixrera.bbplayer.secret;

import android.view.View;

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
        setupTask.setupController.pageView.setVisibility(View.GONE);
        setupTask.setupController.pageView.getSecretPage().showContentPage();
    }

    final SecretSetupCheckTask setupTask;
}
