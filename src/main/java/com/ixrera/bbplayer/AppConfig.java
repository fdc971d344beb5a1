/*
 * Holds a compile-time debug switch, fixed to false.
 */
package com.ixrera.bbplayer;

public final class AppConfig
{

    public static final boolean DEBUG = false;

}
