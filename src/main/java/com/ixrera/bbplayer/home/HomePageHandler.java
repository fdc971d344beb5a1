/*
 * Handler tied to a HomePage; it adds no message handling and serves as the page's target for
 * posted Runnables.
 */
package com.ixrera.bbplayer.home;

import android.os.Handler;
import android.os.Message;

class HomePageHandler extends Handler {
    final HomePage page;

    HomePageHandler(HomePage hp)
    {
        page = hp;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }
}
