package com.ixrera.third.qb.cache;

/**
 * A doubly linked list closed into a ring through a sentinel node: the node after the sentinel
 * is the first, the one before it the last.
 */
public class CircularList {
    private final ListNode head = new ListNode(null);

    public CircularList() {
        head.prev = head;
        head.next = head;
    }

    /**
     * Adds a value at the head and returns its node.
     */
    public ListNode addFirst(Object value) {
        ListNode node = new ListNode(value);
        linkFirst(node);
        return node;
    }

    /**
     * Links an unlinked node in at the head.
     */
    public void linkFirst(ListNode node) {
        node.prev = head;
        node.next = head.next;
        head.next.prev = node;
        head.next = node;
    }

    /**
     * The last node, or null when the list is empty.
     */
    public ListNode getLast() {
        return head.prev == head ? null : head.prev;
    }

    public void clear() {
        while (head.next != head) {
            head.next.remove();
        }
    }
}
