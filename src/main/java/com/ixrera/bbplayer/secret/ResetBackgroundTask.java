/*
 * Runs at the end of a failed or cancelled pull-down, once the home content has slid back. It
 * restores the light-white home background that dragging had set to colour 0.
 */
package com.ixrera.bbplayer.secret;

import com.ixrera.bbplayer.R;

class ResetBackgroundTask
    implements Runnable
{

    ResetBackgroundTask(SecretDrawerController secretdrawercontroller)
    {
        super();
        drawer = secretdrawercontroller;
    }

    public void run()
    {
        drawer.getHomePage().setBackgroundColor(drawer.activity.getResources().getColor(R.color.color_bg_light_white));
    }

    final SecretDrawerController drawer;
}
