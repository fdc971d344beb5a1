/*
 * Receives keypad input: one digit per key press, or a delete press.
 */
package com.ixrera.bbplayer.secret;

public interface NumberInputListener {
    void onDigit(int digit);
    void onDelete();
}
