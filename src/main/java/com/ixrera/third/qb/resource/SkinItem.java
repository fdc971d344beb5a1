/*
 * Plain data holder for one skin row, with public fields that SkinDatabase maps to the skin
 * table's columns, plus a checked flag that SkinDatabase never writes. The constants name the
 * values stored in type and pathType, and the scope values. Each constructor first sets every
 * field to its default and then copies the given values, so fields a constructor does not take
 * keep their defaults.
 */
package com.ixrera.third.qb.resource;

public class SkinItem {
    /**
     * pathType values, stored in the path_type column.
     */
    public static final int PATH_TYPE_ASSETS = 0;
    public static final int PATH_TYPE_CACHE = 4;
    public static final int PATH_TYPE_FILE = 1;
    public static final int PATH_TYPE_PACKAGE = 5;
    public static final int PATH_TYPE_RESOURCE = 3;
    public static final int PATH_TYPE_URL = 2;
    public static final int SCOPE_BOTH = 2;
    public static final int SCOPE_LOCAL = 0;
    public static final int SCOPE_REMOTE = 1;
    /**
     * type values; SkinDatabase queries type 4 and type 5 by number, so changing these numbers
     * splits them from those queries.
     */
    public static final int TYPE_COLOR = 3;
    public static final int TYPE_CUSTOM = 5;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_DYNAMIC = 6;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THEME = 4;
    public static final int TYPE_VIDEO = 2;
    public boolean checked;
    public String description;
    public long ext1Value;
    public int ext2Value;
    /**
     * Row id; -1 until insertSkin stores the id of the new row.
     */
    public int id;
    /**
     * 0 means unset: insertSkin replaces a 0 here with the current time.
     */
    public long installDate;
    public String md5;
    /**
     * 0 means unset: insertSkin and updateSkin fill it with the current time.
     */
    public long modifiedDate;
    public String name;
    public int startColor;
    public String thumbBmpName;
    public String titleBmpName;
    public int type;
    public String iconUrl;
    public String url;
    public int version;
    public int pathType;
    public String path;
    public int index;
    public int priority;
    public int skinId;

    /**
     * Gives an unstored item: id -1, numbers 0, strings null, checked false.
     */
    public SkinItem() {
        this.id = -1;
        this.type = 0;
        this.index = 0;
        this.name = null;
        this.path = null;
        this.pathType = 0;
        this.version = 0;
        this.startColor = 0;
        this.description = null;
        this.titleBmpName = null;
        this.thumbBmpName = null;
        this.modifiedDate = 0;
        this.installDate = 0;
        this.ext1Value = 0;
        this.ext2Value = 0;
        this.md5 = null;
        this.iconUrl = null;
        this.url = null;
        this.checked = false;
        this.priority = 0;
        this.skinId = 0;
    }

    /**
     * Shorter form: md5, iconUrl and url stay null and priority and skinId stay 0, and insertSkin
     * writes those values as given.
     */
    public SkinItem(int id, int index, int type, String name, String path, int pathType, int startColor, int version, String description, String titleBmpName, String thumbBmpName, long modifiedDate, long installDate, long ext1Value, int ext2Value) {
        this.id = -1;
        this.type = 0;
        this.index = 0;
        this.name = null;
        this.path = null;
        this.pathType = 0;
        this.version = 0;
        this.startColor = 0;
        this.description = null;
        this.titleBmpName = null;
        this.thumbBmpName = null;
        this.modifiedDate = 0;
        this.installDate = 0;
        this.ext1Value = 0;
        this.ext2Value = 0;
        this.md5 = null;
        this.iconUrl = null;
        this.url = null;
        this.checked = false;
        this.priority = 0;
        this.skinId = 0;
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.path = path;
        this.pathType = pathType;
        this.version = version;
        this.startColor = startColor;
        this.description = description;
        this.titleBmpName = titleBmpName;
        this.thumbBmpName = thumbBmpName;
        this.modifiedDate = modifiedDate;
        this.installDate = installDate;
        this.ext1Value = ext1Value;
        this.ext2Value = ext2Value;
        this.checked = false;
    }

    /**
     * Full form that sets every field SkinDatabase stores; only checked is left at false.
     */
    public SkinItem(int id, int index, int type, String name, String path, int pathType, int startColor, int version, String description, String titleBmpName, String thumbBmpName, long modifiedDate, long installDate, long ext1Value, int ext2Value, String md5, String iconUrl, String url, int priority, int skinId) {
        this.id = -1;
        this.type = 0;
        this.index = 0;
        this.name = null;
        this.path = null;
        this.pathType = 0;
        this.version = 0;
        this.startColor = 0;
        this.description = null;
        this.titleBmpName = null;
        this.thumbBmpName = null;
        this.modifiedDate = 0;
        this.installDate = 0;
        this.ext1Value = 0;
        this.ext2Value = 0;
        this.md5 = null;
        this.iconUrl = null;
        this.url = null;
        this.checked = false;
        this.priority = 0;
        this.skinId = 0;
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.path = path;
        this.pathType = pathType;
        this.version = version;
        this.startColor = startColor;
        this.description = description;
        this.titleBmpName = titleBmpName;
        this.thumbBmpName = thumbBmpName;
        this.modifiedDate = modifiedDate;
        this.installDate = installDate;
        this.ext1Value = ext1Value;
        this.ext2Value = ext2Value;
        this.md5 = md5;
        this.iconUrl = iconUrl;
        this.url = url;
        this.checked = false;
        this.priority = priority;
        this.skinId = skinId;
    }

    /**
     * Pipe-separated summary: type 4, index 2, name "a", null path, pathType 0, null thumb gives
     * "4|2|a|null|0|4|null".
     */
    @Override
    public String toString() {
        return this.type + "|" + this.index + "|" + this.name + "|" + this.path + "|" + this.pathType + "|" + this.type + "|" + this.thumbBmpName;
    }
}
