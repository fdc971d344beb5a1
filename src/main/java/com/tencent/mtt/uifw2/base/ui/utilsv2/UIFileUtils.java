package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.content.res.AssetManager;

import com.tencent.mtt.uifw2.QBUIAppEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the framework finds skin files: the app's assets and the skin folder under its private
 * files ("files/data/skins", the folder the app's own file utilities use).
 */
public class UIFileUtils {

    public static AssetManager getAssets() {
        return QBUIAppEngine.getInstance().getApplicationContext().getAssets();
    }

    /**
     * Created when missing.
     */
    public static File getSkinDir() {
        File dir = new File(new File(QBUIAppEngine.getInstance().getApplicationContext().getFilesDir(), "data"), "skins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Throws FileNotFoundException when the file is missing or unreadable.
     */
    public static InputStream openInputStream(String path) throws IOException {
        return new BufferedInputStream(new FileInputStream(path));
    }
}
