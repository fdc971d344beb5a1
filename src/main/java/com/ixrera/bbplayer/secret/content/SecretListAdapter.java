/*
 * The list adapter for the secret file list. It reuses the editable list adapter's behaviour and
 * overrides only the card item view type.
 */
package com.ixrera.bbplayer.secret.content;

import com.ixrera.bbplayer.home.view.EditableItemListener;
import com.ixrera.bbplayer.home.view.EditableListViewAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

public class SecretListAdapter extends EditableListViewAdapter {

    public SecretListAdapter(QBRecyclerView listView, EditableItemListener l) {
        super(listView, l);
    }

    @Override
    public int getCardItemViewType(int position) {
        // The same fixed constant is returned for every position, so all rows share one view type.
        return 2147483542;
    }
}
