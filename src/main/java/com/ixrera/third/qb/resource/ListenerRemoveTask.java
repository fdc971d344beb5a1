/*
 * Runnable that SkinListenerRegistry posts to the main looper to take one listener out of its
 * shared listeners list after a delay.
 */
package com.ixrera.third.qb.resource;

class ListenerRemoveTask implements Runnable {
    final SkinListenerRegistry registry;
    private final Refreshable listener;

    ListenerRemoveTask(SkinListenerRegistry registry, Refreshable listener) {
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener, an empty list, or a listener no longer present leaves the list
        // unchanged, so a second posted removal of the same listener does nothing.
        if ((this.listener != null) && (this.registry.listeners.size() > 0) && (this.registry.listeners.contains(this.listener)))
            this.registry.listeners.remove(this.listener);
    }
}
