/*
 * Click handler installed on HomeFooterEditView that forwards taps to the footer's edit listener.
 */
package com.ixrera.bbplayer.home;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final HomeFooterEditView view;

    DeleteClickListener(HomeFooterEditView footerView)
    {
        view = footerView;
    }

    @Override
    public void onClick(View view)
    {
        // With no footerEditListener registered the tap does nothing; otherwise the tapped view is
        // passed on.
        if(this.view.footerEditListener != null)
            this.view.footerEditListener.onItemsDelete(view);
    }
}
