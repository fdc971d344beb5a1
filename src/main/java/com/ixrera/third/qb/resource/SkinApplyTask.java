package com.ixrera.third.qb.resource;

/**
 * Calls switchSkin with the stored name and 2, on whatever thread runs the task.
 */
class SkinApplyTask implements Runnable {
    final SkinManager manager;
    private final String skinName;

    SkinApplyTask(SkinManager manager, String skinName) {
        this.manager = manager;
        this.skinName = skinName;
    }

    @Override
    public void run() {
        this.manager.switchSkin(this.skinName, 2);
    }
}
