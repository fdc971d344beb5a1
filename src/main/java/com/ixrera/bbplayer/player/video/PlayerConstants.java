/*
 * Groups plain integer status and code values for the player package; each constant's name only
 * repeats its own number.
 */
package com.ixrera.bbplayer.player.video;

public class PlayerConstants {
    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_14 = 14;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;

    /**
     * The lower status values 0 to 3 and 11, kept apart from the 12 to 14 group above.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_11 = 11;
}
