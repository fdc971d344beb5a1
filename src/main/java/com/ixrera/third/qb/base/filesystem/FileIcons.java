package com.ixrera.third.qb.base.filesystem;

import com.ixrera.bbplayer.R;

/**
 * The list icon shown for each file category when a file has no thumbnail of its own.
 */
public class FileIcons {

    public enum IconType {
        FILE_ICON_APK(R.drawable.filesystem_icon_apk),
        FILE_ICON_PICTURE(R.drawable.filesystem_icon_photo),
        FILE_ICON_VIDEO(R.drawable.filesystem_icon_movie),
        FILE_ICON_MUSIC(R.drawable.filesystem_icon_music),
        FILE_ICON_DOCUMENT(R.drawable.filesystem_icon_text),
        FILE_ICON_ZIP(R.drawable.filesystem_icon_rar),
        FILE_ICON_OTHER(R.drawable.filesystem_icon_default);

        /** Drawable resource id of the icon. */
        public final int iconId;

        IconType(int iconId) {
            this.iconId = iconId;
        }
    }
}
