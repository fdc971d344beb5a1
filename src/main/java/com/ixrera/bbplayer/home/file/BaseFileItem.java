/*
 * Plain data record for one row in the file lists. Rows are told apart by the int type field,
 * which holds one of the ITEM_TYPE byte constants. FileOperationManager treats ITEM_TYPE_2 rows as
 * history videos and ITEM_TYPE_12 rows as file-system entries. For the latter, isGroup chooses
 * between a directory's member list and a single path.
 */
package com.ixrera.bbplayer.home.file;

public class BaseFileItem {
	public static final byte ITEM_TYPE_1 = 1;
	public static final byte ITEM_TYPE_2 = 2;
    public static final byte ITEM_TYPE_3 = 3;
    public static final byte ITEM_TYPE_4 = 4;
    public static final byte ITEM_TYPE_5 = 5;
    public static final byte ITEM_TYPE_6 = 6;
    public static final byte ITEM_TYPE_7 = 7;
    public static final byte ITEM_TYPE_8 = 8;
    public static final byte ITEM_TYPE_9 = 9;
    public static final byte ITEM_TYPE_10 = 10;
    public static final byte ITEM_TYPE_11 = 11;
    public static final byte ITEM_TYPE_12 = 12;
    public static final byte ITEM_TYPE_13 = 13;
    public static final byte ITEM_TYPE_14 = 14;
	public static final byte ITEM_TYPE_100 = 100;
	public static final byte ITEM_TYPE_101 = 101;
	public int type;

	public byte subType;

	public boolean selected = false;
	public int height;
	public String extraText;
	public String title;

	public boolean isGroup;

}
