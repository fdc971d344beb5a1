/*
 * Click listener that dismisses the local playlist dialog it holds, whichever view was clicked.
 */
package com.ixrera.bbplayer.player.episode;

import android.view.View;

class LocalPlaylistCancelListener implements View.OnClickListener{
    final LocalPlaylistDialog dialog;

    LocalPlaylistCancelListener(LocalPlaylistDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
