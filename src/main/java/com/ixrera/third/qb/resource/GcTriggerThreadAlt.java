/*
 * Same behaviour as GcTriggerThread: a thread whose run only calls System.gc, so the request
 * happens off the caller's thread.
 */
package com.ixrera.third.qb.resource;

class GcTriggerThreadAlt extends Thread {
    final SkinResourceManager manager;

    GcTriggerThreadAlt(SkinResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        System.gc();
    }
}
