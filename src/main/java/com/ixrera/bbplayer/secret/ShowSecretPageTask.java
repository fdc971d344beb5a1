/*
 * Runs at the end of the home-content slide-back started by open(), turning off secret-page focus
 * once home is in place.
 */
package com.ixrera.bbplayer.secret;

class ShowSecretPageTask
        implements Runnable
{

    ShowSecretPageTask(SecretDrawerController secretdrawercontroller)
    {
        super();
        drawer = secretdrawercontroller;
    }

    public void run()
    {
        drawer.getSecretPage().disableFocus();
    }

    final SecretDrawerController drawer;
}
