/*
 * Adapter callback for the home list. Item clicks go to the page's sliding menu listener, mode
 * changes update the list and the footers, and check changes switch whether the edit footer can be
 * tapped.
 */
package com.ixrera.bbplayer.home;

import android.view.View;

import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.view.EditableItemListener;

class HomeListListener implements EditableItemListener {
    final HomePage page;

    HomeListListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public void onItemViewClicked(View v, int position)
    {
        if(page.slidingMenuItemClickListener != null)
            page.slidingMenuItemClickListener.onItemClick(v);
    }

    @Override
    public void onEnterModeStart(int mode)
    {
        page.listGroup.setViewMode(mode);
        // Posted through the page handler, so the adapter refresh runs after this callback has
        // returned.
        page.mHandler.post(new NotifyDataSetChangedTask(this));
        // Outside mode 1 the storage figures are refreshed, which needs footerNormalView to have
        // been set.
        if(mode != 1)
            page.footerNormalView.updateCapacityText();
    }

    @Override
    public void onItemChecked(BaseFileItem item, int position, boolean checked)
    {
        // Items that are not a FileVideoEntry leave the footer unchanged. A true result from
        // updateCheckState disables the edit footer, and false enables it.
        if(item instanceof FileVideoEntry)
            if(page.adapter.updateCheckState((FileVideoEntry)item, checked))
                page.getEditableFooter().setClickable(false);
            else
                page.getEditableFooter().setClickable(true);
    }
}
