/*
 * Relays a click to the listener that the owning SecretTopBarView holds in externalClickListener
 * at click time; when none is set, the click is dropped.
 */
package com.ixrera.bbplayer.secret;

import android.view.View;

class ForwardingClickListener implements android.view.View.OnClickListener {

    ForwardingClickListener(SecretTopBarView secrettopbarview) {
        super();
        owner = secrettopbarview;
    }

    public void onClick(View view) {
        if (owner.externalClickListener != null)
            owner.externalClickListener.onClick(view);
    }

    final SecretTopBarView owner;

}
