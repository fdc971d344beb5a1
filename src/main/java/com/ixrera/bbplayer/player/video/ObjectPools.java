package com.ixrera.bbplayer.player.video;

/**
 * Small object pools that let short-lived helper objects, such as VideoProgressBar's progress
 * updates, be reused instead of allocated on every update.
 */
public class ObjectPools {

    /**
     * Thread-safe pool holding at most a fixed number of released instances. acquire returns null
     * when the pool is empty, and the caller then creates a new instance.
     */
    public static class ObjectPool<T> {
        private final Object[] items;
        private int count;

        public ObjectPool(int maxSize) {
            items = new Object[maxSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (count == 0) {
                return null;
            }
            count--;
            T item = (T) items[count];
            items[count] = null;
            return item;
        }

        /**
         * Returns false, and drops the instance, when the pool is already full.
         */
        public synchronized boolean release(T item) {
            if (count < items.length) {
                items[count++] = item;
                return true;
            }
            return false;
        }
    }
}
