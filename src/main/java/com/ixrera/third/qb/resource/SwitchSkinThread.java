/*
 * Thread that hands the skin name and the ".switchskin" argument to FileSystemUtils, keeping that
 * file write off the caller's thread.
 */
package com.ixrera.third.qb.resource;

import com.ixrera.third.qb.filesystem.FileSystemUtils;

class SwitchSkinThread extends Thread {
    final SkinManager manager;
    private final String skinName;

    SwitchSkinThread(SkinManager manager, String skinName) {
        this.manager = manager;
        this.skinName = skinName;
    }

    @Override
    public void run() {
        FileSystemUtils.saveTextToQQBrowser(this.skinName, ".switchskin");
    }
}
