package com.ixrera.third.qb.cache;

/**
 * A node of a CircularList. remove() unlinks it; a removed node may be linked in again.
 */
public class ListNode {
    public Object value;
    ListNode prev;
    ListNode next;

    ListNode(Object value) {
        this.value = value;
    }

    /**
     * Takes the node out of its list; does nothing when it is not in one.
     */
    public void remove() {
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        prev = null;
        next = null;
    }
}
