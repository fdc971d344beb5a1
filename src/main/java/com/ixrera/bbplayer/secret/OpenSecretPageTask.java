/*
 * Runs when a successful pull-down release finishes animating. It builds the secret page's code
 * view through openSecretView, hides the home container, and restores the light home background
 * that dragging cleared.
 */
package com.ixrera.bbplayer.secret;

import com.ixrera.bbplayer.R;
import android.view.View;

class OpenSecretPageTask
    implements Runnable
{

    OpenSecretPageTask(SecretDrawerController secretdrawercontroller)
    {
        super();
        drawer = secretdrawercontroller;
    }

    public void run()
    {
        drawer.openSecretView();
        drawer.getContentView().setVisibility(View.GONE);
        drawer.getHomePage().setBackgroundColor(drawer.activity.getResources().getColor(R.color.color_bg_light_white));
    }

    final SecretDrawerController drawer;
}
