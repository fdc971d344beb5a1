/*
 * Click handler for the page's setting icon that forwards the view to the page's sliding menu
 * listener, if one is set.
 */
package com.ixrera.bbplayer.home;

import android.view.View;

class SlidingMenuClickListener implements View.OnClickListener  {
    final HomePage page;

    SlidingMenuClickListener(HomePage hp)
    {
        page = hp;
    }

    @Override
    public void onClick(View v)
    {
        if(page.slidingMenuItemClickListener != null)
            page.slidingMenuItemClickListener.onItemClick(v);
    }
}
