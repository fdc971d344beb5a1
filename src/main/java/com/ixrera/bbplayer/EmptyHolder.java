/*
 * Declares an empty class with no members.
 */
package com.ixrera.bbplayer;

public class EmptyHolder {
}
