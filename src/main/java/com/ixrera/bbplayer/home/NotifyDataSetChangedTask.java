/*
 * Runnable that tells the home page adapter its data changed; HomeListListener posts it after a
 * mode switch.
 */
package com.ixrera.bbplayer.home;

class NotifyDataSetChangedTask implements Runnable {
    final HomeListListener listener;

    NotifyDataSetChangedTask(HomeListListener homelistlistener)
    {
        listener = homelistlistener;
    }

    @Override
    public void run()
    {
        listener.page.adapter.notifyDataSetChanged();
    }
}
