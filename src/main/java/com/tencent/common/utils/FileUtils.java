package com.tencent.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * File and directory helpers: the app's folders, reading and writing whole files, copying,
 * deleting and trimming cache folders. FileDigestUtils extends it and most callers go through
 * that name.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Name of the app's main folder on external storage. Not final: the app engine sets it at
     * start; until then it holds the same name.
     */
    public static String DIR_EXT_MAIN = "BoBaPlayer";

    /**
     * Returns the folder name under parent, creating it (and its parents) if absent; null when
     * parent is null.
     */
    public static File createDir(File parent, String name) {
        if (parent == null) {
            return null;
        }
        File dir = new File(parent, name);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.d(TAG, "createDir failed: " + dir);
        }
        return dir;
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The app's private data folder, the parent of files/ and cache/.
     */
    public static File getDataDir(Context context) {
        return new File(context.getApplicationInfo().dataDir);
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The app's cache folder on external storage when it is mounted, else the internal one.
     */
    public static File getAppCacheDir(Context context) {
        File dir = hasSDcard() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getSDcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The app's main folder (DIR_EXT_MAIN) on external storage, created if absent.
     */
    public static File getQQBrowserDir() {
        return createDir(getSDcardDir(), DIR_EXT_MAIN);
    }

    public static boolean hasSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes free for the app on the volume holding path; 0 when it can't be read.
     */
    public static long getSdcardFreeSpace(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return 0;
        }
    }

    /**
     * The whole file, or null when it is missing or can't be read.
     */
    public static byte[] read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return toByteArray(in);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Exactly n bytes from the stream, or null when it ends sooner or fails.
     */
    public static byte[] read(InputStream in, int n) {
        byte[] data = new byte[n];
        int off = 0;
        try {
            while (off < n) {
                int len = in.read(data, off, n - off);
                if (len < 0) {
                    return null;
                }
                off += len;
            }
            return data;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static FileInputStream openInputStream(File file) throws IOException {
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' is a directory");
        }
        return new FileInputStream(file);
    }

    public static FileInputStream openInputStream(String path) throws IOException {
        return openInputStream(new File(path));
    }

    /**
     * Writes data as the whole file, creating its folder; false on failure.
     */
    public static boolean save(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean saveImage(File file, Bitmap bitmap) {
        return saveImage(file, bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * Compresses the bitmap into file; false when there is no bitmap or writing fails.
     */
    public static boolean saveImage(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The decoded image, or null when the file is missing or not an image.
     */
    public static Bitmap getImage(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * Copies the file src to tar; false on failure.
     */
    public static boolean copyFile(String src, String tar) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(tar);
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies the asset named assetName to dest.
     */
    public static void copyAssetsFileTo(Context context, String assetName, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(dest);
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Renames from to to; false when from is missing, to already exists or the rename fails.
     */
    public static boolean renameTo(File from, File to) {
        return from != null && to != null && from.exists() && !to.exists() && from.renameTo(to);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    /**
     * Like delete, without throwing; true when nothing is left.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            delete(file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Trims a cache folder: deletes files older than maxAge ms, then the oldest files until the
     * rest take no more than maxBytes. A limit of 0 or less is not applied.
     */
    public static void shrinkDir(File dir, long maxAge, long maxBytes) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        ArrayList<File> kept = new ArrayList<File>();
        long total = 0;
        for (File f : files) {
            if (!f.isFile()) {
                continue;
            }
            if (maxAge > 0 && now - f.lastModified() > maxAge) {
                f.delete();
            } else {
                kept.add(f);
                total += f.length();
            }
        }
        if (maxBytes <= 0 || total <= maxBytes) {
            return;
        }
        File[] byAge = kept.toArray(new File[kept.size()]);
        Arrays.sort(byAge, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < byAge.length && total > maxBytes; i++) {
            long len = byAge[i].length();
            if (byAge[i].delete()) {
                total -= len;
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * The text after the name's last '.', or null when the name has none.
     */
    public static String getFileExt(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/') || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1);
    }

    /**
     * The part of the path after its last '/'.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The path up to its last '/', or null when it has none.
     */
    public static String getFileParentPath(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return null;
        }
        return slash == 0 ? "/" : path.substring(0, slash);
    }

    /**
     * True for a plain path or a file:// URL, false for network URLs.
     */
    public static boolean isLocalFile(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/") || path.toLowerCase(Locale.US).startsWith("file://");
    }
}
