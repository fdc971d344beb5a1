package com.ixrera.third.qb.filesystem;

import com.ixrera.third.qb.base.filesystem.FileIcons;

import java.util.HashMap;

/**
 * Maps a lowercase file extension to its file type: the category code that the store and the
 * file pages test (1 apk, 2 image, 3 video, 4 audio, 5 document, 6 archive, 0 unknown) and the
 * list icon. The table is seeded from FileOpener's extension lists.
 */
public class FileTypeRegistry {

    public enum FileType {
        FILE_EXT_UNKNOWN((byte) 0, FileIcons.IconType.FILE_ICON_OTHER),
        FILE_EXT_APK((byte) 1, FileIcons.IconType.FILE_ICON_APK),
        FILE_EXT_IMAGE((byte) 2, FileIcons.IconType.FILE_ICON_PICTURE),
        FILE_EXT_VIDEO((byte) 3, FileIcons.IconType.FILE_ICON_VIDEO),
        /** HLS playlists: videos that the file lists hide outside the app's own folders. */
        FILE_EXT_M3U8((byte) 3, FileIcons.IconType.FILE_ICON_VIDEO),
        /** Videos moved into the secret space, which carry the .mrt suffix. */
        FILE_EXT_MRT((byte) 3, FileIcons.IconType.FILE_ICON_VIDEO),
        FILE_EXT_AUDIO((byte) 4, FileIcons.IconType.FILE_ICON_MUSIC),
        FILE_EXT_DOCUMENT((byte) 5, FileIcons.IconType.FILE_ICON_DOCUMENT),
        FILE_EXT_ARCHIVE((byte) 6, FileIcons.IconType.FILE_ICON_ZIP);

        /** Category code, the value stored in the file store's type column. */
        public final byte typeCode;
        /** Drawable id of the category's list icon. */
        public final int typeIndex;

        FileType(byte typeCode, FileIcons.IconType icon) {
            this.typeCode = typeCode;
            this.typeIndex = icon.iconId;
        }
    }

    private static final HashMap<String, FileType> sTypes = new HashMap<String, FileType>();

    static {
        register(FileOpener.IMAGE_EXTENSIONS, FileType.FILE_EXT_IMAGE);
        register(FileOpener.AUDIO_EXTENSIONS, FileType.FILE_EXT_AUDIO);
        register(FileOpener.DOCUMENT_EXTENSIONS, FileType.FILE_EXT_DOCUMENT);
        register(new String[] { "zip", "rar", "7z" }, FileType.FILE_EXT_ARCHIVE);
        register(new String[] { "apk" }, FileType.FILE_EXT_APK);
        register(FileOpener.VIDEO_EXTENSIONS, FileType.FILE_EXT_VIDEO);
        sTypes.put("m3u8", FileType.FILE_EXT_M3U8);
        sTypes.put("mrt", FileType.FILE_EXT_MRT);
    }

    private static void register(String[] exts, FileType type) {
        for (String ext : exts) {
            sTypes.put(ext.toLowerCase(), type);
        }
    }

    /**
     * ext is taken as given (callers lowercase it); null or an extension not in the table gives
     * FILE_EXT_UNKNOWN.
     */
    public static FileType getFileType(String ext) {
        if (ext == null) {
            return FileType.FILE_EXT_UNKNOWN;
        }
        FileType type = sTypes.get(ext);
        return type != null ? type : FileType.FILE_EXT_UNKNOWN;
    }

    public static FileType getFileTypeByExt(String lowerExt) {
        return getFileType(lowerExt);
    }

    /**
     * Folder name under the main storage folder for files of a category; codes without a folder
     * of their own share the "other" folder.
     */
    public static String getTypeDirName(byte typeCode) {
        switch (typeCode) {
            case 1:
                return "Apk";
            case 2:
                return "Pictures";
            case 3:
                return "Video";
            case 4:
                return "Music";
            case 5:
                return "Documents";
            case 6:
                return "Archives";
            default:
                return FileSystemUtils.DIR_OTHER;
        }
    }
}
