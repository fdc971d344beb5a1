/*
 * Delivers a loaded file list to the secret page's video set page, replacing its items and
 * switching it to view mode 1. The list must be an ArrayList, or the cast throws.
 */
package com.ixrera.bbplayer.secret;

import java.util.ArrayList;

final class PostDataRunnable implements Runnable {
    final SecretPage page;
    private final Object list;

    PostDataRunnable(SecretPage secretPage, Object list) {
        this.page = secretPage;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList arrayList = (ArrayList)list;
        page.videoSetPage.setItems(arrayList);
        page.videoSetPage.setViewMode(1);
    }
}
